/*
 * Base activity that saves and restores annotated fields through the instance state Bundle by
 * reflection, and unsubscribes Subscription fields on destroy. Each field carrying one of the Save
 * annotations is written under the annotation's key in onSaveInstanceState and read back in
 * onCreate when a saved Bundle exists, which also marks the activity as recreated. Only fields
 * declared directly on the runtime class are seen, because getDeclaredFields leaves out inherited
 * ones. On create it also prepares the app's analytics tracker and the loader manager, and it
 * reports start and stop to Google Analytics.
 */
package com.welnenix.snapoint.activities;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;

import com.welnenix.snapoint.annotations.SaveBoolean;
import com.welnenix.snapoint.annotations.SaveInteger;
import com.welnenix.snapoint.annotations.SaveLong;
import com.welnenix.snapoint.annotations.SaveParcelable;
import com.welnenix.snapoint.annotations.SaveSerializable;
import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.utils.Logger;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.Serializable;
import java.lang.reflect.Field;

import rx.Subscription;

public class EasySaveActivity extends AppCompatActivity {

    /**
     * Set only when onCreate receives a saved Bundle; subclasses read it through wasRecreated.
     */
    private boolean mWasRecreated;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Prepare Google Analytics
        ((SnapPointApp) getApplication()).getTracker();

        //Prepare Loader manager
        getLoaderManager();

        //If we're coming back from a configuration change, let's restore our data
        if (savedInstanceState != null) {
            // Restoring happens inside this onCreate, so a subclass sees restored values right
            // after its own super.onCreate call.
            mWasRecreated = true;

            Field[] fields = getClass().getDeclaredFields();

            for (Field field : fields) {
                // Each field uses only its first matching annotation, checked in the order
                // Serializable, Parcelable, Boolean, Integer, Long.
                if (field.isAnnotationPresent(SaveSerializable.class)) {
                    SaveSerializable saveAnnotation = field.getAnnotation(SaveSerializable.class);
                    String key = saveAnnotation.value();

                    // A failure, such as a stored value that does not fit the field's type, is
                    // swallowed and leaves the field at its prior value.
                    try {
                        field.setAccessible(true);
                        field.set(this, savedInstanceState.getSerializable(key));

                    } catch (Exception e) {
                    }

                } else if (field.isAnnotationPresent(SaveParcelable.class)) {
                    SaveParcelable saveAnnotation = field.getAnnotation(SaveParcelable.class);
                    String key = saveAnnotation.value();

                    try {
                        field.setAccessible(true);
                        field.set(this, savedInstanceState.getParcelable(key));

                    } catch (Exception e) {
                    }

                } else if (field.isAnnotationPresent(SaveBoolean.class)) {
                    SaveBoolean saveAnnotation = field.getAnnotation(SaveBoolean.class);
                    String key = saveAnnotation.value();

                    try {
                        field.setAccessible(true);
                        // A missing key gives false here, and 0 for getInt and getLong, and that
                        // default overwrites the field.
                        field.set(this, savedInstanceState.getBoolean(key));

                    } catch (Exception e) {
                    }

                } else if (field.isAnnotationPresent(SaveInteger.class)) {
                    SaveInteger saveAnnotation = field.getAnnotation(SaveInteger.class);
                    String key = saveAnnotation.value();

                    try {
                        field.setAccessible(true);
                        field.set(this, savedInstanceState.getInt(key));

                    } catch (Exception e) {
                    }

                } else if (field.isAnnotationPresent(SaveLong.class)) {
                    SaveLong saveAnnotation = field.getAnnotation(SaveLong.class);
                    String key = saveAnnotation.value();

                    try {
                        field.setAccessible(true);
                        field.set(this, savedInstanceState.getLong(key));

                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Field[] fields = getClass().getDeclaredFields();

        for (Field field : fields) {
            if (field.isAnnotationPresent(SaveSerializable.class)) {
                SaveSerializable saveAnnotation = field.getAnnotation(SaveSerializable.class);
                String key = saveAnnotation.value();

                try {
                    field.setAccessible(true);
                    // The cast fails for a value that is not Serializable; the exception is
                    // swallowed and the key is left out of the Bundle.
                    outState.putSerializable(key, (Serializable) field.get(this));

                } catch (Exception e) {
                }

            } else if (field.isAnnotationPresent(SaveParcelable.class)) {
                SaveParcelable saveAnnotation = field.getAnnotation(SaveParcelable.class);
                String key = saveAnnotation.value();

                try {
                    field.setAccessible(true);
                    outState.putParcelable(key, (Parcelable) field.get(this));

                } catch (Exception e) {
                }

            } else if (field.isAnnotationPresent(SaveBoolean.class)) {
                SaveBoolean saveAnnotation = field.getAnnotation(SaveBoolean.class);
                String key = saveAnnotation.value();

                try {
                    field.setAccessible(true);
                    // This is an unboxing cast: a null in a Boolean field throws, is swallowed,
                    // and the key is skipped; the same holds for the int and long cases.
                    outState.putBoolean(key, (boolean) field.get(this));

                } catch (Exception e) {
                }

            } else if (field.isAnnotationPresent(SaveInteger.class)) {
                SaveInteger saveAnnotation = field.getAnnotation(SaveInteger.class);
                String key = saveAnnotation.value();

                try {
                    field.setAccessible(true);
                    outState.putInt(key, (int) field.get(this));

                } catch (Exception e) {
                }

            } else if (field.isAnnotationPresent(SaveLong.class)) {
                SaveLong saveAnnotation = field.getAnnotation(SaveLong.class);
                String key = saveAnnotation.value();

                try {
                    field.setAccessible(true);
                    outState.putLong(key, (long) field.get(this));

                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with reportActivityStop in onStop, so analytics sees when the activity is started
        // and stopped.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onDestroy() {
        Field[] fields = getClass().getDeclaredFields();

        for (Field field : fields) {
            // Matches only fields whose declared type is exactly Subscription; a field declared as
            // a subtype is not matched and stays subscribed.
            if (field.getGenericType().equals(Subscription.class)) {
                try {
                    field.setAccessible(true);
                    Subscription subscription = (Subscription) field.get(this);

                    if (subscription != null) {
                        subscription.unsubscribe();
                    }

                    // Logged for null fields too, since only the unsubscribe call is guarded.
                    Logger.debug("successfully unsubscribed from observer");

                } catch (IllegalAccessException e) {
                    Logger.debug("error unsubscribing from observer");
                }
            }
        }

        // Unsubscribing first stops further subscriber callbacks from reaching this activity once
        // it is being destroyed.
        super.onDestroy();
    }

    protected boolean wasRecreated() {
        return mWasRecreated;
    }
}
