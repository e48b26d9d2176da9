/*
 * A floating panel for creating a new snap point: a pin marker and a name dialog with an OK
 * button, each shown and hidden by animation. showCreateFields drops the pin first, then pops in
 * the name dialog after 300 ms. hideCreateFields runs the same two steps in reverse order. A text
 * watcher keeps the OK button enabled only while the typed name has non-blank text.
 * toggleCreateSpinner swaps the name fields for a loading spinner while a point is being created.
 */
package com.welnenix.snapoint.views.snappoints;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.holdr.Holdr_ViewCreateSnapPoint;

public class CreateSnapPointView extends FrameLayout {

    /**
     * Holds the views inflated from view_create_snap_point; it is assigned in init, so every other
     * method relies on a constructor having already run.
     */
    private Holdr_ViewCreateSnapPoint mHoldr;

    /**
     * Every constructor calls init after super. Field initializers such as mNameWatcher run before
     * that body, so the watcher already exists when init registers it.
     */
    public CreateSnapPointView(Context context) {
        super(context);
        init();
    }

    public CreateSnapPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CreateSnapPointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    //creation
    private void init(){
        //get layout view
        mHoldr = new Holdr_ViewCreateSnapPoint(LayoutInflater.from(getContext()).inflate(R.layout.view_create_snap_point, this, true));

        //watch name edit for ok button disabled or enabled
        mHoldr.snapPointName.addTextChangedListener(mNameWatcher);
    }

    /**
     * Hands the listener to the view holder, which wires it to the inflated views.
     */
    public void setListener(Holdr_ViewCreateSnapPoint.Listener listener){
        mHoldr.setListener(listener);
    }
    //actions for outside actions
    public void showCreateFields(){
        //show tap point
        showPin();

        //then shows delayed name field
        showNameFields(300);
    }

    //points created, so clean to hide
    public void hideCreateFields(){
        //hide details from new point
        hideNameFields();

        //then hides delayed pin
        hidePin(300);
    }

    /**
     * Shrinks the dialog to zero scale and slides it down by half its measured height over 350 ms.
     * Only when the animation ends are the keyboard hidden and the dialog set to GONE. The spinner
     * is hidden at once rather than after the animation.
     */
    public void hideNameFields(){
        mHoldr.nameDialog.animate()
                .alpha(1)
                .scaleX(0)
                .scaleY(0)
                .translationY(mHoldr.nameDialog.getMeasuredHeight() / 2)
                .setDuration(350)
                .setStartDelay(0)
                .setInterpolator(new AnticipateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboard();
                        mHoldr.nameDialog.setVisibility(GONE);
                    }
                })
                .start();


        //make sure spinner is hidden
        mHoldr.createLoadingSpinner.hide();
    }

    /**
     * The name field's window token identifies which window's soft keyboard to close.
     */
    public void hideKeyboard() {
        InputMethodManager keyboard = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(mHoldr.snapPointName.getWindowToken(), 0);
    }

    /**
     * Surrounding spaces are dropped, so "  Home " gives "Home"; an all-space entry gives an empty
     * string.
     */
    public String getPointName(){
        return mHoldr.snapPointName.getText().toString().trim();
    }

    /**
     * Tests for exact full opacity of the pin. While showPin is still fading in, or once hidePin
     * has started lowering the alpha, this returns false.
     */
    public boolean isShowing() {
        return mHoldr.newPoint.getAlpha() == 1;
    }

    /**
     * The fade takes 200 ms each way, but the spinner's show or hide is called at once, so during
     * a fade both the spinner and the name fields can be visible.
     */
    public void toggleCreateSpinner(boolean show){
        if(show){
            mHoldr.nameContainer.animate()
                    .alpha(0)
                    .setDuration(200)
                    .setInterpolator(new LinearInterpolator())
                    .start();

            mHoldr.createLoadingSpinner.show();
        }else{

            mHoldr.nameContainer.animate()
                    .alpha(1)
                    .setDuration(200)
                    .setInterpolator(new LinearInterpolator())
                    .start();

            mHoldr.createLoadingSpinner.hide();
        }
    }

    /**
     * The pin starts 200 px above its resting place and slides down while fading to full opacity
     * over 250 ms. The fade starts from whatever alpha the pin already has.
     */
    private void showPin(){
        mHoldr.newPoint.setTranslationY(-200);
        mHoldr.newPoint.setVisibility(VISIBLE);

        //animates
        mHoldr.newPoint.animate()
                .translationY(0)
                .alpha(1)
                .setDuration(250)
                .setStartDelay(0)
                .setInterpolator(new LinearInterpolator())
                .start();
    }

    /**
     * Starts the dialog one measured height lower and at zero scale, then overshoots into place
     * over 350 ms. With the 300 ms delay from showCreateFields, this begins after the pin's 250 ms
     * drop has ended. If the dialog has not been measured yet, its height is 0 and there is no
     * vertical offset.
     */
    public void showNameFields(int startDelay){
        mHoldr.nameDialog.setTranslationY(mHoldr.nameDialog.getMeasuredHeight());
        mHoldr.nameDialog.setVisibility(VISIBLE);

        //set initial state
        mHoldr.nameDialog.setScaleX(0);
        mHoldr.nameDialog.setScaleY(0);

        mHoldr.nameDialog.animate()
                .alpha(1)
                .scaleX(1)
                .scaleY(1)
                .translationY(0)
                .setDuration(350)
                .setInterpolator(new OvershootInterpolator())
                .setStartDelay(startDelay)
                .withEndAction(new Runnable() {
                    // Clearing the text fires the name watcher, which disables the OK button
                    // before the keyboard appears.
                    @Override
                    public void run() {
                        //empty field.
                        mHoldr.snapPointName.setText("");
                        //show keyboard
                        InputMethodManager keyboard = (InputMethodManager)
                                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        keyboard.showSoftInput(mHoldr.snapPointName, 0);
                    }
                })
                .start();
    }

    /**
     * Raises the pin by 200 px and fades it to 0 over 350 ms, but leaves it VISIBLE. With a 300 ms
     * delay, it starts while the 350 ms dialog shrink is still running.
     */
    private void hidePin(int startDelay){
        //animate out and fade
        mHoldr.newPoint.animate()
                .translationY(-200)
                .alpha(0)
                .setDuration(350)
                .setStartDelay(startDelay)
                .setInterpolator(new LinearInterpolator())
                .start();
    }

    //watch edit name for disabling ok button
    private TextWatcher mNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after){}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count){
            // Whitespace-only input counts as empty: "   " trims to length 0, so the button is
            // disabled, while " a " enables it.
            mHoldr.okButton.setEnabled(s.toString().trim().length() > 0);
        }

        @Override
        public void afterTextChanged(Editable s){}
    };
}
