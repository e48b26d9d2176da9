// Stands in for Branch (a deep-link service). There is no link server here, so a link carries
// its parameters itself: getShortUrl gives snappoint://snappoint?<params>, which the app's own
// snappoint://snappoint link filter opens and its DeepLinkFactory leaves alone (no path), and
// initSession hands back the query parameters of the Uri the app was opened with. Answers come
// from the main thread's queue, as a server's answer would come later.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class Branch {

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }

    private static Branch sInstance;

    private final Handler mMainThread = new Handler(Looper.getMainLooper());

    private Branch() {
    }

    public static synchronized Branch getInstance(Context context) {
        // Ignores the context; Branch reads its key through it.
        return getInstance();
    }

    public static synchronized Branch getInstance() {
        if (sInstance == null) {
            sInstance = new Branch();
        }
        return sInstance;
    }

    /** The referring parameters are the query of data; with no data (or no query) there are none. */
    public void initSession(final BranchReferralInitListener listener, Uri data, Activity activity) {
        final JSONObject params = new JSONObject();
        if (data != null && data.isHierarchical()) {
            for (String name : data.getQueryParameterNames()) {
                try {
                    params.put(name, data.getQueryParameter(name));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitFinished(params, null);
            }
        });
    }

    public void getShortUrl(JSONObject params, final BranchLinkCreateListener listener) {
        Uri.Builder link = new Uri.Builder().scheme("snappoint").authority("snappoint");
        for (Iterator<String> names = params.keys(); names.hasNext(); ) {
            String name = names.next();
            link.appendQueryParameter(name, params.opt(name).toString());
        }
        final String url = link.build().toString();
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onLinkCreate(url, null);
            }
        });
    }
}
