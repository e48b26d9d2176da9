package com.welnenix.snapoint.chromecast;

import android.app.Activity;
import android.support.v7.app.MediaRouteButton;
import android.view.View;

import com.google.gson.Gson;
import com.welnenix.snapoint.model.ChromecastMessage;

import standin.cast.CastDevice;
import standin.cast.CastDevicePicker;

/**
 * Casts the snap point shown on screen: when the user picks a cast device with the cast button,
 * the message goes to that device as JSON. The button offers devices only between onResume and
 * onStop.
 */
public class ChromecastManager {
    private final Activity mActivity;
    private final MediaRouteButton mButton;
    private final ChromecastMessage mMessage;
    private final Gson mGson;
    /**
     * False until the first onResume, so the button offers no devices before then.
     */
    private boolean mResumed;

    public ChromecastManager(Activity activity, MediaRouteButton button, ChromecastMessage message, Gson gson) {
        mActivity = activity;
        mButton = button;
        mMessage = message;
        mGson = gson;
    }

    /**
     * The screen calls this from both onStart and onResume, so a second call in a row does nothing.
     */
    public void onResume() {
        if (mResumed) {
            return;
        }
        mResumed = true;
        // A new listener on each resume, after onStop has cleared the previous one.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CastDevicePicker.show(mActivity, new CastDevicePicker.Listener() {
                    @Override
                    public void onDeviceChosen(CastDevice device) {
                        // The message is turned into JSON when the device is chosen, so changes
                        // made to it after construction are sent.
                        device.receive(mGson.toJson(mMessage));
                    }
                });
            }
        });
    }

    /**
     * Also safe twice in a row: the screen calls it from onPause when finishing and again from
     * onStop.
     */
    public void onStop() {
        mResumed = false;
        // Without a listener the button does nothing until the next onResume.
        mButton.setOnClickListener(null);
    }
}
