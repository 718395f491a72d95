package com.m3839.sdk.common.base;

import android.app.Activity;

/**
 * Stand-in for the maker's common module: a manager bound to the activity of its running call.
 */
public abstract class AbstractManager {
    protected String TAG = getClass().getSimpleName();
    protected Activity activity;

    /**
     * True when there is no activity any more, or it is finishing: late results are dropped then.
     */
    public boolean isFinishing() {
        return activity == null || activity.isFinishing();
    }
}
