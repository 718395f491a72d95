package com.m3839.sdk.common.interfaces;

/**
 * Stand-in for the maker's common module: the marker of a presenter's model.
 */
public interface IBaseModel {
}
