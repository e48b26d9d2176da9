/*
 * Base for screens shown as a dialog that drops in from above over a fading shadow. Subclasses
 * name a layout through getContentResource, which onCreate inflates into the main_content
 * container before building the view holder. Once the dialog is first laid out, it is placed one
 * window height above, tilted ten degrees, and animated in. The back key and the cancel button
 * both run the reverse animation and close the activity only after the animation time has passed.
 * finish hides the soft keyboard and turns off the system window transition, so only these
 * animations show.
 */
package com.welnenix.snapoint.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.holdr.Holdr_ActivityPopoverList;

public abstract class AbstractPopoverActivity extends EasySaveActivity implements Holdr_ActivityPopoverList.Listener {

    private Holdr_ActivityPopoverList mHoldr;

    /**
     * Length in milliseconds of the slide and fade; the tilt steps take a fifth of it, 250 / 5 =
     * 50 ms.
     */
    protected final int ANIMATION_DURATION = 250;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_popover_list);
        // Runs before the holder is created, so the subclass content is already in the view tree
        // when the holder looks up its views.
        inflateContent();
        mHoldr = new Holdr_ActivityPopoverList(findViewById(android.R.id.content));
        mHoldr.setListener(this);

        mHoldr.shadow.setAlpha(0);

        mHoldr.dialog.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the setup runs once, on the first layout, when the decor view
                // height is known; later layouts would otherwise restart the drop.
                mHoldr.dialog.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // A negative window height puts the dialog fully above the screen; a 1920-pixel
                // window gives -1920.
                mHoldr.dialog.setTranslationY(getWindow().getDecorView().getHeight() * -1);
                mHoldr.dialog.setRotation(10f);
                animateIn();
            }
        });
    }

    protected abstract int getContentResource();

    @Override
    public void finish() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mHoldr.dialog.getWindowToken(), 0);

        super.finish();

        // Zero resources for both sides switch off the system transition, since animateOut has
        // already moved the dialog away.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        animateOut();
    }

    @Override
    public void onCancelButtonClick(TextView cancelButton) {
        animateOut();
    }

    private void inflateContent() {
        getLayoutInflater().inflate(getContentResource(), (ViewGroup) findViewById(R.id.main_content), true);
    }

    private void animateIn() {
        mHoldr.shadow.animate()
                .setDuration(ANIMATION_DURATION)
                .setInterpolator(new LinearInterpolator())
                .alpha(1)
                .start();

        mHoldr.dialog.animate()
                .setDuration(ANIMATION_DURATION)
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        // The straightening of the 10 degree tilt takes the last 50 ms, starting after a 200 ms
        // delay (250 - 50), so the dialog settles just as the slide ends.
        mHoldr.dialog.animate()
                .setDuration(ANIMATION_DURATION / 5)
                .rotation(0)
                .setInterpolator(new LinearInterpolator())
                .setStartDelay(ANIMATION_DURATION - (ANIMATION_DURATION / 5))
                .start();
    }

    /**
     * Start delays are reset to 0 because the view's animator keeps the 200 ms delay set in
     * animateIn, which would otherwise hold back the exit.
     */
    private void animateOut() {
        mHoldr.shadow.animate()
                .setDuration(ANIMATION_DURATION)
                .setStartDelay(0)
                .setInterpolator(new LinearInterpolator())
                .alpha(0)
                .start();

        mHoldr.dialog.animate()
                .setDuration(ANIMATION_DURATION / 5)
                .rotation(10)
                .setInterpolator(new LinearInterpolator())
                .setStartDelay(0)
                .start();

        mHoldr.dialog.animate()
                .setDuration(ANIMATION_DURATION)
                .setStartDelay(0)
                .translationY(getWindow().getDecorView().getHeight())
                .setInterpolator(new AccelerateInterpolator())
                .start();

        // finish waits the same 250 ms so the slide-out can play to its end; calling it at once
        // would cut the animation off.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, ANIMATION_DURATION);
    }
}
