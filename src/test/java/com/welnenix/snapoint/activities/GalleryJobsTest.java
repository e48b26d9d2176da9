/*
 * Drives the three full-screen galleries through real backend data. Snap point galleries open from
 * a point's ranked cards, profile galleries from a user's cards, and challenge galleries from a
 * challenge's pictures. Tests cover voting, the voter list, comments, deleting, showing a picture
 * to a follower, and galleries whose data is not loaded. Points, uploads, profile opening, card
 * lookup and sign-out come from helpers on the other test classes. The helpers here open a gallery
 * and wait for its pictures, reach its GalleryView and inner ViewPager, and check that the vote
 * buttons are locked. Two tests set the default time zone or locale and restore it in a finally
 * block, so later tests are not affected.
 */
package com.welnenix.snapoint.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welnenix.snapoint.AppTestCase;
import com.welnenix.snapoint.R;
import com.welnenix.snapoint.activities.challenges.PhotoChallengeDetailsActivity;
import com.welnenix.snapoint.activities.challenges.PhotoChallengesActivity;
import com.welnenix.snapoint.activities.gallery.PhotoChallengeGalleryActivity;
import com.welnenix.snapoint.activities.gallery.ProfileGalleryActivity;
import com.welnenix.snapoint.activities.gallery.SnapPointGalleryActivity;
import com.welnenix.snapoint.holdr.Holdr_ListItemPhotoChallenge;
import com.welnenix.snapoint.holdr.Holdr_ListItemShowUser;
import com.welnenix.snapoint.model.Comment;
import com.welnenix.snapoint.model.NotificationResult;
import com.welnenix.snapoint.model.PagedResultsResponse;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.User;
import com.welnenix.snapoint.model.challenges.PhotoChallenge;
import com.welnenix.snapoint.spannable.HipchatSpannableFactory;
import com.welnenix.snapoint.views.GalleryView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static com.welnenix.snapoint.activities.SnapPointProfileJobsTest.cardAt;
import static com.welnenix.snapoint.activities.ProfileTest.signOut;
import static com.welnenix.snapoint.activities.SnapPointProfileJobsTest.createPoint;
import static com.welnenix.snapoint.activities.SnapPointProfileJobsTest.openProfile;
import static com.welnenix.snapoint.activities.SnapPointProfileJobsTest.text;
import static com.welnenix.snapoint.activities.SnapPointProfileJobsTest.uploadPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen galleries and what is done in them: vote, voters, comments, delete, show. */
public class GalleryJobsTest extends AppTestCase {

    @Test
    public void aSnapPointCardOpensItsGalleryAndBackReturnsThePictureShown() throws Exception {
        String me = uniqueName("gil");
        // Each test signs up a uniquely named user, so runs do not see each other's points.
        MainActivity main = signIn(me + "@example.com", me);
        String name = uniqueName("Lighthouse");
        int pointId = createPoint(main, name);
        for (int i = 0; i < 3; i++) {
            // Three uploads give the ranked list three cards.
            uploadPicture(mApp, pointId, null);
        }
        SnapPointProfileActivity profile = openProfile(main, pointId).get();
        RecyclerView ranked = (RecyclerView) profile.findViewById(R.id.ranked_list);

        // Card 1 must open the gallery at item 1.
        cardAt(ranked, 1).card.performClick();
        // The for-result request is peeked before the gallery starts, so its intent can later be
        // fed back to the profile.
        ShadowActivity.IntentForResult request = shadowOf(profile).peekNextStartedActivityForResult();
        SnapPointGalleryActivity gallery = startNext(profile, SnapPointGalleryActivity.class).get();
        waitForPictures(gallery);
        assertEquals(name, text(gallery, R.id.title));
        assertEquals(1, galleryView(gallery).getCurrentItem());
        assertEquals(me, text(gallery, R.id.taken_by));

        // Paging to item 2 before going back checks that the result carries the picture shown, not
        // the one opened.
        pager(gallery).setCurrentItem(2);
        gallery.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        Intent result = shadowOf(gallery).getResultIntent();
        // With item 2 shown, "startIndex" is 2; -1 only shows up if the extra is missing.
        assertEquals(2, result.getIntExtra("startIndex", -1));
        // The result goes back into the profile, which must stay open and keep all three cards.
        shadowOf(profile).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertFalse(profile.isFinishing());
        assertEquals(3, ranked.getAdapter().getItemCount());
    }

    @Test
    public void aUsersProfileCardOpensTheirGalleryWithEachPicturesPoint() throws Exception {
        String me = uniqueName("hal");
        MainActivity main = signIn(me + "@example.com", me);
        String name = uniqueName("Quay");
        int pointId = createPoint(main, name);
        uploadPicture(mApp, pointId, null);
        uploadPicture(mApp, pointId, null);
        // My profile as the map's drawer loaded it, before the uploads, shows first; then the fetched one.
        final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.getIntent(main, main.mAccountManager.getUser())).setup().get();
        final RecyclerView recent = (RecyclerView) profile.findViewById(R.id.most_recent_list);
        waitFor("my pictures", new Callable<Boolean>() {
            @Override public Boolean call() {
                // Waits until both uploads are listed.
                return recent.getAdapter() != null && recent.getAdapter().getItemCount() == 2;
            }
        });

        cardAt(recent, 1).card.performClick();
        ProfileGalleryActivity gallery = startNext(profile, ProfileGalleryActivity.class).get();
        waitForPictures(gallery);
        assertEquals(me, text(gallery, R.id.title));
        assertEquals(1, galleryView(gallery).getCurrentItem());
        // In a profile gallery, the "taken by" line shows each picture's point name, not the
        // user's.
        assertEquals(name, text(gallery, R.id.taken_by));
        gallery.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // The pager was not moved, so the index returned is still the card's position, 1.
        assertEquals(1, shadowOf(gallery).getResultIntent().getIntExtra("startIndex", -1));
    }

    @Test
    public void aChallengeCardOpensTheChallengesGallery() throws Exception {
        String me = uniqueName("ivy");
        MainActivity main = signIn(me + "@example.com", me);
        int pointId = createPoint(main, uniqueName("Dunes"));
        // Takes the first challenge the backend lists, and uploads the first picture to it.
        PhotoChallenge challenge = main.mApi.getPhotoChallenges().toBlocking().first().get(0);
        uploadPicture(mApp, pointId, challenge);

        main.findViewById(R.id.photo_challenges_btn).performClick();
        PhotoChallengesActivity challenges = startNext(main, PhotoChallengesActivity.class).get();
        // another upload to the challenge ends while the list is open and none is chosen yet
        uploadPicture(mApp, pointId, challenge);
        final RecyclerView list = (RecyclerView) challenges.findViewById(R.id.challenges_list);
        waitFor("the challenges", new Callable<Boolean>() {
            @Override public Boolean call() {
                return list.findViewHolderForAdapterPosition(0) != null;
            }
        });
        ((Holdr_ListItemPhotoChallenge) list.findViewHolderForAdapterPosition(0)).imageOverlay.performClick();
        PhotoChallengeDetailsActivity details = startNext(challenges, PhotoChallengeDetailsActivity.class).get();
        final RecyclerView recent = (RecyclerView) details.findViewById(R.id.most_recent_list);
        waitFor("the challenge's pictures", new Callable<Boolean>() {
            @Override public Boolean call() {
                return recent.getAdapter() != null && recent.getAdapter().getItemCount() > 0;
            }
        });
        ((TabLayout) details.findViewById(R.id.tabs)).getTabAt(1).select();

        cardAt(recent, 0).card.performClick();
        PhotoChallengeGalleryActivity gallery = startNext(details, PhotoChallengeGalleryActivity.class).get();
        waitForPictures(gallery);
        // A challenge gallery's title is the challenge title, and "taken by" shows the uploader.
        assertEquals(challenge.getTitle(), text(gallery, R.id.title));
        assertEquals(0, galleryView(gallery).getCurrentItem());
        assertEquals(me, text(gallery, R.id.taken_by));
    }

    @Test
    public void aVoteCountsOnTheBackendMovesThePictureUpAndLocksBothButtons() throws Exception {
        String me = uniqueName("jon");
        final MainActivity main = signIn(me + "@example.com", me);
        final int pointId = createPoint(main, uniqueName("Ridge"));
        uploadPicture(mApp, pointId, null);
        uploadPicture(mApp, pointId, null);
        // Gallery type 0 pairs with the score-ranked album read next, and index 1 opens the
        // second-ranked picture.
        SnapPointGalleryActivity gallery = openGallery(main, pointId, 0, 1);
        List<Picture> ranked = main.mPointManager.getPoint(pointId).getScoreAlbum().getResults();
        final int first = ranked.get(0).getId();
        final int second = ranked.get(1).getId();

        // The count updates and both buttons lock at once, before the backend answers.
        gallery.findViewById(R.id.upvote_button).performClick();
        assertEquals("1", text(gallery, R.id.num_upvotes));
        assertLocked(gallery, true);
        // The vote is only done once the backend counts it as the user's own vote (myVote 1) and
        // the point's score album ranks this picture first.
        waitFor("the up vote to count and rank the picture first", new Callable<Boolean>() {
            @Override public Boolean call() {
                Picture voted = main.mApi.getPictureDetails(second).toBlocking().first();
                return voted.getUpVote() == 1 && voted.getMyVote() == 1
                        && main.mPointManager.getPoint(pointId).getScoreAlbum().get(0).getId() == second;
            }
        });

        // Picture 0 now has no vote of mine, so its buttons unlock.
        pager(gallery).setCurrentItem(0);
        assertLocked(gallery, false);
        gallery.findViewById(R.id.downvote_button).performClick();
        assertEquals("1", text(gallery, R.id.num_downvotes));
        assertLocked(gallery, true);
        waitFor("the down vote", new Callable<Boolean>() {
            @Override public Boolean call() {
                Picture voted = main.mApi.getPictureDetails(first).toBlocking().first();
                // A down vote reports myVote as -1.
                return voted.getDownVote() == 1 && voted.getMyVote() == -1;
            }
        });

        // The votes the backend reports lock the buttons of a gallery opened later.
        gallery.onBackPressed();
        // Reopening the profile reloads the point, so the new gallery reads the votes from the
        // backend.
        openProfile(main, pointId);
        // The up-voted picture now ranks first, so item 0 shows its up vote and item 1 the down
        // vote; both lock.
        gallery = openGallery(main, pointId, 0, 0);
        assertEquals("1", text(gallery, R.id.num_upvotes));
        assertLocked(gallery, true);
        pager(gallery).setCurrentItem(1);
        assertEquals("1", text(gallery, R.id.num_downvotes));
        assertLocked(gallery, true);
    }

    @Test
    public void theVotesOpenTheListOfWhoVoted() throws Exception {
        String me = uniqueName("kim");
        final MainActivity main = signIn(me + "@example.com", me);
        int pointId = createPoint(main, uniqueName("Falls"));
        uploadPicture(mApp, pointId, null);
        SnapPointGalleryActivity gallery = openGallery(main, pointId, 0, 0);
        final int pictureId = main.mPointManager.getPoint(pointId).getScoreAlbum().get(0).getId();
        gallery.findViewById(R.id.upvote_button).performClick();
        waitFor("the vote to count", new Callable<Boolean>() {
            @Override public Boolean call() {
                return main.mApi.getPictureDetails(pictureId).toBlocking().first().getUpVote() == 1;
            }
        });

        // Tapping the vote counts opens the voters popup.
        gallery.findViewById(R.id.votes_container).performClick();
        final ListView voters = (ListView) gallery.findViewById(R.id.voters_view).findViewById(R.id.popup_list);
        waitFor("the voters", new Callable<Boolean>() {
            @Override public Boolean call() {
                return voters.getAdapter() != null && voters.getAdapter().getCount() == 1;
            }
        });
        // Row 0 is built with no recycled view to read the voter's nickname.
        View row = voters.getAdapter().getView(0, null, voters);
        assertEquals(me, ((TextView) row.findViewById(R.id.nickname)).getText().toString());
        assertTrue(galleryView(gallery).isVotersViewShowing());
    }

    @Test
    public void commentsAreReadAndAddedButAnEmptyOneIsNotSent() throws Exception {
        String me = uniqueName("lou");
        final MainActivity main = signIn(me + "@example.com", me);
        int pointId = createPoint(main, uniqueName("Harbour"));
        uploadPicture(mApp, pointId, null);
        SnapPointGalleryActivity gallery = openGallery(main, pointId, 0, 0);
        final int pictureId = main.mPointManager.getPoint(pointId).getScoreAlbum().get(0).getId();
        View comments = gallery.findViewById(R.id.comments_view);
        EditText field = (EditText) comments.findViewById(R.id.comment);
        final ListView list = (ListView) comments.findViewById(R.id.popup_list);

        // The comments popup starts empty, with the empty-comments view shown.
        gallery.findViewById(R.id.comments).performClick();
        waitFor("the comments", new Callable<Boolean>() {
            @Override public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, comments.findViewById(R.id.empty_comments).getVisibility());

        // Sending with an empty field adds nothing, and the count stays "0".
        comments.findViewById(R.id.send_comment).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("0", text(gallery, R.id.num_comments));

        field.setText("What a view");
        // The new comment shows at once with my nickname, the count becomes "1" and the field
        // clears. The backend must then hold exactly that comment.
        comments.findViewById(R.id.send_comment).performClick();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("What a view", ((TextView) row.findViewById(R.id.comment)).getText().toString());
        assertEquals(me, ((TextView) row.findViewById(R.id.commenter)).getText().toString());
        assertEquals("1", text(gallery, R.id.num_comments));
        assertEquals("", field.getText().toString());
        waitFor("the backend to hold the comment", new Callable<Boolean>() {
            @Override public Boolean call() {
                List<Comment> held = main.mApi.getComments(pictureId).toBlocking().first().getResults();
                return held.size() == 1 && "What a view".equals(held.get(0).getComment());
            }
        });
    }

    @Test
    public void aCommentJustWrittenIsUnderAMinuteOldInAnyZone() {
        // The zone in force is saved before switching to UTC+5.
        DateTimeZone zone = DateTimeZone.getDefault();
        DateTimeZone.setDefault(DateTimeZone.forOffsetHours(5));
        try {
            Comment comment = new Comment();
            // The creation time is taken in the UTC+5 default, so the age must still come out
            // under a minute.
            comment.setCreatedDate(new DateTime());
            assertEquals("less than a minute ago", comment.getAge(mApp));
        } finally {
            // The original zone is restored even when the assertion fails.
            DateTimeZone.setDefault(zone);
        }
    }

    @Test
    public void anEmoticonInCapitalsShowsInATurkishCaptionToo() {
        Locale locale = Locale.getDefault();
        // In Turkish, case mapping of 'I' gives a dotless ı, so "(ANDROID)" must still match its
        // emoticon. The caption must hold exactly one image span.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            Spannable caption = new HipchatSpannableFactory().parseString(mApp, "Hi (ANDROID)");
            assertEquals(1, caption.getSpans(0, caption.length(), ImageSpan.class).length);
        } finally {
            // The original locale is restored even when the assertion fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void onlyMyOwnPictureOffersDeleteAndDeletingRemovesItFromTheBackend() throws Exception {
        String other = uniqueName("max");
        MainActivity main = signIn(other + "@example.com", other);
        final int pointId = createPoint(main, uniqueName("Cliff"));
        uploadPicture(mApp, pointId, null);
        // Saving an empty User drops the first user, so the next sign-in is someone else.
        main.mAccountManager.saveUser(new User());
        String me = uniqueName("ned");
        final MainActivity mine = signIn(me + "@example.com", me);
        uploadPicture(mApp, pointId, null);

        // Type 1 pairs with the newest pictures, so item 0 is my later upload and item 1 is
        // theirs.
        final SnapPointGalleryActivity gallery = openGallery(mine, pointId, 1, 0);
        List<Picture> recent = mine.mPointManager.getPoint(pointId).getNewestPics().getResults();
        final int myPicture = recent.get(0).getId();
        final int theirPicture = recent.get(1).getId();
        View delete = gallery.findViewById(R.id.delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        pager(gallery).setCurrentItem(1);
        assertEquals(View.GONE, delete.getVisibility());
        // Clicking the hidden button on their picture still leaves both pictures.
        delete.performClick();
        assertEquals(2, pager(gallery).getAdapter().getCount());

        pager(gallery).setCurrentItem(0);
        delete.performClick();
        // Deleting mine leaves one picture, theirs, and on it delete is hidden.
        assertEquals(1, pager(gallery).getAdapter().getCount());
        assertEquals(other, text(gallery, R.id.taken_by));
        assertEquals(View.GONE, delete.getVisibility());
        // The backend must keep their picture alone.
        waitFor("the backend to drop my picture only", new Callable<Boolean>() {
            @Override public Boolean call() {
                List<Picture> held = mine.mApi.getSnapPoint(pointId).toBlocking().first().getNewestPics().getResults();
                return held.size() == 1 && held.get(0).getId() == theirPicture;
            }
        });
        try {
            // Fetching the deleted picture must raise an error, which the blocking call surfaces
            // as a RuntimeException.
            mine.mApi.getPictureDetails(myPicture).toBlocking().first();
            fail("the deleted picture is still served");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void aGalleryViewLeftWithoutPicturesShowsNoneAndIgnoresTheOwnerLine() throws Exception {
        String me = uniqueName("rex");
        MainActivity main = signIn(me + "@example.com", me);
        int pointId = createPoint(main, uniqueName("Pier"));
        uploadPicture(mApp, pointId, null);
        SnapPointGalleryActivity gallery = openGallery(main, pointId, 0, 0);
        // Deleting the only picture directly leaves the pager with nothing to show.
        galleryView(gallery).deletePicture();
        // The layout pass and settle let the pager pick up its empty adapter.
        pager(gallery).requestLayout();
        settle();
        assertEquals(0, pager(gallery).getAdapter().getCount());
        // With no pictures, the bottom bar is invisible.
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.bottom_container).getVisibility());
        // Clearing the app's queue ensures any activity found next was started by this click.
        shadowOf(mApp).clearNextStartedActivities();
        // With no picture, the "taken by" line must start nothing.
        gallery.findViewById(R.id.taken_by).performClick();
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void showingAPictureNeedsSomeoneChosenAndNotifiesThem() throws Exception {
        String me = uniqueName("ora");
        MainActivity main = signIn(me + "@example.com", me);
        int myId = main.mAccountManager.getUser().getId();
        int pointId = createPoint(main, uniqueName("Bridge"));
        uploadPicture(mApp, pointId, null);
        // A follower, who is who a picture can be shown to.
        main.mAccountManager.saveUser(new User());
        String follower = uniqueName("pia");
        main = signIn(follower + "@example.com", follower);
        // The follower subscribes to me, since a picture can only be shown to followers.
        main.mApi.subscribeToProfile(myId, "ohai").toBlocking().first();
        signOut(main.mAccountManager);
        main = signInAgain(mApp, me);
        final MainActivity myMain = main;
        // Waits until my profile shows one follower, so the show screen can list them.
        waitFor("my profile with its follower", new Callable<Boolean>() {
            @Override public Boolean call() {
                return "1".equals(text(myMain, R.id.num_followers));
            }
        });

        SnapPointGalleryActivity gallery = openGallery(main, pointId, 0, 0);
        gallery.findViewById(R.id.show).performClick();
        final ShowActivity show = startNext(gallery, ShowActivity.class).get();
        final RecyclerView users = (RecyclerView) show.findViewById(R.id.user_list);
        waitFor("my followers", new Callable<Boolean>() {
            @Override public Boolean call() {
                return users.findViewHolderForAdapterPosition(0) != null;
            }
        });
        Holdr_ListItemShowUser row = (Holdr_ListItemShowUser) users.findViewHolderForAdapterPosition(0);
        assertEquals(follower, row.user.getText().toString());

        // Sending with no one chosen opens an alert with the "must choose one user" title and
        // message.
        show.findViewById(R.id.send).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(show.getString(R.string.must_choose_one_user_title), shadowOf(alert).getTitle().toString());
        assertEquals(show.getString(R.string.must_choose_one_user_message), shadowOf(alert).getMessage().toString());
        alert.dismiss();

        // The row is chosen, a message is added, then sent. The screen must close and toast that
        // the picture was shown.
        row.user.performClick();
        ((EditText) show.findViewById(R.id.message)).setText("Look at this");
        show.findViewById(R.id.send).performClick();
        waitFor("the picture to be shown", new Callable<Boolean>() {
            @Override public Boolean call() {
                return show.isFinishing();
            }
        });
        assertEquals(show.getString(R.string.picture_successfully_showed), ShadowToast.getTextOfLatestToast());

        signOut(main.mAccountManager);
        main = signInAgain(mApp, follower);
        // Signed in as the follower, page 1 of up to 20 notifications must hold exactly one. It
        // names me and carries the message as its body.
        PagedResultsResponse<NotificationResult> notes = main.mApi.getNotifications(1, 20).toBlocking().first();
        assertEquals(1, notes.size());
        assertEquals(me + " showed you a picture", notes.get(0).getNotification().getMessage());
        assertEquals("Look at this", notes.get(0).getNotification().getBody());

        // Sent again but left at once: the answer no longer reaches the closed screen.
        signOut(main.mAccountManager);
        signInAgain(mApp, me);
        // A new show screen is built from the same intent, so the same picture is offered again.
        ActivityController<ShowActivity> left = Robolectric.buildActivity(ShowActivity.class, show.getIntent()).setup();
        final RecyclerView again = (RecyclerView) left.get().findViewById(R.id.user_list);
        waitFor("my followers again", () -> again.findViewHolderForAdapterPosition(0) != null);
        ((Holdr_ListItemShowUser) again.findViewHolderForAdapterPosition(0)).user.performClick();
        left.get().findViewById(R.id.send).performClick();
        // Toasts are counted before the screen is torn down.
        int toasts = ShadowToast.shownToastCount();
        // The screen is paused, stopped and destroyed right after sending, so the backend's answer
        // arrives with no screen to show it.
        left.pause().stop().destroy();
        settle();
        // No toast appears after the screen closed.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void aGalleryWithoutItsPicturesAtHandFetchesThemOrCloses() throws Exception {
        String me = uniqueName("quin");
        MainActivity main = signIn(me + "@example.com", me);
        int pointId = createPoint(main, uniqueName("Mill"));
        for (int i = 0; i < 3; i++) {
            uploadPicture(mApp, pointId, null);
        }
        // Fetches page 1, up to 20 pictures, to learn the ids in newest-first order.
        List<Picture> recent = main.mApi.getRecentSnapPointPictures(pointId, 20, 1).toBlocking().first().getResults();

        // A point not loaded yet is fetched, and the gallery opens at the picture asked for.
        SnapPointGalleryActivity gallery = Robolectric.buildActivity(SnapPointGalleryActivity.class,
                SnapPointGalleryActivity.getIntent(main, pointId, 1, 0, recent.get(2).getId(), "Mill")).setup().get();
        waitForPictures(gallery);
        assertEquals(2, galleryView(gallery).getCurrentItem());

        // Integer.MAX_VALUE is a point id the test never created, so nothing loads and the gallery
        // must finish.
        final SnapPointGalleryActivity missing = Robolectric.buildActivity(SnapPointGalleryActivity.class,
                SnapPointGalleryActivity.getIntent(main, Integer.MAX_VALUE, 0, 0, "gone")).setup().get();
        waitFor("the gallery of a point that isn't there to close", new Callable<Boolean>() {
            @Override public Boolean call() {
                return missing.isFinishing();
            }
        });
        // A profile that was never loaded, and a challenge whose details were never fetched.
        assertTrue(Robolectric.buildActivity(ProfileGalleryActivity.class,
                ProfileGalleryActivity.getIntent(main, Integer.MAX_VALUE, 1, 0, "nobody")).setup().get().isFinishing());
        // So does a challenge gallery whose details were never fetched.
        assertTrue(Robolectric.buildActivity(PhotoChallengeGalleryActivity.class,
                PhotoChallengeGalleryActivity.getIntent(main, 0, 0, "challenge")).setup().get().isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** Opens a snap point's gallery with the intent the profile's cards send, and waits for its pictures. */
    private static SnapPointGalleryActivity openGallery(MainActivity main, int pointId, int galleryType, int index) {
        // Card-style intent: galleryType picks the album and index the starting picture; "gallery"
        // is the title passed along.
        SnapPointGalleryActivity gallery = Robolectric.buildActivity(SnapPointGalleryActivity.class,
                SnapPointGalleryActivity.getIntent(main, pointId, galleryType, index, "gallery")).setup().get();
        waitForPictures(gallery);
        return gallery;
    }

    private static void waitForPictures(final Activity gallery) {
        waitFor("the gallery's pictures", new Callable<Boolean>() {
            @Override public Boolean call() {
                // Any current item above -1 is taken to mean a picture is shown.
                return galleryView(gallery).getCurrentItem() > -1;
            }
        });
    }

    private static GalleryView galleryView(Activity gallery) {
        return (GalleryView) gallery.findViewById(R.id.gallery);
    }

    private static ViewPager pager(Activity gallery) {
        // The pager is the GalleryView's child with id root.
        return (ViewPager) galleryView(gallery).findViewById(R.id.root);
    }

    private static void assertLocked(Activity gallery, boolean locked) {
        // Locked means disabled, and both buttons must agree.
        assertEquals(!locked, gallery.findViewById(R.id.upvote_button).isEnabled());
        assertEquals(!locked, gallery.findViewById(R.id.downvote_button).isEnabled());
    }
}
