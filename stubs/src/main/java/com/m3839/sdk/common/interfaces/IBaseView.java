package com.m3839.sdk.common.interfaces;

/**
 * Stand-in for the maker's common module: a view whose results are dropped once it finishes.
 */
public interface IBaseView {
    boolean isFinishing();
}
