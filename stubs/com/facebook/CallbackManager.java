// Stands in for the Facebook SDK's CallbackManager. A real login returns through the activity's
// result, which the app hands on here; the stand-in LoginManager answers without any activity,
// so no result of an activity belongs to Facebook.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
