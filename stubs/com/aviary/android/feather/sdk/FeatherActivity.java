// Stands in for Aviary's FeatherActivity (a photo editor). It edits nothing: it returns at once
// with RESULT_OK, the picture it was given (the intent's data, untouched) and "bitmap-changed"
// false.
package com.aviary.android.feather.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FeatherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.setData(getIntent().getData());
        result.putExtra("bitmap-changed", false);
        setResult(RESULT_OK, result);
        finish();
    }
}
