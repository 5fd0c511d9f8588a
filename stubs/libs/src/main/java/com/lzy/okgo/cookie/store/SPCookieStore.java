// Stand-in for OkGo 3.x (com.lzy.okgo), which no registry here serves: only the members SmartSite calls.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in SharedPreferences, so a session outlives the process. Each entry is keyed by
 * domain, path and name and holds the url it came from plus the Set-Cookie text.
 */
public class SPCookieStore implements CookieStore {
    private final SharedPreferences sp;

    public SPCookieStore(Context context) {
        sp = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    private static String key(Cookie c) {
        return c.domain() + "|" + c.path() + "|" + c.name();
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor ed = sp.edit();
        for (Cookie c : cookies) {
            if (c.expiresAt() < System.currentTimeMillis()) ed.remove(key(c));
            else ed.putString(key(c), url + "\n" + c);
        }
        ed.apply();
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        SharedPreferences.Editor ed = null;
        for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
            String v = String.valueOf(e.getValue());
            int nl = v.indexOf('\n');
            HttpUrl from = nl < 0 ? null : HttpUrl.parse(v.substring(0, nl));
            Cookie c = from == null ? null : Cookie.parse(from, v.substring(nl + 1));
            if (c == null || c.expiresAt() < System.currentTimeMillis()) {
                if (ed == null) ed = sp.edit();
                ed.remove(e.getKey());
            } else if (c.matches(url)) {
                result.add(c);
            }
        }
        if (ed != null) ed.apply();
        return result;
    }
}
