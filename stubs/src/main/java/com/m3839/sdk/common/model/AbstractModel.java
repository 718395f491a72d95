package com.m3839.sdk.common.model;

import com.m3839.sdk.common.interfaces.IBaseModel;

/**
 * Stand-in for the maker's common module: a model that knows its presenter.
 */
public abstract class AbstractModel<P> implements IBaseModel {
    protected String TAG = getClass().getSimpleName();
    protected P presenter;

    public AbstractModel(P presenter) {
        this.presenter = presenter;
    }
}
