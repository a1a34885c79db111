/*
 * Mirrors cookies per host in memory and through DbManager: saving writes both, removing deletes
 * from both, and loading reads the database while the memory map only decides whether a host is
 * known. Expired cookies are dropped when they are saved or loaded.
 */
package com.lzy.okgo.cookie.store;

import android.content.Context;

import shared.http.core.db.DbManager;

import com.lzy.okgo.cookie.SerializableCookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps cookies per host both in memory and through DbManager; every public method is
 * synchronized, so calls on one store never interleave.
 */
public class DBCookieStore implements CookieStore {

    /**
     * 缓存所有的 cookie
     * app开启的时候加载数据库中的所有cookie
     */
    private final Map<String, ConcurrentHashMap<String, Cookie>> cookies;

    /**
     * Loads every saved cookie when the store is built, grouped by its stored host. DbManager.init
     * has to run before getInstance.
     */
    public DBCookieStore(Context context) {
        DbManager.init(context);
        cookies = new HashMap<>();
        List<SerializableCookie> serializableCookies = DbManager.getInstance().queryAll();
        for (SerializableCookie serializableCookie : serializableCookies) {
            // The first cookie of a host creates that host's map.
            if (!cookies.containsKey(serializableCookie.host)) {
                cookies.put(serializableCookie.host, new ConcurrentHashMap<String, Cookie>());
            }
            /** 保存内存 */
            Cookie ck = serializableCookie.getCookie();
            // Loaded cookies go in under the same name@domain key that saveCookie uses, so a later
            // save of the same cookie replaces this entry.
            cookies.get(serializableCookie.host).put(getCookieToken(ck), ck);
        }
    }

    /**
     * The key is name + "@" + domain, with no path. Cookies with the same name and domain but
     * different paths replace each other.
     */
    private String getCookieToken(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain();
    }

    /**
     * A cookie whose expiresAt equals the current time still counts as live.
     */
    private static boolean isCookieExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    /**
     * synchronized is reentrant, so the per-cookie saveCookie and removeCookie calls inside run
     * under the lock already held.
     */
    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            saveCookie(url, cookie);
        }
    }

    public synchronized void saveCookie(HttpUrl url, Cookie cookie) {
        // The host entry is made first, so even a host that has only ever sent expired cookies
        // counts as known to loadCookie.
        if (!cookies.containsKey(url.host())) cookies.put(url.host(), new ConcurrentHashMap<String, Cookie>());
        //过期的 cookie
        if (isCookieExpired(cookie)) {
            // An expired cookie is how a server deletes one, so it is removed instead of stored.
            removeCookie(url, cookie);
            return;
        }
        /** 保存内存 */
        cookies.get(url.host()).put(getCookieToken(cookie), cookie);
        /** 保存Db */
        SerializableCookie serializableCookie = new SerializableCookie(url.host(), cookie);
        // The row keeps url.host(), which is the value both the query and the delete filter on.
        DbManager.getInstance().save(serializableCookie);
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        // A host never seen in memory gets an empty list without a database read. Otherwise the
        // cookies come from the database, matched on the exact host, and expired ones are deleted
        // on the way.
        if (!this.cookies.containsKey(url.host())) return cookies;
        /** 从 数据库中获取 */
        List<SerializableCookie> serializableCookies = DbManager.getInstance().query("host=?", new String[]{url.host()});
        // The memory copy is not read here; the result is the host's database rows that have not
        // expired.
        for (SerializableCookie serializableCookie : serializableCookies) {
            Cookie ck = serializableCookie.getCookie();
            if (isCookieExpired(ck)) {
                //如果cookie已经过期就删除并且不去添加
                removeCookie(url, ck);
                continue;
            }
            cookies.add(ck);
        }
        return cookies;
    }

    /**
     * Returns false and leaves the database alone when the cookie is not in memory.
     */
    public synchronized boolean removeCookie(HttpUrl url, Cookie cookie) {
        if (!cookies.containsKey(url.host())) return false;
        String key = getCookieToken(cookie);
        if (!cookies.get(url.host()).containsKey(key)) return false;
        cookies.get(url.host()).remove(key);
        /** 从数据库移除 */
        String[] whereClause = {url.host(), cookie.name(), cookie.domain()};
        // Deletes every row with that host, name and domain, whatever its path.
        DbManager.getInstance().delete("host=? and name=? and domain=?", whereClause);
        return true;
    }
}
