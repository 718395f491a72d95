package com.m3839.sdk.common.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the maker's common module: whether the game ships a config file in its assets.
 */
public class AssetsUtils {

    public static boolean hasConfig(Context context, String name) {
        try (InputStream ignored = context.getAssets().open(name)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
