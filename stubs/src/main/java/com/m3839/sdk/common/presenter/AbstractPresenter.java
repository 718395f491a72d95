package com.m3839.sdk.common.presenter;

import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.IBaseView;

/**
 * Stand-in for the maker's common module: a presenter holding its view and the model that
 * initModel() makes.
 */
public abstract class AbstractPresenter<V extends IBaseView, M> {
    protected String TAG = getClass().getSimpleName();
    protected V view;
    protected M model;

    @SuppressWarnings("unchecked")
    public AbstractPresenter(V view) {
        this.view = view;
        this.model = (M) initModel();
    }

    public abstract IBaseModel initModel();
}
