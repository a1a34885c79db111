/*
 * Contract for storing the cookies a url's response sets and loading the ones to send back to it.
 */
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * DBCookieStore implements both overloads, keying stored cookies by the url's host.
 */
public interface CookieStore {

    void saveCookie(HttpUrl url, List<Cookie> cookies);

    List<Cookie> loadCookie(HttpUrl url);

}
