/*
 * Builds a time-stamped request token. The current time in milliseconds is signed with HMAC-SHA256
 * under a key read from the app's manifest metadata, and the token joins the time and the Base64
 * signature with two underscores.
 */
package com.welnenix.snapoint.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.Key;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PasswordUtil {

    private static final String HMAC_ALGORITHM = "HmacSHA256";

    public static String getPassword(Context context) {

        String token = null;

        try {
            Key apiKey = getApiKey(context);
            Mac mac = Mac.getInstance(HMAC_ALGORITHM);
            mac.init(apiKey);
            String msg = String.valueOf(System.currentTimeMillis());
            byte[] res = mac.doFinal(msg.getBytes());
            // The result is the millisecond count, two underscores, then the 44-character Base64
            // form of the 32-byte SHA-256 MAC.
            token = String.format("%1$s__%2$s", msg, Base64.encodeToString(res, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return token;
    }

    private static Key getApiKey(Context context) {
        Key key = null;

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The key text comes from a meta-data entry in the manifest, and its UTF-8 bytes
            // become the HMAC key.
            String apiKey = appInfo.metaData.getString("com.snappointapp.snappoint.ApiKey");
            byte[] bytesKey = apiKey.getBytes(Charset.forName("UTF-8"));
            key = new SecretKeySpec(bytesKey, 0, bytesKey.length, HMAC_ALGORITHM);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return key;
    }
}
