package com.m3839.sdk.common.util;

import com.m3839.sdk.common.EncryptHelper;

/**
 * Stand-in for the maker's common module: the request sign, an MD5 over its parts in order.
 */
public class VerifyUtils {

    public static String getVerifySign(String... parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            joined.append(part);
        }
        return EncryptHelper.md5(joined.toString());
    }
}
