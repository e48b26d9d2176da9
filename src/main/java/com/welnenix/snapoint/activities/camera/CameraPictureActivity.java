/*
 * Takes a photo with the device camera app into a file, shows it, and collects a location and the
 * nearest beacon before the picture can be accepted. launchCamera starts the capture, and
 * onActivityResult stamps the capture time and loads the file into the image view. onResume then
 * subscribes to location updates and beacon ranging while no location has arrived and the
 * five-minute limit holds, and onStop tears both down. Accepting with a location saves the shown
 * bitmap in the background and opens CreateSnapPointActivity with the averaged location and, when
 * one was found, the beacon; accepting without a location animates the location card into view.
 */
package com.welnenix.snapoint.activities.camera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.welnenix.snapoint.R;
import com.welnenix.snapoint.activities.CreateSnapPointActivity;
import com.welnenix.snapoint.annotations.SaveInteger;
import com.welnenix.snapoint.annotations.SaveLong;
import com.welnenix.snapoint.annotations.SaveParcelable;
import com.welnenix.snapoint.holdr.Holdr_ActivityCameraPicture;
import com.welnenix.snapoint.intents.Requests;
import com.welnenix.snapoint.location.ObservableLocationListener;
import com.welnenix.snapoint.model.challenges.PhotoChallenge;
import com.welnenix.snapoint.utils.GAUtil;
import com.welnenix.snapoint.utils.Logger;
import com.welnenix.snapoint.views.social.PictureSocialOptionsView;
import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.Region;
import com.estimote.sdk.SystemRequirementsChecker;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CameraPictureActivity extends PhotoActivity implements Holdr_ActivityCameraPicture.Listener, BeaconManager.RangingListener {

    @Inject ObservableLocationListener mLocationListener;
    Holdr_ActivityCameraPicture mHoldr;

    /**
     * Latest location from the subscription. A non-null value is what lets onAcceptClick proceed,
     * and launchCamera and subscribeToLocationUpdates clear it.
     */
    @SaveParcelable("location") private Location mLocation;
    @SaveParcelable("beacon") private Beacon mNearestBeacon;
    /**
     * Target file passed to the camera app as EXTRA_OUTPUT; on accept, SaveBitmapToFileTask is
     * also given this file with the shown bitmap.
     */
    @SaveParcelable("file") Uri mFile;
    /**
     * Null until a picture comes back with RESULT_OK; onCreate and onResume treat null as no
     * picture yet.
     */
    @SaveLong("picTakenTime") Long mPicTakenTime;
    /**
     * Set when the camera is launched; getSecondsSinceStart reports 0 while it is null.
     */
    @SaveLong("startTime") Long mStartTime;

    /**
     * Boxed values that getImageWidth and getImageHeight unbox, so onCreate has to set them before
     * either is called.
     */
    @SaveInteger("screenWidth") private Integer mScreenWidth;
    @SaveInteger("screenHeight") private Integer mScreenHeight;

    /**
     * Kept so unsubscribeFromLocationUpdates can end the stream; null until the first
     * subscription.
     */
    private Subscription mLocationSubscription;
    private BeaconManager mBeaconManager;
    private Region mRegion;

    public static Intent getIntent(Context context, int screenWidth, int screenHeight,
                                   PhotoChallenge challenge) {
        Intent intent = new Intent(context, CameraPictureActivity.class);
        intent.putExtra("screenWidth", screenWidth);
        intent.putExtra("screenHeight", screenHeight);
        intent.putExtra("photoChallenge", challenge);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_picture);
        mHoldr = new Holdr_ActivityCameraPicture(findViewById(android.R.id.content));
        mHoldr.setListener(this);
        mHoldr.socialOptionsView.setListener(this);

        // Both default to 0 when the extras are missing; they become the sizes getImageWidth and
        // getImageHeight report.
        mScreenWidth = getIntent().getIntExtra("screenWidth", 0);
        mScreenHeight = getIntent().getIntExtra("screenHeight", 0);


        // All the various pieces are initalized here for beacon scanning
        // The actual ranging starts when location updates are subscribed to
        mBeaconManager = new BeaconManager(this);
        mBeaconManager.setRangingListener(this);
        // Filters on the given proximity UUID only, with major and minor left null.
        mRegion = new Region("ranged region",
                UUID.fromString("B9407F30-F5F8-466E-AFF9-25556B57FE6D"), null, null);

        // Skipped when wasRecreated() is true, so a restored activity does not open the camera
        // again over its saved file; it shows the saved picture again instead.
        if (!wasRecreated()) {
            launchCamera();
        } else if (mPicTakenTime != null) {
            Glide.with(this).load(mFile).fitCenter().into(mHoldr.capturedImage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Check if device supports Bluetooth Low Energy.
        // Asks to enable Bluetooth as well if need be
        SystemRequirementsChecker.checkWithDefaultDialogs(this);

        // if there is no pic taken time, camera isnt launched yet so ignore fetching
        // the current location
        if (mPicTakenTime != null) {
            // Subscribes only within five minutes of taking the picture and only while no location
            // has been fetched. Any other case without a location shows the dialog and closes the
            // screen.
            if (isWithinTimeLimit() && mLocation == null) {
                // only subscribe to updates if we have not yet
                // fetched a location
                subscribeToLocationUpdates();
            } else if (mLocation == null) {
                // if however the user took too long and returned to the activity w/o having
                // fetched a location, we finish the activity
                new AlertDialog.Builder(this)
                        .setTitle(R.string.time_limit_exceeded_title)
                        .setMessage(R.string.time_limit_exceeded_message)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                CameraPictureActivity.this.finish();
                            }
                        })
                        .create().show();
            } else {
                // if we have fetched a location, show the spinner as ok
                mHoldr.locationSpinner.showOk();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the location stream and beacon ranging and lets the beacon service go while the
        // activity is stopped. onResume subscribes again if no location was fetched.
        unsubscribeFromLocationUpdates();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only TAKE_PICTURE_REQUEST is handled; other request codes, such as
        // CREATE_SNAP_POINT_REQUEST, fall through both switches.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Requests.TAKE_PICTURE_REQUEST:
                    // Stamping the time here lets the onResume that follows see a non-null
                    // mPicTakenTime and start fetching a location; the five-minute limit counts
                    // from this moment.
                    mPicTakenTime = new Date().getTime();
                    GAUtil.trackEvent(this, "camera",
                            "photo_taken",
                            "",
                            getSecondsSinceStart());
                    Glide.with(this)
                            .load(mFile)
                            .fitCenter()
                            .into(mHoldr.capturedImage);
                    break;
            }
        } else {
            switch (requestCode) {
                case Requests.TAKE_PICTURE_REQUEST:
                    // A cancelled or failed capture closes the screen instead of showing an empty
                    // preview.
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back retakes the picture instead of closing the screen, asking for confirmation first
        // when mEdited is set.
        if (mEdited) {
            new AlertDialog.Builder(this)
                    .setTitle("Discard Picture")
                    .setMessage("Are you sure you want to discard your changes?")
                    .setNegativeButton("Cancel", null)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            launchCamera();
                        }
                    })
                    .create().show();
        } else {
            launchCamera();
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
        GAUtil.trackEvent(this,
                "camera",
                "facebook_click",
                "",
                getSocialOptionsView().getCheckedSocialAccountIds().isEmpty() ? 1 : 0);
    }

    @Override
    protected void trackInstagramClick() {
        GAUtil.trackEvent(this, "camera", "instagram_click", "",
                mInstagramChecked ? 0 : 1);
    }

    @Override
    protected void trackEditClick() {
        GAUtil.trackEvent(this, "camera", "edit_click", "", 0);
    }

    @Override
    protected void trackCancelClick() {
        GAUtil.trackEvent(this, "camera", "cancel_click", "", 0);
    }

    @Override
    protected void trackAcceptClick() {
        GAUtil.trackEvent(this, "camera", "accept_click", "", 0);
    }

    @Override
    protected void trackUpload() {
        GAUtil.trackEvent(this, "camera", "upload", "", 0);
    }

    @Override
    protected Uri getFile() {
        return mFile;
    }

    @Override
    protected void setFile(Uri uri) {
        mFile = uri;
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
    public void onAcceptClick(ImageView capturedImage) {
        trackAcceptClick();
        if (mLocation != null) {
            // Ends location and beacon updates so the location and beacon passed on no longer
            // change while the next screen runs.
            unsubscribeFromLocationUpdates();
            if (mHoldr.capturedImage.getDrawable() != null) {
                // The drawable is cast because Glide loaded it into this view; the bitmap and
                // mFile go to SaveBitmapToFileTask on the thread pool, and the next screen starts
                // without waiting for it.
                new SaveBitmapToFileTask(((GlideBitmapDrawable) mHoldr.capturedImage.getDrawable()).getBitmap(), mFile).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
                if (mNearestBeacon != null) {
                    // getAverageLocation is sent on rather than mLocation; the beacon variant is
                    // used only when ranging found a beacon.
                    startActivityForResult(CreateSnapPointActivity.getIntent(this,
                            mLocationListener.getAverageLocation(),
                            mNearestBeacon), Requests.CREATE_SNAP_POINT_REQUEST);
                } else {
                    startActivityForResult(CreateSnapPointActivity.getIntent(this,
                            mLocationListener.getAverageLocation()), Requests.CREATE_SNAP_POINT_REQUEST);
                }
            } else {
                // No drawable means the picture was never shown, so accepting closes the screen.
                Toast.makeText(this, "Problem loading image. Please try again", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            // Without a location, accepting only shows the spinner and card; onOkButtonClick
            // reverses that animation.
            animateLocationSpinnerToMidScreen();
        }
    }

    @Override
    public void onOkButtonClick(TextView okButton) {
        animateLocationCardOut();
    }

    private void launchCamera() {
        // Clearing both forces a fresh location and beacon for the new picture, since onResume
        // subscribes only while mLocation is null.
        mNearestBeacon = null;
        mLocation = null;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no camera app resolves, or createImageFile returns null, nothing starts and the
        // screen stays as it was.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            mFile = createImageFile();
            if (mFile != null) {
                mStartTime = new Date().getTime();
                // EXTRA_OUTPUT makes the camera app write the full picture to mFile instead of
                // returning a thumbnail.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mFile);
                startActivityForResult(takePictureIntent, Requests.TAKE_PICTURE_REQUEST);
            }
        }

    }

    /**
     * The limit is 300 seconds from mPicTakenTime: at 299 s it still holds, and at 300 s it fails.
     */
    private boolean isWithinTimeLimit() {
        // return true if less than five minutes have passed since the picture was taken
        return getSecondsSincePicTaken() < 5 * 60;
    }

    private int getSecondsSinceStart() {
        return mStartTime != null ? getSecondsSinceTime(mStartTime) : 0;
    }

    /**
     * Unboxes mPicTakenTime, so callers must check that it is non-null first, as onResume does.
     */
    private int getSecondsSincePicTaken() {
        return getSecondsSinceTime(mPicTakenTime);
    }

    private int getSecondsSinceTime(long timeInMillis) {
        long now = new Date().getTime();
        // Gives whole seconds, truncated: 125900 ms elapsed gives 125.
        return (int) ((now - timeInMillis) / 1000);
    }

    private void subscribeToLocationUpdates() {
        // A subscription still running (after a resume without a stop, or an error) is ended first.
        unsubscribeFromLocationUpdates();
        // reset so the OK icon is shown once the first location arrives
        mLocation = null;
        // The beacon is reset too, so only a beacon ranged during this subscription is passed on.
        mNearestBeacon = null;

        // show a spinner here to signify we're fetching location in the background
        mHoldr.locationSpinner.showSpinner();
        // Subscribing and observing both happen on the main thread, so the callbacks can touch
        // views and fields directly.
        mLocationSubscription = mLocationListener.getLocations()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Location>() {
                    @Override
                    public void call(Location location) {
                        Logger.debug("got location");
                        // Only the first location switches the spinner to OK; later ones just
                        // replace mLocation.
                        if (mLocation == null) {
                            mHoldr.locationSpinner.showOk();
                        }
                        mLocation = location;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Resubscribing after an error also stops and reconnects beacon ranging,
                        // because subscribeToLocationUpdates starts with a full unsubscribe.
                        Logger.error(throwable);

                        // resubscribe to the locations after an error
                        subscribeToLocationUpdates();
                    }
                });

        // Ranging can start only once the service connection is ready; its results arrive in
        // onBeaconsDiscovered.
        mBeaconManager.connect(new BeaconManager.ServiceReadyCallback() {
            @Override
            public void onServiceReady() {
                Logger.debug("service ready");
                mBeaconManager.startRanging(mRegion);
            }
        });
    }

    private void unsubscribeFromLocationUpdates() {
        // The null check covers an onStop before any subscription; beacon ranging is stopped and
        // the service disconnected either way.
        if (mLocationSubscription != null)
            mLocationSubscription.unsubscribe();
        mBeaconManager.stopRanging(mRegion);
        mBeaconManager.disconnect();
    }

    private void animateLocationSpinnerToMidScreen() {
        View root = findViewById(android.R.id.content);
        // These are translation offsets: with a 1080 px wide root and a 100 px spinner,
        // translationX is 540 - 50 = 490, and translationY is half the root height.
        int yPosition = root.getMeasuredHeight() / 2;
        int xPosition = (root.getMeasuredWidth() / 2) - (mHoldr.locationSpinner.getMeasuredWidth() / 2);
        mHoldr.locationSpinner.animate()
                .scaleX(2f)
                .scaleY(2f)
                .translationY(yPosition)
                .translationX(xPosition)
                .setInterpolator(new LinearInterpolator())
                .setDuration(350)
                .setStartDelay(0)
                .start();

        // show the card with ok message
        mHoldr.locationCard.setVisibility(View.VISIBLE);
        // The 350 ms start delay matches the spinner's 350 ms move, so the card fades in once the
        // spinner arrives.
        mHoldr.locationCard.animate()
                .alpha(1f)
                .setInterpolator(new LinearInterpolator())
                .setDuration(300)
                .setStartDelay(350)
                .start();
    }

    private void animateLocationCardOut() {
        mHoldr.locationCard.animate()
                .alpha(0f)
                .setInterpolator(new LinearInterpolator())
                .setDuration(300)
                .setStartDelay(0)
                .start();

        // Starts after the card's 300 ms fade-out and returns the spinner to its layout position
        // and normal size, undoing animateLocationSpinnerToMidScreen.
        mHoldr.locationSpinner.animate()
                .scaleX(1f)
                .scaleY(1f)
                .translationY(0)
                .translationX(0)
                .setInterpolator(new LinearInterpolator())
                .setDuration(350)
                .setStartDelay(300)
                .start();
    }

    @Override
    public void onBeaconsDiscovered(Region region, List<Beacon> beacons) {

        // the first beacon of the ranged list is kept as the nearest one
        if (!beacons.isEmpty()) {
            // Each non-empty ranging result overwrites the previous beacon; an empty list keeps
            // it.
            mNearestBeacon = beacons.get(0);
            Logger.debug(String.format("discovered beacon: %d, %d", mNearestBeacon.getMajor(), mNearestBeacon.getMinor()));
        }
    }
}
