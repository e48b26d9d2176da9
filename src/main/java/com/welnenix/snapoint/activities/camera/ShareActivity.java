/*
 * Takes an image shared into the app through an ACTION_SEND intent, copies it into the file that
 * createImageFile creates, and reads its EXIF location. The activity closes with a toast when the
 * photo has no location or cannot be read. The copy is made directly when a readable file path is
 * available. Otherwise it goes through copyFileFromContentUri, whose Boolean result is handled on
 * the main thread. Accepting writes the displayed bitmap back to mFile on a background thread and
 * opens CreateSnapPointActivity with that location, while the overrides hand PhotoActivity the
 * views, file and tracking it needs.
 */
package com.welnenix.snapoint.activities.camera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.welnenix.snapoint.R;
import com.welnenix.snapoint.activities.CreateSnapPointActivity;
import com.welnenix.snapoint.annotations.SaveSerializable;
import com.welnenix.snapoint.holdr.Holdr_ActivityShare;
import com.welnenix.snapoint.intents.Requests;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.utils.GAUtil;
import com.welnenix.snapoint.utils.Logger;
import com.welnenix.snapoint.views.social.PictureSocialOptionsView;

import java.io.File;
import java.io.IOException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShareActivity extends PhotoActivity {

    @SaveSerializable ("sourceFile") Uri mSourceFile;
    /**
     * This is the copy target; setFile lets PhotoActivity replace it, and onAcceptClick saves into
     * whatever it holds at that moment.
     */
    @SaveSerializable ("file") Uri mFile;

    private Holdr_ActivityShare mHoldr;
    /**
     * Stays null until EXIF has been read, and onAcceptClick does nothing while it is null.
     */
    private Location mLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        mHoldr = new Holdr_ActivityShare(findViewById(android.R.id.content));
        mHoldr.setListener(this);

        mHoldr.socialOptionsView.setListener(this);

        // Only share intents are handled; any other launch shows the layout without loading an
        // image.
        if(Intent.ACTION_SEND.equals(getIntent().getAction())){
            if(getIntent().getExtras().containsKey(Intent.EXTRA_STREAM)){

                // The target file is created before either branch runs, so both the direct copy
                // and the content copy write to the same path.
                mFile = createImageFile();

                // this is a share, so grab the image
                final Uri file = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
                // A content Uri is first resolved to a real path. If that fails, or the path lies
                // inside the app's own data directory, the image is streamed from the Uri instead,
                // and its location is checked later in the subscriber.
                if(file.getScheme().contains("content")){ // could be from the gallery
                    Logger.debug("share uri: " + file.toString());
                    String filePath = Picture.getFilepathFromContentUri(this, file);
                    if(!TextUtils.isEmpty(filePath) && !isInAppDataDir(new File(filePath))) {
                        copyFile(new File(filePath), new File(mFile.getPath()));
                        mLocation = Picture.getLocationFromExif(filePath);
                        checkLocation();
                    }else{
                        runCopyFileFromContentUri(file);
                    }
                }else{ // file:// presumably
                    // Unlike content Uris, a file Uri inside the app's data directory has no
                    // fallback and closes the activity.
                    if(isInAppDataDir(new File(file.getPath()))){
                        showParseError();
                        return;
                    }
                    copyFile(new File(file.getPath()), new File(mFile.getPath()));
                    mLocation = Picture.getLocationFromExif(file.getPath());
                    checkLocation();
                }

                // must have a proper layout for Glide to load and fit the image
                mHoldr.capturedImage.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener is removed first so the image is loaded once rather
                                // than on every later layout pass.
                                mHoldr.capturedImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                // The preview is loaded from the shared Uri, not from the copy in
                                // mFile.
                                loadImage(file);
                            }
                        });
            }else{
                Logger.debug("YUNO STREAM?!?!?");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // mEdited comes from PhotoActivity; unsaved changes need confirmation before the activity
        // is closed.
        if(mEdited){
            new AlertDialog.Builder(this)
                    .setTitle("Discard Picture")
                    .setMessage("Are you sure you want to discard your changes?")
                    .setNegativeButton("Cancel", null)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ShareActivity.this.finish();
                        }
                    })
                    .create().show();
        }else {
            super.onBackPressed();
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
        // The value is 0 when at least one social account is checked and 1 when none are.
        GAUtil.trackEvent(this, "share", "facebook_click", "", !getSocialOptionsView().getCheckedSocialAccountIds().isEmpty() ? 0 : 1);
    }

    @Override
    protected void trackInstagramClick() {
        // Same convention: 0 when Instagram is checked, 1 otherwise.
        GAUtil.trackEvent(this, "share", "instagram_click", "", this.mInstagramChecked ? 0 : 1);
    }

    @Override
    protected void trackEditClick() {
        GAUtil.trackEvent(this, "share", "edit_click", "", 0);
    }

    @Override
    protected void trackCancelClick() {
        GAUtil.trackEvent(this, "share", "cancel_click", "", 0);
    }

    @Override
    protected void trackAcceptClick() {
        GAUtil.trackEvent(this, "share", "accept_click", "", 0);
    }

    @Override
    protected void trackUpload() {
        GAUtil.trackEvent(this, "share", "upload", "", 0);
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
        // Reads 0 until the view has been laid out, which is why image loading waits for the first
        // layout pass.
        return mHoldr.capturedImage.getWidth();
    }

    @Override
    protected int getImageHeight() {
        return mHoldr.capturedImage.getHeight();
    }

    @Override
    public void onAcceptClick(ImageView view) {
        trackAcceptClick();
        // nothing to save while the image is still loading
        if(mLocation != null && mHoldr.capturedImage.getDrawable() != null) {
            // save the file; Glide 3 set the image as a GlideBitmapDrawable, which is not a
            // BitmapDrawable
            new SaveBitmapToFileTask(((GlideBitmapDrawable) mHoldr.capturedImage.getDrawable()).getBitmap(), mFile)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // This runs right after the save task is queued and does not wait for the bitmap to be
            // written.
            startActivityForResult(CreateSnapPointActivity.getIntent(this, mLocation), Requests.CREATE_SNAP_POINT_REQUEST);
        }
    }

    private void loadImage(Uri imageUri){
        // load the image
        Glide
                .with(this)
                .load(imageUri)
                .fitCenter()
                .into(mHoldr.capturedImage);
    }

    private void checkLocation(){
        if(mLocation == null){
            Toast.makeText(this, "Selected photo doesn't contain Location data. Select another photo.", Toast.LENGTH_SHORT).show();
            // Ending the share flow here means a photo without location can never reach
            // onAcceptClick.
            finish();
        }
    }

    private void showParseError(){
        Toast.makeText(this, "Problem parsing file. Please try again", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Returns true when the file is the data directory itself or lies anywhere beneath it.
     */
    private boolean isInAppDataDir(File file){
        try {
            // Canonical paths resolve symlinks and "..", so a path such as dataDir/../dataDir/x is
            // still recognised as inside.
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            // Appending the separator stops a sibling like "/data/data/app2" from matching
            // "/data/data/app".
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as inside, so it is routed to the content
            // copy or rejected.
            return true;
        }
    }

    private void runCopyFileFromContentUri(final Uri uri){
        // observeOn moves the callbacks to the main thread because they show toasts and may finish
        // the activity.
        copyFileFromContentUri(uri)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if(result) {
                            // The location is read from the copied file, since the content Uri may
                            // have no usable path of its own.
                            mLocation = Picture.getLocationFromExif(mFile.getPath());
                            checkLocation();
                        }else{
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
