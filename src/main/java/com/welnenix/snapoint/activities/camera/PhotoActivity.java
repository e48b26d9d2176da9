/*
 * Base screen for sharing a photo. Subclasses supply the image file, the views and the event
 * tracking through abstract methods, and this class runs the shared flow. The photo can be opened
 * in the image editor, which writes back to the same file. Facebook sharing is enabled through a
 * login flow that creates or refreshes the linked social account. When the snap point screen
 * returns an id, the file, caption, checked account ids and challenge go to PictureUploadService
 * and the activity finishes. Helpers copy pictures into the subclass file synchronously, from a
 * content URI in the background, or from a bitmap as JPEG.
 */
package com.welnenix.snapoint.activities.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.aviary.android.feather.common.utils.IOUtils;
import com.aviary.android.feather.sdk.FeatherActivity;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.welnenix.snapoint.R;
import com.welnenix.snapoint.activities.EasySaveActivity;
import com.welnenix.snapoint.annotations.SaveSerializable;
import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.holdr.Holdr_ActivityShare;
import com.welnenix.snapoint.holdr.Holdr_ViewPictureSocialOptions;
import com.welnenix.snapoint.intents.Requests;
import com.welnenix.snapoint.model.SocialAccount;
import com.welnenix.snapoint.model.SocialPlatform;
import com.welnenix.snapoint.model.challenges.PhotoChallenge;
import com.welnenix.snapoint.services.PictureUploadService;
import com.welnenix.snapoint.social.SocialAccountsManager;
import com.welnenix.snapoint.utils.GAUtil;
import com.welnenix.snapoint.utils.Logger;
import com.welnenix.snapoint.views.social.PictureSocialOptionsView;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class PhotoActivity extends EasySaveActivity implements Holdr_ViewPictureSocialOptions.Listener,
      Holdr_ActivityShare.Listener {

    /**
     * Filled by the inject call in onCreate and used only by the Facebook login callback.
     */
    @Inject SocialAccountsManager mSocialManager;

    /**
     * Created in onCreate and given every activity result, so Facebook login results reach
     * mFacebookCallback.
     */
    protected CallbackManager mCallbackManager;
    /**
     * Set once the editor reports a changed bitmap and never cleared in this class. Subclasses
     * read it to confirm discarding changes.
     */
    protected boolean mEdited;
    /**
     * When set, uploadPicture also opens the system share chooser.
     */
    protected boolean mInstagramChecked;

    /**
     * May be null and is passed unchanged to the upload service.
     */
    @SaveSerializable("challenge")
    protected PhotoChallenge mChallenge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((SnapPointApp) getApplicationContext()).inject(this);

        // setStatusBarColor exists only from API 21 on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        }

        mChallenge = (PhotoChallenge) getIntent().getSerializableExtra("photoChallenge");

        mCallbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result reaches the callback manager first, whatever the request code, so Facebook
        // login results are delivered.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Requests.START_AVIARY) {
                Bundle extra = data.getExtras();
                if (extra != null) {
                    // image has been changed by user?
                    boolean changed = extra.getBoolean("bitmap-changed");
                    if (changed) {
                        mEdited = true;
                        GAUtil.trackEvent(this, "photo", "aviary_change", "", 0);
                        // The file keeps the same URI after editing, so skipping the memory cache
                        // keeps an old bitmap for that URI from being shown.
                        Glide.with(this)
                              .load(getFile())
                              .fitCenter()
                              .skipMemoryCache(true)
                              .into(getImageView());
                    } else {
                        GAUtil.trackEvent(this, "photo", "no_aviary_change", "", 0);
                    }
                }
            } else if (requestCode == Requests.CREATE_SNAP_POINT_REQUEST) {
                // The snap point id falls back to -1 when the result carries none.
                uploadPicture(data.getIntExtra("snapPointId", -1));
            }
        } else {
            // Any non-OK result, for any request, reloads the file while bypassing the memory
            // cache.
            Glide.with(this)
                  .load(getFile())
                  .fitCenter()
                  .skipMemoryCache(true)
                  .into(getImageView());
        }
    }

    @Override
    public void onInstagramButtonClick(ImageView instagramButton) {
        mInstagramChecked = !mInstagramChecked;
        // The icon mirrors the new state, so the button acts as a toggle.
        getInstagramButton().setImageResource(mInstagramChecked ? R.drawable.instagram_on : R.drawable.instagram_off);
    }

    @Override
    public void onEditClick(ImageView edit) {
        trackEditClick();
        startAviary();
    }

    /**
     * Empty here, so each subclass supplies its own accept behaviour.
     */
    @Override
    public void onAcceptClick(ImageView accept) {

    }

    @Override
    public void onFacebookButtonClick(ImageView facebookButton) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(mCallbackManager, mFacebookCallback);

        if (token != null) {
            if (token.getPermissions().contains("publish_actions")) {
                getSocialOptionsView().flipFacebookState();
            } else {
                loginManager.logInWithPublishPermissions(this, Arrays.asList("publish_actions"));
            }
        } else {
            loginManager.logInWithReadPermissions(this, Arrays.asList("user_friends"));
        }
    }

    /**
     * On success, this either updates the token of the linked Facebook account or creates an
     * account for the Facebook platform. In both cases Facebook is toggled on only if
     * publish_actions was granted. Cancel and error do nothing.
     */
    private FacebookCallback<LoginResult> mFacebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(final LoginResult loginResult) {
            AccessToken token = loginResult.getAccessToken();

            if (token != null) {
                if (mSocialManager.facebookLinked()) {
                    // Just update token
                    mSocialManager.updateToken(mSocialManager.getAccountByPlatformType(SocialPlatform.Type.FACEBOOK), token.getToken())
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(new Action1<Boolean>() {
                              @Override
                              public void call(Boolean aBoolean) {
                                  if (loginResult.getAccessToken().getPermissions().contains("publish_actions")) {
                                      getSocialOptionsView().flipFacebookState();
                                  }
                              }
                          }, new Action1<Throwable>() {
                              @Override
                              public void call(Throwable throwable) {
                                  Logger.debug("problem updating token");
                                  Logger.error(throwable);
                              }
                          });
                } else {
                    // Create account
                    SocialPlatform facebook = mSocialManager.getSocialPlatform(SocialPlatform.Type.FACEBOOK);
                    if (facebook != null) {
                        mSocialManager.createSocialAccount(facebook.getId(), token.getToken())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(new Action1<SocialAccount>() {
                                  @Override
                                  public void call(SocialAccount socialAccount) {
                                      if (loginResult.getAccessToken().getPermissions().contains("publish_actions")) {
                                          getSocialOptionsView().flipFacebookState();
                                      } else {
                                          // Passing null works because the argument is unused. A
                                          // token now exists, so this call requests
                                          // publish_actions.
                                          onFacebookButtonClick(null);
                                      }
                                  }
                              }, new Action1<Throwable>() {
                                  @Override
                                  public void call(Throwable throwable) {
                                      // TODO: problem creating account
                                      Logger.debug("problem creating social account");
                                      Logger.error(throwable);
                                  }
                              });
                    } else {
                        // TODO: problem, no fb platform
                        Crashlytics.logException(new IllegalStateException("Tried to create Facebook account but no Facebook Social Platform"));
                    }
                }
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException error) {
        }
    };

    protected void sharePicture() {
        // Sends the file and the caption with " #SnapPoint" appended through a chooser. It is
        // called from uploadPicture when Instagram is checked.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, getFile());
        share.putExtra(Intent.EXTRA_TEXT, getCaption().getText().toString() + " #SnapPoint");
        startActivity(Intent.createChooser(share, "Share to"));
    }

    protected void uploadPicture(int pointId) {
        // The keyboard is hidden while the caption view still has a window token. The service and
        // share chooser start before finish closes the activity, and an empty caption is sent as
        // an empty string.
        trackUpload();
        String caption = !TextUtils.isEmpty(getCaption().getText()) ? getCaption().getText().toString() : "";

        hideKeyboard();

        startService(PictureUploadService.getIntent(this, getFile(), pointId, caption,
              (ArrayList) getSocialOptionsView().getCheckedSocialAccountIds(), mChallenge));

        if (mInstagramChecked) {
            sharePicture();
        }

        finish();
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Relies on the caption's window token, so this works only while that view is attached.
        imm.hideSoftInputFromWindow(getCaption().getWindowToken(), 0);
    }

    /**
     * Creates an empty .jpg in the external cache directory, named "snappoint_" plus a
     * yyyyMMdd_HHmmss timestamp. createTempFile appends a unique suffix, so two calls in the same
     * second still get different files. On any failure it shows a toast and returns null.
     */
    protected Uri createImageFile() {
        Uri uri;
        try {
            // Create an image file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "snappoint_" + timeStamp + "_";
            File storageDir = getExternalCacheDir();
            File image = File.createTempFile(imageFileName, ".jpg", storageDir);

            uri = Uri.fromFile(image);
        } catch (Exception e) {
            Logger.debug("This is why we can't have nice things");
            Toast.makeText(this, "Problem starting Camera, please try again", Toast.LENGTH_SHORT).show();
            uri = null;
        }

        return uri;
    }

    protected abstract void trackFacebookClick();

    protected abstract void trackInstagramClick();

    protected abstract void trackEditClick();

    protected abstract void trackCancelClick();

    protected abstract void trackAcceptClick();

    protected abstract void trackUpload();

    /**
     * The single file used as the editor's input and output, the share stream, the upload source
     * and the destination of every copy helper.
     */
    protected abstract Uri getFile();

    protected abstract void setFile(Uri file);

    protected abstract ImageView getImageView();

    protected abstract int getImageWidth();

    protected abstract int getImageHeight();

    protected abstract PictureSocialOptionsView getSocialOptionsView();

    protected abstract ImageView getInstagramButton();

    protected abstract EditText getCaption();

    protected void startAviary() {
        // getFile is passed both as input data and as "output", so the editor overwrites the
        // picture in place and onActivityResult then reloads it.
        Intent newIntent = new Intent(this, FeatherActivity.class);
        newIntent.setData(getFile());
        newIntent.putExtra("extra-api-key-secret", "YOUR_AVIARY_API_SECRET");
        newIntent.putExtra("tools-list", new String[]{
              "EFFECTS",
              "DRAW",
              "MEME",
              "TEXT",
              "STICKERS",
              "SPLASH",
              "CROP",
              "BORDERS",
              "SHARPNESS",
              "BLUR",
              "BRIGHTNESS",
              "CONTRAST",
              "SATURATION",
              "REDEYE",
              "WHITEN",
              "ENHANCE"});
        newIntent.putExtra("output", getFile());
        startActivityForResult(newIntent, Requests.START_AVIARY);
    }

    /**
     * Overwrites the destination. An IOException is only logged, so callers carry on either way.
     */
    protected void copyFile(File source, File destination) {
        try {
            FileUtils.copyFile(source, destination);
        } catch (IOException error) {
            Logger.error(error);
        }
    }

    /**
     * Nothing runs until subscription, and then the copy runs on the AsyncTask thread pool. The
     * stream emits one value and completes: true once both streams have closed, false on any
     * exception, so I/O failures never arrive as onError.
     */
    protected Observable<Boolean> copyFileFromContentUri(final Uri contentUri) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    try (InputStream input = getContentResolver().openInputStream(contentUri);
                         FileOutputStream output = new FileOutputStream(new File(getFile().getPath()))) {
                        IOUtils.copyFile(input, output);
                    }
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (Exception exception) {
                    Logger.error(exception);
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR));
    }

    /**
     * Compresses the bitmap to JPEG at quality 80 over the given file. The outcome only drives a
     * toast when the write throws.
     */
    protected class SaveBitmapToFileTask extends AsyncTask<Void, Void, Boolean> {
        Bitmap bitmap;
        Uri file;

        public SaveBitmapToFileTask(Bitmap bitmap, Uri file) {
            this.bitmap = bitmap;
            this.file = file;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Boolean result;
            try (FileOutputStream out = new FileOutputStream(file.getPath())) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                result = true;
            } catch (Exception error) {
                Logger.debug("problem saving image: " + error);
                result = false;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (!success) {
                Toast.makeText(PhotoActivity.this, "Problem saving Image", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
