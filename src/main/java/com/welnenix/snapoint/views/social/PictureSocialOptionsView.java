/*
 * A social sharing options panel for a picture, in which the user toggles whether to share to
 * Facebook. The toggle state lives in a local flag that flipFacebookState flips and mirrors in the
 * button icon. getCheckedSocialAccountIds turns that flag into the linked account's id by asking
 * the injected SocialAccountsManager. animateIn slides and fades the panel to its resting
 * position.
 */
package com.welnenix.snapoint.views.social;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.holdr.Holdr_ViewPictureSocialOptions;
import com.welnenix.snapoint.model.SocialAccount;
import com.welnenix.snapoint.model.SocialPlatform;
import com.welnenix.snapoint.social.SocialAccountsManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PictureSocialOptionsView extends FrameLayout {

    Holdr_ViewPictureSocialOptions mHoldr;
    @Inject SocialAccountsManager mSocialManager;

    /**
     * Starts unchecked, and only flipFacebookState changes it.
     */
    private boolean mFacebookChecked = false;

    public PictureSocialOptionsView(Context context) {
        super(context);
        init();
    }

    public PictureSocialOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PictureSocialOptionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Injection is skipped in the layout editor, so there mSocialManager stays null. Only the
     * inflation below runs in that case.
     */
    private void init(){
        if(!isInEditMode())
            ((SnapPointApp)getContext().getApplicationContext()).inject(this);

        mHoldr = new Holdr_ViewPictureSocialOptions(LayoutInflater.from(getContext()).inflate(R.layout.view_picture_social_options, this, true));
    }

    //listener for forwarding
    public void setListener(Holdr_ViewPictureSocialOptions.Listener listener){
        mHoldr.setListener(listener);
    }

    /**
     * Returns an empty list unless Facebook is checked and the manager has a Facebook account. In
     * that case the list holds exactly one id.
     */
    public List<Integer> getCheckedSocialAccountIds(){
        List<Integer> ids = new ArrayList<>();

        if(mFacebookChecked) {
            SocialAccount account = mSocialManager.getAccountByPlatformType(SocialPlatform.Type.FACEBOOK);

            if(account != null)
               ids.add(mSocialManager.getAccountByPlatformType(SocialPlatform.Type.FACEBOOK).getId());
        }

        return ids;
    }

    /**
     * Updates the flag first so that the icon below reflects the new state.
     */
    public void flipFacebookState(){
        mFacebookChecked = !mFacebookChecked;

        setViewsForState();
    }

    private void setViewsForState(){
        mHoldr.facebookButton.setImageResource( mFacebookChecked ? R.drawable.facebook_on : R.drawable.facebook_off);
    }

    /**
     * Returns the panel to zero offset and full opacity over 250 ms after the given delay. The
     * offsets and alpha it starts from have to be set before this is called.
     */
    public void animateIn(int delay){
        this.animate()
                .translationY(0)
                .translationX(0)
                .setInterpolator(new LinearInterpolator())
                .setDuration(250)
                .alpha(1)
                .setStartDelay(delay)
                .start();
    }
}
