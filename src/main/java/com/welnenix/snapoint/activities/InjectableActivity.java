/*
 * Makes subclasses receive field injection from the application object right after the base
 * onCreate runs.
 */
package com.welnenix.snapoint.activities;

import android.os.Bundle;

import com.welnenix.snapoint.app.SnapPointApp;

public class InjectableActivity extends EasySaveActivity {

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SnapPointApp) getApplication()).inject(this);
    }
}
