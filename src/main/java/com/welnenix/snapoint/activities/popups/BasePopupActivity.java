/*
 * Base for popup activities that return a result to their caller. ok sets RESULT_OK, with or
 * without a data intent, and cancel sets RESULT_CANCELED; each then calls finish.
 */
package com.welnenix.snapoint.activities.popups;

import android.content.Intent;
import android.os.Bundle;

import com.welnenix.snapoint.activities.EasySaveActivity;

public class BasePopupActivity extends EasySaveActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after finish with zero animations, so the popup closes without a
        // transition.
        overridePendingTransition(0, 0);
    }

    public void ok() {
        setResult(RESULT_OK);
        finish();
    }

    public void ok(Intent result) {
        setResult(RESULT_OK, result);
        finish();
    }

    public void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
