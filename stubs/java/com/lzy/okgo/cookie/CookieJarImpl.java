package com.lzy.okgo.cookie;

import com.lzy.okgo.cookie.store.CookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Stand-in for OkGo's CookieJarImpl (OkGo is not served): okhttp's cookie jar, backed by the
 * project's cookie store.
 */
public class CookieJarImpl implements CookieJar {

    private final CookieStore store;

    public CookieJarImpl(CookieStore store) {
        if (store == null) {
            throw new IllegalArgumentException("cookie store is null");
        }
        this.store = store;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        store.saveCookie(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return store.loadCookie(url);
    }
}
