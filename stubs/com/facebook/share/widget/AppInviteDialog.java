// Stands in for the Facebook SDK's AppInviteDialog. There is no Facebook here to send invites
// to friends, so showing it only writes the invite's link to the Android log.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.AppInviteContent;

public final class AppInviteDialog {

    private AppInviteDialog() {
    }

    public static void show(Activity activity, AppInviteContent content) {
        Log.i("AppInviteDialog", "invite to " + content.getApplinkUrl());
    }
}
