/*
 * Runs the first screen. A stored user with a username goes straight to MainActivity; anyone else
 * picks a Google account and watches an intro animation while login and the login config request
 * run on a thread pool. Results come back on the main thread, where the animation's last callback
 * reads mUser and mLoginConfig to choose the enter-code step, the username step or MainActivity.
 * mLoginFailed is shared between the login callbacks and the Next button, so a username submitted
 * before or after login returns is registered once a login succeeds. A Play Services check gates
 * both the account picker and entry to MainActivity.
 */
package com.welnenix.snapoint.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.welnenix.snapoint.R;
import com.welnenix.snapoint.annotations.SaveSerializable;
import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.content.AccountManager;
import com.welnenix.snapoint.holdr.Holdr_ActivityOnboarding;
import com.welnenix.snapoint.intents.Requests;
import com.welnenix.snapoint.model.DeviceInfo;
import com.welnenix.snapoint.model.LoginConfig;
import com.welnenix.snapoint.model.LoginConfigResult;
import com.welnenix.snapoint.model.User;
import com.welnenix.snapoint.utils.GAUtil;
import com.welnenix.snapoint.utils.Logger;
import com.welnenix.snapoint.utils.PasswordUtil;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;

import javax.inject.Inject;

import retrofit.RetrofitError;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SplashActivity extends EasySaveActivity
        implements Holdr_ActivityOnboarding.Listener {

    @Inject
    Api mApi;
    @Inject
    AccountManager mAccountManager;

    @SaveSerializable("user")
    private User mUser;

    private Holdr_ActivityOnboarding mHoldr;
    /**
     * Account email from the picker, or from the stored user on a retry; fetchUser does nothing
     * while it is empty.
     */
    private String mEmail;
    /**
     * Null until fetchLoginConfig succeeds. It stays null on failure or when the intro ends first,
     * and then animateViewsOut skips the enter-code step.
     */
    private LoginConfig mLoginConfig;
    /**
     * Counts failed push registrations across every getGcmPushKey call made by this activity; it
     * is never reset, so later logins share the remaining retries.
     */
    private int mGcmAttempts = 0;
    /**
     * Set when login errors or when Next is pressed before login has returned. While it is true,
     * the next login result goes on to registerUsername on success or to
     * handleRegisterUsernameError on failure.
     */
    private boolean mLoginFailed;
    private boolean mSuccess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((SnapPointApp) getApplicationContext()).inject(this);

        setContentView(R.layout.activity_onboarding);
        mHoldr = new Holdr_ActivityOnboarding(findViewById(android.R.id.content));
        mHoldr.setListener(this);
        // mAccountManager is only non-null once the injection call above has run.
        mUser = mAccountManager.getUser();
        DeviceInfo deviceInfo = mAccountManager.getUserDevice();

        // An id of 0 or a missing email means no account has logged in here yet, so the account
        // picker starts.
        if (mUser.getId() == 0 || TextUtils.isEmpty(mUser.getEmail())) {
            startAccountChooser();
        } else if (!TextUtils.isEmpty(mUser.getEmail())) {
            // "gcm_dun_effed_up" is what getGcmPushKey returns once its retries run out. Seeing it
            // means the last login sent no real push key, so login runs again in the background.
            if (deviceInfo != null && deviceInfo.getPushKey() != null && deviceInfo.getPushKey().equals("gcm_dun_effed_up")) {
                // try again
                mEmail = mUser.getEmail();
                fetchUser();
            }
            // Without a username, onboarding runs again. Without Play Services, checkPlayServices
            // shows its one dialog, and after an update (request 104) onboarding runs again.
            if (TextUtils.isEmpty(mUser.getUserName())) {
                startAccountChooser();
            } else if (checkPlayServices()) {
                startMainActivity();
                finish();
            }
        } else {
            Crashlytics.getInstance().core.logException(new Exception("Crazy SplashActivity exception"));
            finish();
        }

        // Both inputs share one watcher, so Next follows whichever field was edited last.
        mHoldr.enterCode.addTextChangedListener(mTextWatcher);
        mHoldr.username.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result, from either request, shows the account toast and closes the activity.
        if (resultCode == RESULT_OK) {
            if (requestCode == Requests.CHOOSE_ACCOUNT_REQUEST) {
                // account chosen
                mEmail = data.getStringExtra("authAccount");
                Crashlytics.getInstance().core.setUserEmail(mEmail);
                // Login and config start alongside the intro. Their results must arrive before
                // animateViewsOut's final callback, about 4200 ms later (1000 + 1300 + 1900), or
                // that callback sees the earlier values.
                fetchUser();
                fetchLoginConfig();

                startInitialAnimation();
            } else if (requestCode == Requests.PLAY_SERVICES_RESOLUTION_REQUEST) {
                // update google play services
                startAccountChooser();
            }
        } else {
            Toast.makeText(this, "You must choose an account to continue", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void startAccountChooser() {
        if (checkPlayServices()) {
            // Only Google accounts are offered, and the pick returns to onActivityResult as
            // CHOOSE_ACCOUNT_REQUEST. When Play Services are unavailable, checkPlayServices shows
            // its dialog instead and nothing is launched.
            Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[] { "com.google"},
                    false, null, null, null, null);
            startActivityForResult(intent, Requests.CHOOSE_ACCOUNT_REQUEST);
        }
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // Passes on the data URI this activity was opened with, so a link reaches MainActivity.
        // Callers finish this activity themselves.
        if (getIntent().getData() != null) {
            intent.setData(getIntent().getData());
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_up, R.anim.slide_up_slightly);
    }

    private void fetchUser() {
        // subscribeOn runs login's blocking work on the AsyncTask pool; observeOn brings both
        // callbacks back to the UI thread, where the views and flags are touched.
        if (!TextUtils.isEmpty(mEmail)) {
            login()
                    .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<User>() {
                        @Override
                        public void call(User user) {
                            mUser = user;
                            Crashlytics.getInstance().core.setUserEmail(mUser.getEmail());
                            // login() has already saved the user; here it is saved again and
                            // marked successful only when it has a username.
                            if (!TextUtils.isEmpty(mUser.getUserName())) {
                                mAccountManager.saveUser(user);
                                mSuccess = true;
                            }

                            // Next was pressed while this login was pending, so the typed username
                            // is registered now.
                            if (mLoginFailed) {
                                registerUsername();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.log("Email: " + mEmail);
                            Logger.errorNotify(throwable);
                            // A failure while a username is waiting is shown under the username
                            // field. A first failure only sets the flag, and the next Next press
                            // retries login through fetchUser.
                            if (mLoginFailed) {
                                handleRegisterUsernameError(throwable);
                            }

                            mLoginFailed = true;
                        }
                    });
        }
    }

    private Observable<User> login() {
        return Observable.create(new Observable.OnSubscribe<User>() {
            @Override
            public void call(final Subscriber<? super User> subscriber) {
                // Runs on the subscribing pool thread and every step blocks; an exception thrown
                // here reaches fetchUser's error action.
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(SplashActivity.this);
                // May block through several registration attempts before returning a key or the
                // fallback string.
                String regId = getGcmPushKey(gcm);
                DeviceInfo info = new DeviceInfo();
                info.setManufacturer(Build.MANUFACTURER);
                info.setCarrier("do we really care?");
                info.setModel(Build.MODEL);
                info.setOs("Android");
                info.setPushKey(regId);
                // ANDROID_ID is sent to the server as the device id, alongside the push key.
                info.setDeviceId(Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID));

                String password = PasswordUtil.getPassword(SplashActivity.this);
                Logger.debug(new Gson().toJson(info));
                // The user and device are stored in AccountManager before onNext, so the push-key
                // check in onCreate sees this device's key on the next start.
                User user = mApi.login(mEmail, info, password);
                mAccountManager.saveUser(user);
                mAccountManager.saveDevice(info);
                subscriber.onNext(user);
                subscriber.onCompleted();
            }
        });
    }

    private String getGcmPushKey(GoogleCloudMessaging gcm) {
        String regId;
        try {
            regId = gcm.register("YOUR_GCM_SENDER_ID");
        } catch (Exception e) {
            // Retries by recursion. With the counter starting at 0, six failed register calls in a
            // row return the fallback string: the sixth fails with the counter already at 5.
            if (mGcmAttempts < 5) {
                mGcmAttempts++;
                regId = getGcmPushKey(gcm);
            } else {
                regId = "gcm_dun_effed_up";
            }
        }

        return regId;
    }

    private void registerUsername() {
        // Reads the username field at call time. On success the user is saved and the activity
        // hands over to MainActivity.
        mApi.registerUsername(mHoldr.username.getText().toString())
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User loginResult) {
                        Logger.debug("GREAT SUCCESS!");
                        mUser = loginResult;
                        mSuccess = true;
                        mAccountManager.saveUser(loginResult);
                        startMainActivity();
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleRegisterUsernameError(throwable);
                    }
                });
    }

    private void handleRegisterUsernameError(Throwable throwable) {
        // A 409 status means the name is taken and gets its own message. Any other status, a
        // RetrofitError without a response, or a non-Retrofit throwable shows the generic error.
        if (throwable instanceof RetrofitError) {
            RetrofitError error = (RetrofitError) throwable;
            if (error.getResponse() != null && error.getResponse().getStatus() == 409) {
                mHoldr.usernameError.setText(getString(R.string.username_taken));
            } else {
                mHoldr.usernameError.setText(getString(R.string.error));
            }
        } else {
            mHoldr.usernameError.setText(getString(R.string.error));
        }
        // Undoes what onEnterCodeNextClick hid and disabled, so the username can be edited and
        // submitted again.
        mHoldr.usernameError.setVisibility(View.VISIBLE);
        mHoldr.username.setVisibility(View.VISIBLE);
        mHoldr.feelingLucky.setVisibility(View.VISIBLE);
        mHoldr.usernameSpinner.hide();
        mHoldr.enterCodeNext.setEnabled(true);
    }

    private boolean checkPlayServices() {
        // Returns true only for SUCCESS. Both failure paths show a dialog and return false,
        // leaving the caller to wait for the dialog or its result.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        boolean result;
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                // The dialog's result returns to onActivityResult, which reopens the account
                // picker on RESULT_OK.
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, Requests.PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Crashlytics.getInstance().core.logException(new Exception("User's device not supported with Google Play??"));
                new AlertDialog.Builder(this)
                        .setTitle("Device Not Supported")
                        .setMessage("Sorry, your device is not supported by Google Play Services.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // With no way to recover, pressing OK closes the activity.
                                finish();
                            }
                        })
                        .create()
                        .show();
            }

            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Built as a field initializer, so it already exists when onCreate attaches it to both inputs.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Next is enabled only while the edited field holds at least one character.
            mHoldr.enterCodeNext.setEnabled(s.length() > 0);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    @Override
    public void onFeelingLuckyClick(TextView feelingLucky) {
        GAUtil.trackEvent(this, "onboarding", "feeling_lucky_click", "", 0);
        setRandomUsername();
    }

    @Override
    public void onEnterCodeNextClick(ImageView view) {
        // Alpha 1.0 marks the enter-code step as fully shown; otherwise the press is treated as a
        // username submission.
        if (mHoldr.enterCodeContainer.getVisibility() == View.VISIBLE &&
                mHoldr.enterCodeContainer.getAlpha() == 1.0f) {
            GAUtil.trackEvent(this, "onboarding", "enter_code", mHoldr.enterCode.getText().toString(), 0);
            // A user who already has a username skips the username step.
            if (mUser != null && !TextUtils.isEmpty(mUser.getUserName())) {
                startMainActivity();
                finish();
            } else {
                animateEnterCodeOut();
            }
        } else {
            // Hides the username inputs and shows the spinner while the request runs;
            // handleRegisterUsernameError restores them on failure.
            mHoldr.username.setVisibility(View.INVISIBLE);
            mHoldr.feelingLucky.setVisibility(View.INVISIBLE);
            mHoldr.usernameError.setVisibility(View.INVISIBLE);
            mHoldr.usernameSpinner.show();
            mHoldr.enterCodeNext.setEnabled(false);

            // With a signed-in user (an id; the stored user is never null), register now. With an
            // earlier failure, retry login, which then registers. Otherwise mark it so the pending
            // login registers once it returns.
            if (mUser != null && mUser.getId() != 0) {
                registerUsername();
            } else if (mLoginFailed) {
                fetchUser();
            } else {
                mLoginFailed = true;
            }
        }
    }

    private void fetchLoginConfig() {
        // The result only fills mLoginConfig, which animateViewsOut reads when the intro ends.
        mApi.getLoginConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .subscribe(new Action1<LoginConfigResult>() {
                    @Override
                    public void call(LoginConfigResult loginConfigResult) {
                        mLoginConfig = loginConfigResult.getConfig();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // ignored; mLoginConfig stays null
                    }
                });
    }

    private void startInitialAnimation() {
        // Each view starts offset by a share of the map's size and animates back to 0. With a 1080
        // px wide map, snap starts 540 px to the left and point 540 px to the right; integer
        // division truncates odd sizes.
        mHoldr.logo.setTranslationY(-mHoldr.map.getHeight() / 2);
        mHoldr.snap.setTranslationX(-mHoldr.map.getWidth() / 2);
        mHoldr.point.setTranslationX(mHoldr.map.getWidth() / 2);
        mHoldr.rightHere.setTranslationY(mHoldr.map.getHeight() / 4);
        mHoldr.rightNow.setTranslationX(mHoldr.rightNow.getWidth());
        mHoldr.logoFire.setTranslationY(mHoldr.logoFire.getHeight() / 2);
        mHoldr.enterCodeContainer.setTranslationX(mHoldr.map.getWidth() / 2);
        mHoldr.usernameContainer.setTranslationX(mHoldr.map.getWidth() / 2);
        // Next stays disabled until one of the inputs has text.
        mHoldr.enterCodeNext.setEnabled(false);

        mHoldr.logo.animate().alpha(1.0f).translationY(0).setDuration(1000)
                .setInterpolator(new DecelerateInterpolator()).start();
        mHoldr.snap.animate().alpha(1.0f).translationX(0).setDuration(500).setStartDelay(500)
                .setInterpolator(new AccelerateInterpolator()).start();
        mHoldr.point.animate().alpha(1.0f).translationX(0).setDuration(500).setStartDelay(500)
                .setInterpolator(new AccelerateInterpolator()).start();
        mHoldr.map.animate().alpha(1.0f).setDuration(500).setStartDelay(500)
                .setInterpolator(new LinearInterpolator()).start();
        // rightHere starts after 500 ms and lasts 500 ms, so it ends at about 1000 ms; its end
        // action starts the second phase.
        mHoldr.rightHere.animate().alpha(1.0f).translationY(0).setDuration(500).setStartDelay(500)
                .setInterpolator(new AccelerateInterpolator()).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // These three wait another 1000 ms and run for 300 ms, so logoFire ends
                        // about 2300 ms after the start and triggers animateViewsOut.
                        mHoldr.rightNow.animate().alpha(1.0f).translationX(0).setDuration(300)
                                .setStartDelay(1000).setInterpolator(new AccelerateInterpolator()).start();
                        mHoldr.logo.animate().alpha(0.0f).translationY(-mHoldr.logo.getHeight() / 2).setDuration(300)
                                .setStartDelay(1000).setInterpolator(new AccelerateInterpolator()).start();
                        mHoldr.logoFire.animate().alpha(1.0f).translationY(0).setDuration(300)
                                .setStartDelay(1000).setInterpolator(new AccelerateInterpolator()).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                animateViewsOut();
                            }
                        }).start();
                    }
                }).start();
    }

    private void animateViewsOut() {
        // Delays are staggered at 1000, 1200 and 1400 ms. Point starts last and ends after 1900
        // ms, so its end action runs once all five views are gone.
        animateViewOut(mHoldr.snap, 1000, 500, null);
        animateViewOut(mHoldr.logoFire, 1200, 500, null);
        animateViewOut(mHoldr.rightHere, 1200, 500, null);
        animateViewOut(mHoldr.rightNow, 1200, 500, null);
        animateViewOut(mHoldr.point, 1400, 500, new Runnable() {
            @Override
            public void run() {
                mHoldr.enterCodeNext.setVisibility(View.VISIBLE);
                mHoldr.enterCodeNext.setAlpha(0.0f);
                // A null config here means the request failed or has not answered yet; the case is
                // recorded as an analytics event.
                if (mLoginConfig == null) {
                    GAUtil.trackEvent(SplashActivity.this, "onboarding", "login_config_null", "", 0);
                }

                // Chooses the next step from whatever has arrived by now. A config asking for a
                // code comes first, then a user with a username goes to MainActivity, and anyone
                // else gets username creation.
                if (mLoginConfig != null && mLoginConfig.isShowEnterCode()) {
                    animateEnterCodeIn();
                } else if (mUser != null && !TextUtils.isEmpty(mUser.getUserName())) {
                    startMainActivity();
                    finish();
                } else {
                    animateUsernameIn();
                }
            }
        });
    }

    private void animateViewIn(View view, int duration, Runnable withEndAction) {
        // Animates back to translationX 0 and full opacity; callers set any offset or zero alpha
        // beforehand.
        view.animate().alpha(1.0f).translationX(0).setDuration(duration)
                .setInterpolator(new LinearInterpolator()).withEndAction(withEndAction).start();
    }

    private void animateViewOut(View view, int delay, int duration, Runnable endAction) {
        // Fades out while sliding left by a quarter of the map width, e.g. -270 px for a 1080 px
        // map; the end action runs after the delay plus the duration.
        view.animate().alpha(0.0f).setDuration(duration).translationX(-mHoldr.map.getWidth() / 4).setStartDelay(delay)
                .setInterpolator(new LinearInterpolator()).withEndAction(endAction).start();
    }

    private void animateEnterCodeIn() {
        animateViewIn(mHoldr.header, 300, null);
        animateViewIn(mHoldr.subheader, 300, null);
        // Made visible at alpha 0 so the fade-in starts from transparent.
        mHoldr.enterCodeContainer.setVisibility(View.VISIBLE);
        mHoldr.enterCodeContainer.setAlpha(0.0f);
        animateViewIn(mHoldr.enterCodeContainer, 300, null);
        animateViewIn(mHoldr.enterCodeNext, 300, new Runnable() {
            @Override
            public void run() {
                showKeyboard(mHoldr.enterCode);
            }
        });
    }

    private void animateEnterCodeOut() {
        // Disabled so a second press cannot fire while the container slides away.
        mHoldr.enterCodeNext.setEnabled(false);
        animateViewOut(mHoldr.enterCodeContainer, 0, 500, new Runnable() {
            @Override
            public void run() {
                // Made invisible once faded, so it no longer takes input, and the username step
                // follows.
                mHoldr.enterCodeContainer.setVisibility(View.INVISIBLE);
                animateUsernameIn();
            }
        });
    }

    private void animateUsernameIn() {
        animateViewIn(mHoldr.header, 300, null);
        mHoldr.usernameContainer.setVisibility(View.VISIBLE);
        // Reuses the header for the username prompt and hides the code subheader.
        mHoldr.header.setText(getString(R.string.create_username));
        mHoldr.subheader.setVisibility(View.INVISIBLE);
        animateViewIn(mHoldr.usernameContainer, 300, null);
        animateViewIn(mHoldr.enterCodeNext, 300, new Runnable() {
            @Override
            public void run() {
                showKeyboard(mHoldr.username);
            }
        });
    }

    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Called from animation end actions, after the target input is already visible.
        imm.showSoftInput(view, 0);
    }

    private void hideKeyboard(EditText view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void setRandomUsername() {
        String[] randomUsernames = getResources().getStringArray(R.array.random_usernames);
        // Math.random gives a value in [0,1), so the floored product is an index from 0 to
        // length-1; e.g. 0.73 × 10 = 7.3 gives index 7. The array must not be empty.
        int randomIndex = (int) Math.floor(Math.random() * randomUsernames.length);
        mHoldr.username.setText(randomUsernames[randomIndex]);
    }
}
