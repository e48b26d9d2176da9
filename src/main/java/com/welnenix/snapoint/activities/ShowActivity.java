/*
 * Lets the signed-in user pick followers to show a picture to, with an optional message. onCreate
 * gets its managers and the API by injection, reads the picture from the launch intent, and loads
 * the user's cached profile, whose followers fill the list. Typing in the search box filters that
 * list by nickname, and the clear button restores it. Send collects the chosen users' ids and
 * calls the API off the main thread, closing the screen on success or staying open with an error
 * toast on failure.
 */
package com.welnenix.snapoint.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.adapters.ShowUsersRecyclerViewAdapter;
import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.content.AccountManager;
import com.welnenix.snapoint.content.ProfileManager;
import com.welnenix.snapoint.holdr.Holdr_ActivityChooseShowOptions;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.Profile;
import com.welnenix.snapoint.model.SparseUser;
import com.welnenix.snapoint.utils.GAUtil;
import com.welnenix.snapoint.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import retrofit.client.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ShowActivity extends EasySaveActivity implements Holdr_ActivityChooseShowOptions.Listener {

    /**
     * The picture travels as a Serializable extra under the key picture, which onCreate reads back
     * with the same key.
     */
    public static Intent getIntent(Context context, Picture picture) {
        Intent i = new Intent(context, ShowActivity.class);
        i.putExtra("picture", picture);
        return i;
    }

    @Inject
    ProfileManager mProfileManager;
    @Inject
    AccountManager mAccountManager;
    @Inject
    Api mApi;

    Holdr_ActivityChooseShowOptions mHoldr;

    private Picture mPicture;
    private Profile mProfile;
    private ShowUsersRecyclerViewAdapter mAdapter;
    /** Unsubscribed by EasySaveActivity.onDestroy, so no answer reaches a closed screen. */
    private Subscription mSendSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SnapPointApp) getApplication()).inject(this);

        // Injection has just run, filling the three @Inject fields and the EasySaveActivity
        // members; the profile lookup below needs mProfileManager and mAccountManager, so
        // injection must stay ahead of it.
        setContentView(R.layout.activity_choose_show_options);
        mHoldr = new Holdr_ActivityChooseShowOptions(findViewById(android.R.id.content));
        mHoldr.setListener(this);
        mHoldr.userList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mHoldr.search.addTextChangedListener(mSearchWatcher);
        mPicture = (Picture) getIntent().getSerializableExtra("picture");
        mHoldr.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mHoldr.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // mProfile and mAdapter are set only when this emits, so the search, clear and send
        // handlers assume it has already delivered. The list starts out holding every follower of
        // the current user.
        mProfileManager.getCachedProfile(mAccountManager.getUser().getId()).subscribe(new Action1<Profile>() {
            @Override
            public void call(Profile profile) {
                mProfile = profile;
                mAdapter = new ShowUsersRecyclerViewAdapter(ShowActivity.this, mProfile.getFollowers());
                mHoldr.userList.setAdapter(mAdapter);
            }
        });
    }

    @Override
    public void onClearSearchClick(ImageView clearSearch) {
        // Clearing the text also fires the watcher, which already restores the full list; the next
        // line sets the full list again directly.
        mHoldr.search.setText("");
        mAdapter.setItems(mProfile.getFollowers());
    }

    private TextWatcher mSearchWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Input that is empty or only whitespace shows all followers. Otherwise matching is a
            // case-insensitive substring test on the trimmed text: typing " Al " becomes al, which
            // keeps Sally and ALEX but drops Bob.
            if (mHoldr.search.getText().toString().trim().length() > 0) {
                String searchText = mHoldr.search.getText().toString().trim().toLowerCase();
                List<SparseUser> users = new ArrayList<>();
                for (SparseUser user : mProfile.getFollowers()) {
                    if (user.getNickname()
                            .toLowerCase()
                            .contains(searchText)) {
                        users.add(user);
                    }
                }
                mAdapter.setItems(users);
            }
            else {
                mAdapter.setItems(mProfile.getFollowers());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onSendClick(ImageView send) {
        // With no selection nothing is sent: the event is tracked with value 0 and a dialog asks
        // the user to choose at least one person.
        Set<SparseUser> users = mAdapter.getSelectedUsers();
        if (users.isEmpty()) {
            GAUtil.trackEvent(ShowActivity.this, "show", "send", "empty", 0);
            new AlertDialog.Builder(ShowActivity.this)
                    .setTitle(R.string.must_choose_one_user_title)
                    .setMessage(R.string.must_choose_one_user_message)
                    .setPositiveButton(R.string.ok,null)
                    .create()
                    .show();
        }
        else {
            // Ids follow the set's iteration order. The tracked value is the number of recipients,
            // so three chosen users send 3.
            List<Integer> ids = new ArrayList<>();
            for(SparseUser user : users) {
                ids.add(user.getId());
            }
            GAUtil.trackEvent(ShowActivity.this, "show", "send", "", ids.size());

            final ProgressDialog dialog = ProgressDialog.show(ShowActivity.this,
                    "Sending", "Please wait...", true);
            // The request runs on the AsyncTask thread pool and its result comes back on the main
            // thread, where dismissing the dialog, showing toasts and finishing are allowed. The
            // message may be empty.
            mSendSubscription = mApi.showPicture(mPicture.getId(), mHoldr.message.getText().toString(), ids)
                    .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Response>() {
                        @Override
                        public void call(Response response) {
                            dialog.dismiss();
                            Toast.makeText(ShowActivity.this, R.string.picture_successfully_showed, Toast.LENGTH_SHORT)
                                    .show();
                            finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure the screen stays open with the selection intact, so the
                            // user can send again; each send replaces mSendSubscription with the
                            // new one.
                            Logger.error(throwable);
                            dialog.dismiss();
                            Toast.makeText(ShowActivity.this, R.string.problem_showing_picture, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
        }
    }
}
