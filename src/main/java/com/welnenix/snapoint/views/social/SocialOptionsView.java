/*
 * A panel whose Facebook button shows whether a Facebook account is linked in the injected
 * SocialAccountsManager. It observes the manager while attached to a window, registering on attach
 * and removing itself on detach. Each notification from the manager re-reads the linked state and
 * swaps the button icon.
 */
package com.welnenix.snapoint.views.social;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.holdr.Holdr_ViewSocialOptions;
import com.welnenix.snapoint.social.SocialAccountsManager;
import com.welnenix.snapoint.utils.Logger;

import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;

public class SocialOptionsView extends FrameLayout implements Observer {

    private Holdr_ViewSocialOptions mHoldr;
    @Inject SocialAccountsManager mSocialManager;

    public SocialOptionsView(Context context) {
        super(context);
        init();
    }

    public SocialOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SocialOptionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Injection has to happen before setViewsForState, which reads mSocialManager. Both steps are
     * skipped in the layout editor.
     */
    private void init(){
        if(!isInEditMode())
            ((SnapPointApp)getContext().getApplicationContext()).inject(this);

        mHoldr = new Holdr_ViewSocialOptions(LayoutInflater.from(getContext()).inflate(R.layout.view_social_options, this, true));

        //init views (the layout editor has no manager and no activity)
        if(!isInEditMode())
            setViewsForState();
    }

    public void setListener(Holdr_ViewSocialOptions.Listener listener){
        mHoldr.setListener(listener);
    }

    //listen to managers updates
    @Override
    public void update(Observable observable, Object data) {
        Logger.debug("update from: " + getContext().getClass().getName());
        // Notifications from any other Observable are ignored.
        if(observable == mSocialManager){
            setViewsForState();
        }
    }

    //adds/remove as observer of social manager, so we can update views
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Guards against the layout editor, where no manager is injected.
        if(mSocialManager != null){
            Logger.debug("added observer from: " + getContext().getClass().getName());
            mSocialManager.addObserver(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if(mSocialManager != null){
            Logger.debug("deleted observer from: " + getContext().getClass().getName());
            // Removing the view on detach stops the manager from holding and updating a view that
            // is no longer on screen.
            mSocialManager.deleteObserver(this);
        }
    }

    /**
     * Casts the context to Activity, so the view must be created with an Activity context.
     * runOnUiThread runs the body at once on the UI thread and otherwise posts it there, so
     * observer callbacks can call this from any thread.
     */
    private void setViewsForState(){
        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mSocialManager.facebookLinked())
                    mHoldr.facebookButton.setImageResource(R.drawable.facebook_on);
                else
                    mHoldr.facebookButton.setImageResource(R.drawable.facebook_off);
            }
        });
    }
}
