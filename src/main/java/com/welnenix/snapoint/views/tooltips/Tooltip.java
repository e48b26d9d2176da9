/*
 * Abstract floating tip that inflates a bubble with two arrow indicators, hides itself at
 * construction if the subclass reports it seen, and moves over an anchor view. Callers set the
 * anchor, mode and status-bar option; the position is recomputed on every measure pass and window
 * focus change. The got-it tap hides it, stores the seen state, then tells an optional listener.
 */
package com.welnenix.snapoint.views.tooltips;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.holdr.Holdr_ViewTooltip;
import com.welnenix.snapoint.utils.ActionTracker;
import com.welnenix.snapoint.utils.Logger;
import com.welnenix.snapoint.utils.Trackable;

import javax.inject.Inject;

public abstract class Tooltip extends FrameLayout implements Trackable, Holdr_ViewTooltip.Listener {

    private Holdr_ViewTooltip mHoldr;
    private View mAnchor;
    /**
     * Picks the visible arrow and the vertical formula in positionTooltip; starts as DOWN.
     */
    private Mode mMode = Mode.DOWN;
    /**
     * When true, the status bar height is left out of the vertical offset.
     */
    private boolean mIgnoreStatusBar;
    private DismissListener mDismissListener;
    /**
     * Injected first thing in init, before hasBeenSeen, which subclasses may answer from it.
     */
    @Inject ActionTracker mActionTracker;

    public enum Mode {
        UP, DOWN
    }

    public Tooltip(Context context) {
        super(context);
        init();
    }

    public Tooltip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Tooltip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        ((SnapPointApp) getContext().getApplicationContext()).inject(this);
        mHoldr = new Holdr_ViewTooltip(LayoutInflater.from(getContext()).inflate(R.layout.view_tooltip, this, true));
        mHoldr.setListener(this);
        mHoldr.tooltipText.setText(getTipText());
        // This check runs only at construction; INVISIBLE keeps the tip's layout space, unlike
        // GONE on dismissal.
        if (hasBeenSeen()) {
            setVisibility(View.INVISIBLE);
        }
    }

    public void setMode(Mode mode) {
        mMode = mode;
        switch (mMode) {
            case UP:
                mHoldr.indicatorTop.setVisibility(View.VISIBLE);
                mHoldr.indicatorBottom.setVisibility(View.INVISIBLE);
                break;
            case DOWN:
                mHoldr.indicatorTop.setVisibility(View.INVISIBLE);
                mHoldr.indicatorBottom.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setDismissListener(DismissListener listener) {
        mDismissListener = listener;
    }

    public void setAnchor(View view) {
        mAnchor = view;
    }

    public void setIgnoreStatusBar(boolean ignore) {
        mIgnoreStatusBar = ignore;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        positionTooltip();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        positionTooltip();
    }

    @Override
    public void onGotItClick(TextView gotIt) {
        // dismiss
        setVisibility(View.GONE);
        // Stored before the listener runs, so a listener reading the tracker sees the new flag.
        setHasBeenSeen();
        if (mDismissListener != null) {
            mDismissListener.onDismiss(this);
        }
    }

    public void positionTooltip() {
        // Needs an anchor and an Activity context, since the window supplies the status bar
        // height.
        if (mAnchor != null && getContext() instanceof Activity) {
            int[] location = new int[2];
            mAnchor.getLocationInWindow(location);
            Rect rectangle = new Rect();
            Window window = ((Activity) getContext()).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            int statusBarHeight = rectangle.top;
            Logger.debug("ignore status bar: " + mIgnoreStatusBar);
            if (mMode == Mode.UP) {
                Logger.debug("up - set translationY: " + location[1] + (mIgnoreStatusBar ? 0 : statusBarHeight));
                // E.g. anchor top 300, status bar 50, not ignored: translationY is 350.
                setTranslationY(location[1] + (mIgnoreStatusBar ? 0 : statusBarHeight));
            } else {
                Logger.debug("down - set translationY: " + (location[1] - getHeight() - statusBarHeight));
                // Lifts the tip by its current height so it sits above the anchor: 300 - 100 - 50
                // = 150.
                setTranslationY(location[1] - getHeight() - (mIgnoreStatusBar ? 0 : statusBarHeight));
            }

            // Centres the arrow on the anchor: x 40, width 100, arrow 20, left margin 10 gives 40
            // + 50 - 10 - 10 = 70; the parent must supply FrameLayout layout params.
            getIndicator().setTranslationX(location[0] + (mAnchor.getMeasuredWidth() / 2) - (getIndicator().getWidth() / 2) - ((LayoutParams) getLayoutParams()).leftMargin);
        }
    }

    private View getIndicator() {
        switch (mMode) {
            case UP:
                return mHoldr.indicatorTop;
            case DOWN:
            default:
                return mHoldr.indicatorBottom;
        }
    }

    public interface DismissListener {
        void onDismiss(Tooltip tip);
    }

    /**
     * String resource id for the bubble text, read once in init.
     */
    protected abstract int getTipText();

}
