package com.lzy.okgo.cookie.b;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * b_2 implements both overloads, keying stored cookies by the url's host.
 */
public interface a {

    void a(HttpUrl url, List<Cookie> cookies);

    List<Cookie> a(HttpUrl url);

}
