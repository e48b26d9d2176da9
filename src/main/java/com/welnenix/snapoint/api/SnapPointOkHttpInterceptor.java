/*
 * Adds the stored cookie to each OkHttp request. On a 401 it logs in again with the saved email
 * and password, then retries the request once and returns that retry's response whatever its code.
 * setApi must run before a 401 can be recovered. Until then the login call hits a null field, and
 * the catch returns the original 401.
 */
package com.welnenix.snapoint.api;

import android.content.Context;
import android.text.TextUtils;

import com.welnenix.snapoint.content.AccountManager;
import com.welnenix.snapoint.model.User;
import com.welnenix.snapoint.utils.Logger;
import com.welnenix.snapoint.utils.PasswordUtil;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class SnapPointOkHttpInterceptor implements Interceptor {
    private Context mContext;
    private CookieStore mCookieStore;
    private Api mApi;
    private AccountManager mAccountManager;

    public SnapPointOkHttpInterceptor(Context context, CookieStore cookieStore, AccountManager accountManager){
        super();
        mContext = context;
        mCookieStore = cookieStore;
        mAccountManager = accountManager;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request = addCookieToRequest(request);

        Response response = chain.proceed(request);

        if(response.code() == 401){
            Logger.debug("got a 401, trying to re-auth");
            User user = mAccountManager.getUser();
            // Without a stored user email there is nothing to log in with, so the 401 passes
            // through unchanged.
            if(user == null || TextUtils.isEmpty(user.getEmail())){
                return response;
            }

            try {
                String password = PasswordUtil.getPassword(mContext);
                // The call is synchronous and its returned User is discarded. Any failure,
                // including a RetrofitError, lands in the catch below.
                mApi.login(user.getEmail(), null, password);
            } catch(Exception error) {
                Logger.debug("re-auth error");
                Logger.error(error);
                return response;
            }

            Logger.debug("successfully re-authed, re-trying original request");
            // the 401 is not handed back, so its body is closed to release the connection
            response.body().close();
            // start from the original request so the refreshed cookie is used
            request = addCookieToRequest(chain.request());
            response = chain.proceed(request);
        }
        return response;
    }
    public void setApi(Api api) {
        mApi = api;
    }

    private Request addCookieToRequest(Request request){
        // A request that already carries a Cookie header is left untouched, so a cookie set by the
        // caller wins over the stored one.
        if(!TextUtils.isEmpty(request.header("Cookie"))) {
            return request;
        }

        if(!TextUtils.isEmpty(mCookieStore.getCookie())) {
            request = request.newBuilder()
                    .addHeader("Cookie", mCookieStore.getCookie())
                    .build();
        }
        return request;
    }
}
