package com.welnenix.snapoint.api;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The process-wide cookie handler. It keeps cookies in memory as CookieManager does, and also
 * writes the cookies a response sets into CookieStore, where SnapPointOkHttpInterceptor reads the
 * session cookie for every request. That copy outlives the process, so a signed-in user stays
 * signed in after the app restarts.
 */
public class SnapPointCookieManager extends CookieManager {
    private final CookieStore mCookieStore;

    public SnapPointCookieManager(Context context) {
        super();
        mCookieStore = new CookieStore(context);
    }

    /**
     * OkHttp calls this with the headers of every response. Only a response that sets cookies, such
     * as the login answer, changes the stored copy: it becomes the Cookie header this server now
     * expects, in the raw form the interceptor sends as is.
     */
    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        // Called first, so the in-memory store already holds the new cookies that the read below
        // collects.
        super.put(uri, responseHeaders);
        for (String name : responseHeaders.keySet()) {
            // Header names are matched ignoring case; a null name, as a status line has, never
            // matches.
            if ("Set-Cookie".equalsIgnoreCase(name) || "Set-Cookie2".equalsIgnoreCase(name)) {
                // Empty request headers, so the get override below passes the call to the base
                // class and all cookies for this uri come back.
                List<String> cookies = super.get(uri, Collections.<String, List<String>>emptyMap()).get("Cookie");
                // Joined as "a=1; b=2". With no cookie for the uri, an empty string replaces the
                // stored one.
                mCookieStore.saveCookie(cookies == null ? "" : TextUtils.join("; ", cookies));
                // Saved once per response, even when both header kinds are present.
                return;
            }
        }
    }

    /**
     * The interceptor has already given the request the stored session cookie; adding the same
     * cookies from memory would send a second Cookie header.
     */
    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        for (String name : requestHeaders.keySet()) {
            if ("Cookie".equalsIgnoreCase(name)) {
                // Any header named Cookie, in any case, counts.
                return Collections.emptyMap();
            }
        }
        return super.get(uri, requestHeaders);
    }
}
