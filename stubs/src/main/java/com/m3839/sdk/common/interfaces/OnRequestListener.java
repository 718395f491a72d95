package com.m3839.sdk.common.interfaces;

/**
 * Stand-in for the maker's common module: a model's parsed result.
 */
public interface OnRequestListener<T> {
    void loadSuccess(T data);

    void loadFailure(int code, String msg);
}
