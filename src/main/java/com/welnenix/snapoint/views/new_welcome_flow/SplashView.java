/*
 * Plays the splash animation for the welcome flow. After the first layout, the snap and point
 * pieces are pushed off their edges and the logo is moved up by the full view height. animateIn
 * then slides and fades them back into place, and it queues animateOut, which moves them off
 * again, settles the logo toward the lower part of the view and fades the background. Click
 * handling is passed on to the holder's views.
 */
package com.welnenix.snapoint.views.new_welcome_flow;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.holdr.Holdr_ViewSplash;

public class SplashView extends FrameLayout {

  /**
   * Time in milliseconds for each slide, and also the base for the logo's start delay and the
   * delay before the exit.
   */
  private static final int DURATION = 750;
  Holdr_ViewSplash mHoldr;
  private boolean mInitialized;

  public SplashView(Context context) {
    super(context);
    init();
  }

  public SplashView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public SplashView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    mHoldr = new Holdr_ViewSplash(LayoutInflater.from(getContext()).inflate(R.layout.view_splash, this, true));

    // Sizes are only known after layout, so the off-screen offsets wait for the first global
    // layout and the listener removes itself so they are set once.
    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override public void onGlobalLayout() {
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        mHoldr.snap.setTranslationY(mHoldr.snap.getHeight() * -1);
        mHoldr.logo.setTranslationY(getHeight() * -1);
        mHoldr.point.setTranslationY(mHoldr.point.getHeight());
      }
    });
  }

  public void setListener(Holdr_ViewSplash.Listener listener) {
    mHoldr.setListener(listener);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // mInitialized makes the height log run only on the first measure of each instance.
    if (!mInitialized) {
      mInitialized = true;
      Log.d("walkthrough", "height: " + mHoldr.point.getHeight());
    }
  }

  public void setIconClick(View.OnClickListener clickListener) {
    mHoldr.logo.setOnClickListener(clickListener);
  }
  
  public void animateLogoOut() {
    mHoldr.logo.animate()
        .scaleX(0)
        .scaleY(0)
        .setDuration(200)
        .setInterpolator(new LinearInterpolator())
        .start();
  }

  public void animateIn() {
    // Snap and point start at once and slow as they land over 750 ms. The logo starts 375 ms later
    // and speeds up, so it lands at 1125 ms.
    mHoldr.snap.animate().translationY(0).setStartDelay(0).setDuration(DURATION).setInterpolator(new DecelerateInterpolator()).alpha(1).start();
    mHoldr.point.animate().translationY(0).setStartDelay(0).setDuration(DURATION).setInterpolator(new DecelerateInterpolator()).alpha(1).start();
    mHoldr.logo.animate().translationY(0).setStartDelay(DURATION / 2).setDuration(DURATION).setInterpolator(new AccelerateInterpolator()).alpha(1).start();

    // Posted at 1500 ms, the exit begins 375 ms after the logo lands, with no further delay of its
    // own.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        animateOut(0);
      }
    }, DURATION * 2);

  }

  public void animateOut(int startDelay) {
    mHoldr.snap.animate().translationY(mHoldr.snap.getHeight()).setStartDelay(startDelay).setDuration(DURATION).setInterpolator(new LinearInterpolator()).alpha(0).start();
    mHoldr.point.animate().translationY(mHoldr.point.getHeight()).setStartDelay(startDelay).setDuration(DURATION).setInterpolator(new LinearInterpolator()).alpha(0).start();
    // The logo ends centred and then raised by the margin dimension; for a 1920 px view, a 200 px
    // logo and a 100 px margin this is 960 - 100 - 100 = 760 px below its laid-out position.
    mHoldr.logo.animate()
        .translationY((getHeight()/2) - (mHoldr.logo.getHeight()/2) - getResources().getDimension(R.dimen.walkthrough_icon_margin_bottom)) 
        .setStartDelay(startDelay)
        .setDuration(DURATION)
        .setInterpolator(new DecelerateInterpolator())
        .start();
    mHoldr.background.animate().setStartDelay(startDelay).setDuration(DURATION).setInterpolator(new LinearInterpolator()).alpha(0).start();
  }
}
