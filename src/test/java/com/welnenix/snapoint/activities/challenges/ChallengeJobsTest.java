/*
 * Drives the photo-challenge screens through Robolectric activity controllers. Each test signs in
 * a fresh user, opens the challenges list from the main screen's button, reads row titles through
 * the RecyclerView's view holders, and clicks a row to build the details screen from the intent it
 * fires. The upload test continues from a details screen through the camera roll and the
 * create-snap-point form, using helpers from UploadJobsTest that answer and return activity
 * results. It then runs the pending upload and checks that the result reaches the details list.
 * Adapters and uploads finish asynchronously, so every check on them polls with waitFor.
 */
package com.welnenix.snapoint.activities.challenges;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.welnenix.snapoint.AppTestCase;
import com.welnenix.snapoint.R;
import com.welnenix.snapoint.activities.CreateSnapPointActivity;
import com.welnenix.snapoint.activities.MainActivity;
import com.welnenix.snapoint.activities.camera.CameraRollPictureActivity;
import com.welnenix.snapoint.holdr.Holdr_ListItemPhotoChallenge;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.challenges.PhotoChallenge;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.welnenix.snapoint.activities.UploadJobsTest.answer;
import static com.welnenix.snapoint.activities.UploadJobsTest.createOnForm;
import static com.welnenix.snapoint.activities.UploadJobsTest.launch;
import static com.welnenix.snapoint.activities.UploadJobsTest.nextForResult;
import static com.welnenix.snapoint.activities.UploadJobsTest.returnResult;
import static com.welnenix.snapoint.activities.UploadJobsTest.runUpload;
import static com.welnenix.snapoint.activities.UploadJobsTest.unusedSpot;
import static com.welnenix.snapoint.activities.UploadJobsTest.waitForImage;
import static com.welnenix.snapoint.activities.UploadJobsTest.writePhoto;
import static org.junit.Assert.assertEquals;

/** The photo challenges list, a challenge's details, and a picture uploaded to a challenge. */
public class ChallengeJobsTest extends AppTestCase {

    /**
     * A new folder for each test, so each run writes and uploads its own photo file.
     */
    @Rule public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void listsThePhotoChallengesAndOpensOne() {
        ActivityController<PhotoChallengesActivity> list = openChallenges();
        // The expected order is the adapter's order, and the positions clicked below depend on it:
        // 1 is "Street Life" and 2 is "Water".
        assertEquals(Arrays.asList("Golden Hour", "Street Life", "Water"), titles(list.get()));

        // Clicking the overlay is what fires the intent that startNext then turns into the details
        // activity.
        row(list.get(), 1).imageOverlay.performClick();
        ActivityController<PhotoChallengeDetailsActivity> details = startNext(list.get(), PhotoChallengeDetailsActivity.class);
        assertEquals("Street Life", text(details.get(), R.id.challenge_title));
        assertEquals("People and motion in the streets of your town.", text(details.get(), R.id.challenge_description));
        RecyclerView newest = (RecyclerView) details.get().findViewById(R.id.most_recent_list);
        // The adapter is only set once the challenge's pictures have loaded, so this polls instead
        // of asserting at once.
        waitFor("the challenge's pictures", () -> newest.getAdapter() != null);
    }

    @Test
    public void uploadsAPictureToAChallengeAndItsDetailsShowIt() throws Exception {
        ActivityController<PhotoChallengesActivity> list = openChallenges();
        row(list.get(), 2).imageOverlay.performClick();
        // Position 2 is "Water" in the order asserted above, so that is the title the upload must
        // carry.
        uploadFrom(startNext(list.get(), PhotoChallengeDetailsActivity.class), "Water");

        // A screen opened from a link has no challenge from the list: the fetched one is entered.
        uploadFrom(startNext(openMain("snappoint://challenge/2"), PhotoChallengeDetailsActivity.class), "Street Life");
    }

    /** Uploads a new photo from the details screen's camera-roll button; the screen shows it, entered in its challenge. */
    private void uploadFrom(ActivityController<PhotoChallengeDetailsActivity> details, String title) throws Exception {
        RecyclerView newest = (RecyclerView) details.get().findViewById(R.id.most_recent_list);
        waitFor("the challenge's pictures", () -> newest.getAdapter() != null);
        // The count is read after the adapter exists, so the later check compares against the
        // loaded list and not against zero.
        int before = newest.getAdapter().getItemCount();

        // The picture button must be clicked first to reveal the camera-roll choice clicked next.
        details.get().findViewById(R.id.picture_button).performClick();
        details.get().findViewById(R.id.camera_roll_button).performClick();
        ActivityController<CameraRollPictureActivity> roll = startNext(details.get(), CameraRollPictureActivity.class);
        // The details screen is taken through pause and stop while the roll is in front, as the
        // system would do, and is brought back at the restart below.
        details.pause().stop();
        Intent pick = nextForResult(roll.get());
        // The pick request is answered with RESULT_OK and the file URI of a photo written at an
        // unused location.
        answer(roll, pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(writePhoto(mFolder.newFile(), unusedSpot()))));
        // The caption and accept steps need the picked image to be loaded first.
        waitForImage(roll.get());
        // A unique caption lets the final assertion match this upload and no earlier one.
        String caption = uniqueName("Splash ");
        ((EditText) roll.get().findViewById(R.id.caption)).setText(caption);
        roll.get().findViewById(R.id.accept).performClick();
        // Accepting asks for a snap point to be created; that request is launched, filled with a
        // unique name, and its result is handed back to the roll.
        Intent createRequest = nextForResult(roll.get());
        ActivityController<CreateSnapPointActivity> create = launch(createRequest, CreateSnapPointActivity.class);
        createOnForm(create.get(), uniqueName("Lake "));
        returnResult(roll, createRequest, create.get());
        details.restart().resume();

        Intent upload = runUpload(mApp);
        // The photoChallenge extra of the upload intent tells which challenge the picture was
        // entered in.
        PhotoChallenge challenge = (PhotoChallenge) upload.getSerializableExtra("photoChallenge");
        assertEquals(title, challenge.getTitle());
        waitFor("the new picture in the details", () -> newest.getAdapter().getItemCount() == before + 1);
        // Index 0 of the newest pictures is expected to be the picture just uploaded.
        Picture first = details.get().mChallengeManager.getCurrentChallengeDetails().getNewestPics().getResults().get(0);
        assertEquals(caption, first.getCaption());
        assertEquals(challenge.getId(), first.getPhotoChallengeId());
    }

    /** Signs in and opens the challenges from the map's button; waits for the list. */
    private ActivityController<PhotoChallengesActivity> openChallenges() {
        // A unique nickname gives a fresh account on each call, with the email derived from it.
        String nickname = uniqueName("chal");
        MainActivity main = signIn(nickname + "@example.com", nickname);
        main.findViewById(R.id.photo_challenges_btn).performClick();
        ActivityController<PhotoChallengesActivity> list = startNext(main, PhotoChallengesActivity.class);
        RecyclerView rows = (RecyclerView) list.get().findViewById(R.id.challenges_list);
        waitFor("the challenges", () -> rows.getAdapter() != null);
        return list;
    }

    /** The row at the position, scrolled into view. */
    private static Holdr_ListItemPhotoChallenge row(PhotoChallengesActivity list, int position) {
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.challenges_list);
        // View holders exist only for laid-out positions, so the row is scrolled in and then
        // polled for before it is returned.
        rows.scrollToPosition(position);
        waitFor("row " + position, () -> rows.findViewHolderForAdapterPosition(position) != null);
        return (Holdr_ListItemPhotoChallenge) rows.findViewHolderForAdapterPosition(position);
    }

    private static List<String> titles(PhotoChallengesActivity list) {
        List<String> titles = new ArrayList<>();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.challenges_list);
        // Each position goes through row, so titles beyond the first screen are scrolled in and
        // read as well.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            titles.add(row(list, i).title.getText().toString());
        }
        return titles;
    }

    /**
     * The cast assumes the id belongs to a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
