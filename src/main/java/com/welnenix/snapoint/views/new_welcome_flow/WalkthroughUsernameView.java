/*
 * Collects a username during the welcome walkthrough and shows request progress by flipping one
 * indicator between an accept button, a loading spinner and an error icon. Each flip is two 200 ms
 * turns about the Y axis: the outgoing view turns until it is edge-on, visibility swaps, and the
 * incoming view starts edge-on and turns the rest of the way. mViewState records the latest
 * request, so a spinner flip still running when showError is called does not finish or start
 * spinning. Editing the name while the error icon is visible turns the indicator back to accept.
 */
package com.welnenix.snapoint.views.new_welcome_flow;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.holdr.Holdr_ViewWalkthroughUsername;

public class WalkthroughUsernameView extends FrameLayout {

  private Holdr_ViewWalkthroughUsername mHoldr;
  /**
   * Starts as ACCEPT in init. showSpinner and showError set it, and end actions check it before
   * going on.
   */
  private ViewState mViewState;

  private enum ViewState {
    ACCEPT, SPINNER, ERROR
  }

  public WalkthroughUsernameView(Context context) {
    super(context);
    init();
  }

  public WalkthroughUsernameView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public WalkthroughUsernameView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    mHoldr = new Holdr_ViewWalkthroughUsername(LayoutInflater.from(getContext()).inflate(R.layout.view_walkthrough_username, this, true));
    mHoldr.userName.addTextChangedListener(mUsernameWatcher);
    mViewState = ViewState.ACCEPT;
  }

  public void setListener(Holdr_ViewWalkthroughUsername.Listener listener) {
    mHoldr.setListener(listener);
  }


  public void setRandomUsername() {
    String[] randoms = getContext().getResources().getStringArray(R.array.random_usernames);
    // Math.random gives values from 0 up to but not including 1, so the index stays in range; with
    // 10 names and 0.97 the index is 9. The array must hold at least one name.
    int index = (int) Math.floor(Math.random() * randoms.length);
    mHoldr.userName.setText(randoms[index]);
  }

  public String getUsername() {
    return mHoldr.userName.getText().toString();
  }

  public void showSpinner() {
    mViewState = ViewState.SPINNER;
    // The keyboard is closed before the flip, since the name is no longer being edited once it has
    // been sent.
    hideKeyboard();
    mHoldr.accept.animate().rotationY(90).setDuration(200).setInterpolator(new LinearInterpolator()).withEndAction(new Runnable() {
      @Override public void run() {
        mHoldr.loadingSpinner.setRotationY(90);
        mHoldr.accept.setVisibility(INVISIBLE);
        mHoldr.loadingSpinner.setVisibility(VISIBLE);
        // Stops the second half if showError ran during the first 200 ms, so the spinner does not
        // turn back into view over the error.
        if (mViewState == ViewState.SPINNER) {
          mHoldr.loadingSpinner.animate().rotationY(180).setDuration(200).setInterpolator(new LinearInterpolator()).withEndAction(new Runnable() {
            @Override public void run() {
              // Checked again because the error can also come during the second turn, and the
              // spinner should only start while still waiting.
              if (mViewState == ViewState.SPINNER) {
                mHoldr.loadingSpinner.start();
              }
            }
          }).start();
        }
      }
    }).start();
  }

  public void showError(String message) {
    mViewState = ViewState.ERROR;
    mHoldr.loadingSpinner.stop();
    // From 180 a further 90 degrees leaves the spinner edge-on at 270, which is when the error
    // icon can swap in without a jump.
    mHoldr.loadingSpinner.animate().rotationY(270).setDuration(200).setInterpolator(new LinearInterpolator()).withEndAction(new Runnable() {
      @Override public void run() {
        mHoldr.error.setRotationY(90);
        mHoldr.loadingSpinner.setVisibility(INVISIBLE);
        mHoldr.error.setVisibility(VISIBLE);
        mHoldr.error.animate().rotationY(180).setDuration(200).setInterpolator(new LinearInterpolator()).start();
      }
    }).start();
    // The random-name option fades out as the error message fades in, and clearError reverses
    // both.
    mHoldr.feelingLucky.animate().alpha(0).setDuration(200).setInterpolator(new LinearInterpolator()).start();
    mHoldr.errorMessage.animate().alpha(1).setDuration(200).setInterpolator(new LinearInterpolator()).start();
    mHoldr.errorMessage.setText(message);
  }

  public void clearError() {
    // The error turns back to edge-on at 90, and accept, left at 90 by showSpinner, turns back to
    // its starting angle of 0.
    mHoldr.error.animate().rotationY(90).setDuration(200).setInterpolator(new LinearInterpolator()).withEndAction(new Runnable() {
      @Override public void run() {
        mHoldr.error.setVisibility(INVISIBLE);
        mHoldr.accept.setVisibility(VISIBLE);
        mHoldr.accept.animate().rotationY(0).setDuration(200).setInterpolator(new LinearInterpolator()).start();
      }
    }).start();
    mHoldr.feelingLucky.animate().alpha(1).setDuration(200).setInterpolator(new LinearInterpolator()).start();
    mHoldr.errorMessage.animate().alpha(0).setDuration(200).setInterpolator(new LinearInterpolator()).start();
  }

  private void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(mHoldr.userName.getWindowToken(), 0);
  }

  private TextWatcher mUsernameWatcher = new TextWatcher() {
    @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Only a visible error icon triggers a reset, so typing in the accept state does not start
      // the flip animation.
      if (mHoldr.error.getVisibility() == VISIBLE) {
        clearError();
      }
    }

    @Override public void afterTextChanged(Editable editable) {
    }
  };
}
