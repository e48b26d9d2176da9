/*
 * Lets the user pick an existing photo from the system image picker, copies it into a cache file
 * held in mFile, reads the photo's EXIF location and passes that location to snap point creation.
 * onCreate creates the target file and opens the picker. onActivityResult shows the chosen image
 * and copies it, either by filesystem path or by streaming the content URI in the background when
 * no path resolves. A photo without a location sends the user back to the picker. Accepting writes
 * the displayed bitmap back to mFile and starts CreateSnapPointActivity, whose result
 * PhotoActivity turns into an upload.
 */
package com.welnenix.snapoint.activities.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.welnenix.snapoint.R;
import com.welnenix.snapoint.activities.CreateSnapPointActivity;
import com.welnenix.snapoint.annotations.SaveInteger;
import com.welnenix.snapoint.annotations.SaveParcelable;
import com.welnenix.snapoint.holdr.Holdr_ActivityShare;
import com.welnenix.snapoint.intents.Requests;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.challenges.PhotoChallenge;
import com.welnenix.snapoint.utils.GAUtil;
import com.welnenix.snapoint.utils.Logger;
import com.welnenix.snapoint.views.social.PictureSocialOptionsView;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CameraRollPictureActivity extends PhotoActivity {

    /**
     * Destination of every copy of the picked photo, and the file that getFile hands to the
     * editor, the bitmap save, the share intent and the upload.
     */
    @SaveParcelable("file")
    Uri mFile;
    /**
     * Both sizes come from the launch intent, defaulting to 0, and are returned unboxed by
     * getImageWidth and getImageHeight.
     */
    @SaveInteger("screenWidth")
    private Integer mScreenWidth;
    @SaveInteger("screenHeight")
    private Integer mScreenHeight;

    private Holdr_ActivityShare mHoldr;
    /**
     * EXIF location of the picked photo. Null means the photo has none, which makes onAcceptClick
     * do nothing and makes checkLocation reopen the picker.
     */
    @SaveParcelable("location")
    private Location mLocation;

    /**
     * The extra keys must match the ones read in onCreate. "photoChallenge" is also read by
     * PhotoActivity.onCreate, and a null challenge simply leaves mChallenge null.
     */
    public static Intent getIntent(Context context, int screenWidth, int screenHeight,
                                   PhotoChallenge challenge) {
        Intent i = new Intent(context, CameraRollPictureActivity.class);
        i.putExtra("screenWidth", screenWidth);
        i.putExtra("screenHeight", screenHeight);
        i.putExtra("photoChallenge", challenge);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);

        // Registers this activity as listener for both the share layout and its social options
        // view. PhotoActivity implements both listener interfaces.
        mHoldr = new Holdr_ActivityShare(findViewById(android.R.id.content));
        mHoldr.setListener(this);
        mHoldr.socialOptionsView.setListener(this);

        mScreenWidth = getIntent().getIntExtra("screenWidth", 0);
        mScreenHeight = getIntent().getIntExtra("screenHeight", 0);

        mChallenge = (PhotoChallenge) getIntent().getSerializableExtra("photoChallenge");

        // Every copy path in onActivityResult writes into this file, so it is created before the
        // picker opens. A restored activity keeps its saved file and shows it again instead.
        if (!wasRecreated()) {
            // createImageFile returns null if the cache file cannot be created.
            mFile = createImageFile();

            launchImagePicker();
        } else {
            loadImage(mFile);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super feeds the Facebook callback manager and handles the editor and snap point results.
        // On a non-OK result it also reloads getFile into the view before this method finishes the
        // activity.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Requests.PICK_PHOTO) {
                GAUtil.trackEvent(this, "camera", "camera_roll", "image_chosen", 0);
                Uri file = data.getData();
                // The picked URI is displayed straight away, independent of whether the later copy
                // into mFile succeeds.
                loadImage(file);
                // Content URIs are first resolved to a path through
                // Picture.getFilepathFromContentUri, and they are streamed through the content
                // resolver only when that yields nothing. Any other scheme is treated as a direct
                // filesystem path.
                if (file.getScheme().contains("content")) {
                    Logger.debug("image picker uri: " +file.toString());
                    String pathOnDisk = Picture.getFilepathFromContentUri(this, file);
                    if (!TextUtils.isEmpty(pathOnDisk)) {
                        // Content provider method
                        copyFile(new File(pathOnDisk), new File(mFile.getPath()));
                        // The location is read from the original file, so it is available as soon
                        // as the synchronous copy returns.
                        mLocation = Picture.getLocationFromExif(pathOnDisk);
                        checkLocation();
                    } else {
                        // No usable path exists, so the copy runs off the main thread and the
                        // location is read later from mFile once the copy has been written.
                        runCopyFileFromContentUri(file);
                    }
                } else {
                    // copyFile only logs an IOException, so the location check below still runs
                    // even if this copy fails.
                    copyFile(new File(file.getPath()), new File(mFile.getPath()));
                    mLocation = Picture.getLocationFromExif(file.getPath());
                    checkLocation();
                }
            }
        } else {
            if (requestCode == Requests.PICK_PHOTO) {
                // A cancelled pick leaves nothing to show, so the activity closes.
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves the screen directly. It reopens the picker, asking for confirmation
        // first when the editor changed the image, and cancelling the picker then finishes the
        // activity through onActivityResult.
        if (mEdited) {
            new AlertDialog.Builder(this).setTitle("Discard Picture")
                  .setMessage("Are you sure you want to discard your changes?")
                  .setNegativeButton("Cancel", null)
                  .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int which) {
                        launchImagePicker();
                    }
                  }).create().show();
        } else {
            launchImagePicker();
        }
    }

    @Override
    protected PictureSocialOptionsView getSocialOptionsView() {
        return mHoldr.socialOptionsView;
    }

    @Override
    protected ImageView getInstagramButton() {
        return mHoldr.instagramButton;
    }

    @Override
    protected EditText getCaption() {
        return mHoldr.caption;
    }

    @Override
    protected void trackFacebookClick() {
        // The event value is 0 when at least one social account is checked and 1 when none is.
        GAUtil.trackEvent(this, "camera_roll", "facebook_click", "", !getSocialOptionsView().getCheckedSocialAccountIds().isEmpty() ? 0 : 1);
    }

    @Override
    protected void trackInstagramClick() {
        // The event value is 0 while Instagram sharing is switched on and 1 while it is off.
        GAUtil.trackEvent(this, "camera_roll", "instagram_click", "", mInstagramChecked ? 0 : 1);
    }

    @Override
    protected void trackEditClick() {
        GAUtil.trackEvent(this, "camera_roll", "edit_click", "", 0);
    }

    @Override
    protected void trackCancelClick() {
        GAUtil.trackEvent(this, "camera_roll", "cancel_click", "", 0);
    }

    @Override
    protected void trackAcceptClick() {
        GAUtil.trackEvent(this, "camera_roll", "accept_click", "", 0);
    }

    @Override
    protected void trackUpload() {
        GAUtil.trackEvent(this, "camera_roll", "upload", "", 0);
    }

    @Override
    protected Uri getFile() {
        return mFile;
    }

    @Override
    protected void setFile(Uri file) {
        mFile = file;
    }

    @Override
    protected ImageView getImageView() {
        return mHoldr.capturedImage;
    }

    @Override
    protected int getImageWidth() {
        return mScreenWidth;
    }

    @Override
    protected int getImageHeight() {
        return mScreenHeight;
    }

    @Override
    public void onAcceptClick(ImageView accept) {
        trackAcceptClick();

        // Accept does nothing without a location, because the snap point is created from it, nor
        // while the image is still loading.
        if (mLocation != null && mHoldr.capturedImage.getDrawable() != null) {
            // Writes the bitmap Glide placed in the view back over mFile as JPEG on the thread
            // pool. The snap point screen starts without waiting for that write, and its result
            // reaches PhotoActivity.onActivityResult, which uploads getFile.
            new SaveBitmapToFileTask(((GlideBitmapDrawable) mHoldr.capturedImage.getDrawable()).getBitmap(), mFile).executeOnExecutor(
                  AsyncTask.THREAD_POOL_EXECUTOR);

            startActivityForResult(CreateSnapPointActivity.getIntent(this, mLocation),
                  Requests.CREATE_SNAP_POINT_REQUEST);
        }
    }

    private void launchImagePicker() {
        // The choice comes back to onActivityResult under Requests.PICK_PHOTO.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, Requests.PICK_PHOTO);
    }

    private void loadImage(Uri uri) {
        // Glide loads asynchronously, so capturedImage may briefly have no drawable, which
        // onAcceptClick checks for.
        Glide.with(this)
              .load(uri)
              .fitCenter()
              .into(mHoldr.capturedImage);
    }

    private void checkLocation() {
        // Runs after each copy. A missing location shows a toast and reopens the picker, and the
        // next pick overwrites mFile.
        if (mLocation == null) {
            Toast.makeText(this, "Selected photo doesn't contain Location data. Select another photo.", Toast.LENGTH_SHORT).show();
            launchImagePicker();
        }
    }

    private void showParseError() {
        // Used when streaming from the content URI fails. Unlike a missing location, this ends the
        // activity.
        Toast.makeText(this, "Problem parsing file. Please try again", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void runCopyFileFromContentUri(final Uri contentUri) {
        // copyFileFromContentUri reports I/O failure as false rather than as an error, so both
        // callbacks can end in showParseError. Results are observed on the main thread because
        // they show toasts and start the picker.
        copyFileFromContentUri(contentUri)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Action1<Boolean>() {
                  @Override
                  public void call(Boolean result) {
                      if (result) {
                          mLocation = Picture.getLocationFromExif(mFile.getPath());
                          checkLocation();
                      } else {
                          showParseError();
                      }
                  }
              }, new Action1<Throwable>() {

                  @Override
                  public void call(Throwable throwable) {
                      Logger.error(throwable);
                      showParseError();
                  }
              });
    }
}
