/*
 * Hosts a two-tab friend finder, with a Facebook view and a contacts view, and switches which one
 * is shown. onCreate inflates the layout, binds the views, injects dependencies and hands them to
 * the child views. Tab clicks log an analytics event and then swap selection and visibility.
 * Activity results are forwarded to the Facebook view's callback manager.
 */
package com.welnenix.snapoint.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.content.AccountManager;
import com.welnenix.snapoint.holdr.Holdr_ActivityFriendFinder;
import com.welnenix.snapoint.social.SocialAccountsManager;
import com.welnenix.snapoint.utils.ActionTracker;
import com.welnenix.snapoint.utils.GAUtil;

import javax.inject.Inject;

public class FriendFinderActivity extends Activity implements Holdr_ActivityFriendFinder.Listener {

    private Holdr_ActivityFriendFinder mHoldr;
    @Inject SocialAccountsManager mSocialManager;
    @Inject AccountManager mAccountManager;
    @Inject ActionTracker mActionTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_finder);

        // findViewById needs setContentView to have run first, or the holder would bind to an
        // empty content view.
        mHoldr = new Holdr_ActivityFriendFinder(findViewById(android.R.id.content));
        mHoldr.setListener(this);
        ((SnapPointApp) getApplication()).inject(this);

        // pass injected dependencies to the child views
        mHoldr.facebookView.setSocialAccountsManager(mSocialManager);
        mHoldr.contactsView.setResources(mAccountManager, mActionTracker);

        // defaults
        mHoldr.facebookTab.setSelected(true);
        // Facebook starts selected, but the visibility of both views is left as the layout defines
        // it until a tab is clicked.
        mHoldr.contactsTab.setSelected(false);

        mHoldr.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // Back navigation simply finishes the activity without setting a result.
        mHoldr.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the Facebook SDK's callback manager handle results of requests it
        // started; the request code is not filtered here.
        mHoldr.facebookView.mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onFacebookTabClick(FrameLayout facebookTab) {
        // A tab switch always sets both tabs and both views, so repeated clicks on the same tab
        // leave the same state.
        GAUtil.trackEvent(this, "friend_finder", "fb_tab_click", "", 0);

        mHoldr.facebookTab.setSelected(true);
        mHoldr.facebookView.setVisibility(View.VISIBLE);
        mHoldr.contactsTab.setSelected(false);
        mHoldr.contactsView.setVisibility(View.GONE);
    }

    @Override public void onContactsTabClick(FrameLayout contactsTab) {
        GAUtil.trackEvent(this, "friend_finder", "contacts_tab_click", "", 0);

        mHoldr.facebookTab.setSelected(false);
        mHoldr.facebookView.setVisibility(View.GONE);
        mHoldr.contactsTab.setSelected(true);
        mHoldr.contactsView.setVisibility(View.VISIBLE);
    }
}
