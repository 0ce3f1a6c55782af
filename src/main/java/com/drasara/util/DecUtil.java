package com.drasara.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Value of the "drasara" anti-abuse header: Base64 (no wrap) of "drasara:" + the phone number, UTF-8.
 */
public class DecUtil {
    private static final String SALT = "drasara:";

    public static String encode(String phone) throws UnsupportedEncodingException {
        return Base64.encodeToString(SALT.concat(phone).getBytes("UTF-8"), Base64.NO_WRAP);
    }
}
