package com.drasara.frame.Utils;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.utils.ClassReflection;

import okhttp3.internal.http.HttpMethod;

/**
 * HTTP method of a request: the app's own endpoints (Constants.UrlPost) are POSTed, any other url is a GET.
 */
public class RequestUtils {

    public static String getMethod(String url) {
        return ClassReflection.isExistField(Constants.UrlPost.class, url) ? "POST" : "GET";
    }

    /** Whether the method carries a body (POST, PATCH, PUT, DELETE, MOVE). */
    public static boolean invalidatesCache(String method) {
        return HttpMethod.invalidatesCache(method);
    }
}
