/*
 * Keeps the signed-in user and the device record in a private preferences file, stored as JSON
 * through the supplied Gson. Each getter reads and parses its record once, then keeps returning
 * the in-memory copy. Each save replaces the in-memory copy before writing the JSON. Saving the
 * device also tells the Android backup service that data changed.
 */
package com.welnenix.snapoint.content;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.welnenix.snapoint.model.DeviceInfo;
import com.welnenix.snapoint.model.User;
import com.welnenix.snapoint.utils.Logger;
import com.google.gson.Gson;

public class AccountManager {
    private final String KEY_USER = "user";
    private final String KEY_DEVICE = "device";

    private SharedPreferences mPrefs;
    private final Gson mGson;
    private User mUser;
    private DeviceInfo mDevice;
    private Context mContext;

    public AccountManager(Context context, Gson gson) {
        mPrefs = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        mContext = context;
        mGson = gson;
    }

    public User getUser() {
        if (mUser == null) {
            // When nothing is stored yet, the default "{}" parses to a User with default field
            // values rather than null, so callers get an empty object on first run.
            String userJson = mPrefs.getString(KEY_USER, "{}");
            Logger.debug("userJson: " + userJson);
            mUser = mGson.fromJson(userJson, User.class);
        }
        return mUser;
    }

    public void saveUser(User user) {
        mUser = user;
        // apply() writes in the background, but the field is already set, so a following getUser
        // sees the new value at once.
        mPrefs.edit().putString(KEY_USER, mGson.toJson(mUser)).apply();
    }

    public DeviceInfo getUserDevice() {
        if (mDevice == null) {
            mDevice = mGson.fromJson(mPrefs.getString(KEY_DEVICE, "{}"), DeviceInfo.class);
        }
        return mDevice;
    }

    public void saveDevice(DeviceInfo deviceInfo) {
        mDevice = deviceInfo;
        mPrefs.edit().putString(KEY_DEVICE, mGson.toJson(mDevice)).apply();

        requestBackup();
    }

    public void requestBackup() {
        new BackupManager(mContext).dataChanged();
    }
}
