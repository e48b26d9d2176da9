/*
 * Robolectric tests drive the map screens end to end through the app's own Api, held as
 * `main.mApi`. Each test signs in a new account, picks a random spot and seeds points there with
 * `createPoint`. It then moves `MainActivity` onto that spot with `lookAt`. Asynchronous results
 * are polled with `waitFor` until they arrive, and `settle` lets pending UI work finish. Only then
 * do the tests check markers, camera positions, toasts, started intents and what the backend
 * returns.
 */
package com.welnenix.snapoint.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.welnenix.snapoint.AppTestCase;
import com.welnenix.snapoint.R;
import com.welnenix.snapoint.activities.gallery.SnapPointGalleryActivity;
import com.welnenix.snapoint.adapters.ProfileGalleryPagerAdapter;
import com.welnenix.snapoint.model.Cluster;
import com.welnenix.snapoint.model.SnapPoint;
import com.welnenix.snapoint.model.SnapPointSummary;
import com.welnenix.snapoint.services.PictureUploadService;
import com.welnenix.snapoint.utils.GoogleMapsMarkerManager;
import com.welnenix.snapoint.views.DefaultSpinner;
import com.welnenix.snapoint.views.GalleryView;
import com.welnenix.snapoint.views.MapView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map jobs: browse, search a place, create a point, a geography's pager, one point on a map. */
public class MapJobsTest extends AppTestCase {
    /**
     * Unseeded and shared by every test, so each run places its data at fresh random coordinates
     * through `unusedSpot`.
     */
    private static final Random sRandom = new Random();

    /**
     * The lone point and the crowd sit 0.0016 degrees of longitude apart. At the close zoom
     * `lookAt` sets, they should show as two markers: one pin for the lone point and one bubble
     * for the three stacked points.
     */
    @Test
    public void browsesPinsAndClustersFromTheMapsBounds() {
        MainActivity main = signIn();
        // A spot of its own keeps points made by other tests out of the map's bounds, where they
        // would change the marker count of two.
        LatLng spot = unusedSpot();
        // A lone point east of the centre, and three points on one spot west of it.
        SnapPointSummary lone = createPoint(main, uniqueName("lone"), spot.latitude, spot.longitude + 0.0008);
        // The three points share identical coordinates, so they can only be drawn together as one
        // cluster, whose count of 3 is checked below.
        for (int i = 0; i < 3; i++) {
            createPoint(main, uniqueName("crowd"), spot.latitude, spot.longitude - 0.0008);
        }

        lookAt(main, spot);
        final GoogleMap map = mapView(main).getMap();
        final GoogleMapsMarkerManager markers = mapView(main).getMarkerManager();
        // Both conditions are needed: a marker count of two alone would also pass with two pins
        // and no cluster.
        waitFor("a pin and a bubble", new Callable<Boolean>() {
            @Override public Boolean call() {
                return map.getMarkers().size() == 2 && clusterMarker(map, markers) != null;
            }
        });
        Marker pin = pinFor(map, markers, lone.getId());
        assertNotNull("the lone point is a pin", pin);
        Marker bubble = clusterMarker(map, markers);
        Cluster crowd = markers.getClusterForMarker(bubble);
        assertEquals(3, crowd.getNumPoints());

        // A pin opens the point's profile.
        map.clickMarker(pin);
        // `getNextStartedActivity` removes the intent from the shadow's queue, so the later peek
        // only sees activities started after this one.
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(SnapPointProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(lone.getId(), profile.getIntExtra("snapPointId", 0));

        // A bubble opens nothing: it zooms in one level on the cluster.
        Intent before = shadowOf(main).peekNextStartedActivity();
        float zoom = map.getCameraPosition().zoom;
        map.clickMarker(bubble);
        CameraPosition camera = map.getCameraPosition();
        assertEquals(zoom + 1, camera.zoom, 0.001);
        // The camera centres on the cluster's own lat/lng with a 1e-9 degree tolerance, not on any
        // of its points' pins.
        assertEquals(crowd.getLat(), camera.target.latitude, 1e-9);
        assertEquals(crowd.getLng(), camera.target.longitude, 1e-9);
        assertSame(before, shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void searchesAPlaceAndMovesTheMapThere() {
        MainActivity main = signIn();
        main.findViewById(R.id.search_button).performClick();
        EditText search = (EditText) main.findViewById(R.id.search);
        final RecyclerView results = (RecyclerView) main.findViewById(R.id.search_results);

        // "Ei" is two characters, one short of the three-character minimum, so only a toast
        // appears and no request is made.
        search.setText("Ei");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Search query must be at least 3 characters", ShadowToast.getTextOfLatestToast());
        // Pending work runs first, so a late search result could not set the adapter after the
        // null check had already passed.
        settle();
        assertNull("nothing was searched", results.getAdapter());

        search.setText("Eiffel Tower");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Place results come back asynchronously, so the first row is read only once the list has
        // children.
        waitFor("results", new Callable<Boolean>() {
            @Override public Boolean call() {
                return results.getChildCount() > 0;
            }
        });
        TextView first = (TextView) results.getChildAt(0).findViewById(R.id.name);
        assertEquals("Eiffel Tower", first.getText().toString());

        // Tapping a result moves the camera to the place at zoom 16 and closes the search drawer.
        // The drawer closes over time, which is why `settle` runs before the drawer check.
        results.getChildAt(0).performClick();
        CameraPosition camera = mapView(main).getMap().getCameraPosition();
        assertEquals(48.8584, camera.target.latitude, 1e-6);
        assertEquals(2.2945, camera.target.longitude, 1e-6);
        assertEquals(16, camera.zoom, 0.001);
        settle();
        assertFalse("the drawer closed", ((DrawerLayout) main.findViewById(R.id.drawer_layout))
                .isDrawerOpen(main.findViewById(R.id.search_sliding_drawer)));
    }

    @Test
    public void createsASnapPointAtTheMapsCentre() {
        MainActivity main = signIn();
        LatLng spot = unusedSpot();
        lookAt(main, spot);
        // Waiting for the cluster load to end keeps the map's first fetch from racing the create
        // flow.
        waitForClusters(main);

        main.findViewById(R.id.create_point_btn).performClick();
        assertEquals("Move the map to place the marker", ShadowToast.getTextOfLatestToast());
        settle();
        EditText name = (EditText) main.findViewById(R.id.snap_point_name);
        View ok = main.findViewById(R.id.ok_button);
        // The OK button follows the name field: it stays disabled while the text is empty or only
        // spaces, and is enabled once real text is typed.
        assertFalse("an empty name can't be sent", ok.isEnabled());
        name.setText("   ");
        assertFalse("nor a blank one", ok.isEnabled());
        String pointName = uniqueName("Bench");
        name.setText(pointName);
        assertTrue(ok.isEnabled());

        ok.performClick();
        // Saving is asynchronous; its success toast is the signal that the backend call returned.
        waitFor("saved", new Callable<Boolean>() {
            @Override public Boolean call() {
                return "SnapPoint successfully saved".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The point is fetched again from the backend rather than read from the map, so the
        // coordinate checks prove it was stored at the camera centre that `lookAt` set.
        SnapPointSummary saved = pointNamed(pointsNear(main, spot), pointName);
        assertNotNull("the backend holds it", saved);
        assertEquals(spot.latitude, saved.getLatitude(), 1e-9);
        assertEquals(spot.longitude, saved.getLongitude(), 1e-9);
        assertNotNull("its pin is on the map", pinFor(mapView(main).getMap(), mapView(main).getMarkerManager(), saved.getId()));
    }

    @Test
    public void aCentreInsideAnotherPointIsRefusedAndNothingSent() {
        MainActivity main = signIn();
        LatLng spot = unusedSpot();
        // Five metres south of the centre, so the centre is inside its ten.
        createPoint(main, uniqueName("Fountain"), spot.latitude - 0.000045, spot.longitude);
        lookAt(main, spot);
        waitForClusters(main);
        // One marker shows the fountain was loaded before the create flow starts, so the overlap
        // check has it to test against.
        assertEquals(1, mapView(main).getMap().getMarkers().size());

        main.findViewById(R.id.create_point_btn).performClick();
        settle();
        String pointName = uniqueName("Statue");
        ((EditText) main.findViewById(R.id.snap_point_name)).setText(pointName);
        main.findViewById(R.id.ok_button).performClick();
        // The refusal is only this toast. The check below then shows the backend still holds just
        // the fountain within 0.01 degrees of the spot.
        assertEquals(main.getString(R.string.cannot_place_snappoint), ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(1, pointsNear(main, spot).size());
    }

    @Test
    public void aGeographysPagerPictureOpensTheGalleryAtThatPicture() throws IOException {
        MainActivity main = signIn();
        LatLng spot = unusedSpot();
        // A region of 5 km holds the pictures of the points inside it.
        SnapPointSummary region = main.mApi.createSnapPoint(uniqueName("Valley"), spot.latitude, spot.longitude, 5000f)
                .toBlocking().first();
        SnapPointSummary lake = createPoint(main, uniqueName("Lake"), spot.latitude + 0.01, spot.longitude);
        SnapPointSummary peak = createPoint(main, uniqueName("Peak"), spot.latitude - 0.01, spot.longitude);
        // Upload order sets the album order the pager is checked against: the lake's single
        // picture, then the peak's noon and dusk.
        upload(lake.getId(), "lake at dawn");
        upload(peak.getId(), "peak at noon");
        upload(peak.getId(), "peak at dusk");

        // `setup()` takes the activity through create, start and resume before the pager is looked
        // up.
        Activity geography = Robolectric.buildActivity(GeographyMapActivity.class,
                GeographyMapActivity.getIntent(main, region.getId())).setup().get();
        final ViewPager pager = (ViewPager) geography.findViewById(R.id.profile_view_pager);
        waitFor("the pager", new Callable<Boolean>() {
            @Override public Boolean call() {
                // A count of 3 means every uploaded picture from both points is in the pager.
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
            }
        });
        // Unvoted, the ranked album runs oldest first: the lake's picture, then the peak's two.
        pager.setCurrentItem(2);
        settle();
        ProfileGalleryPagerAdapter pages = (ProfileGalleryPagerAdapter) pager.getAdapter();
        assertEquals(peak.getName(), pages.getViewAtPosition(2).getSnapPointName().getText().toString());
        // The map's target must move to the peak's latitude once the pager shows page 2.
        LatLng mapTarget = ((MapView) geography.findViewById(R.id.map_view)).getCurrentTarget();
        assertEquals("the map follows the page", peak.getLatitude(), mapTarget.latitude, 1e-9);

        // Tapping the overlay should start the gallery, which `startNext` builds from the next
        // activity that geography started.
        pages.getViewAtPosition(2).getItemOverlay().performClick();
        Activity gallery = startNext(geography, SnapPointGalleryActivity.class).get();
        final TextView caption = (TextView) gallery.findViewById(R.id.caption);
        waitFor("the picture", new Callable<Boolean>() {
            @Override public Boolean call() {
                return caption.getText().length() > 0;
            }
        });
        assertEquals("peak at dusk", caption.getText().toString());
        // The gallery holds only the peak's pictures. Pager position 2 minus the lake's one
        // picture gives index 1 within the peak's two, which is dusk.
        assertEquals(1, ((GalleryView) gallery.findViewById(R.id.gallery)).getCurrentItem());
        assertEquals(peak.getName(), ((TextView) gallery.findViewById(R.id.title)).getText().toString());

        // The peak is cached now: its gallery opens at once, on the tapped picture, not at the
        // pager's position.
        pager.setCurrentItem(1);
        settle();
        pages.getViewAtPosition(1).getItemOverlay().performClick();
        gallery = startNext(geography, SnapPointGalleryActivity.class).get();
        assertEquals("peak at noon", ((TextView) gallery.findViewById(R.id.caption)).getText().toString());
        // Noon is the peak's first picture, so index 0. This shows the index comes from the tapped
        // picture, not the pager position 1.
        assertEquals(0, ((GalleryView) gallery.findViewById(R.id.gallery)).getCurrentItem());
    }

    @Test
    public void showsOneSnapPointOnAMap() {
        MainActivity main = signIn();
        LatLng spot = unusedSpot();
        final SnapPointSummary point = createPoint(main, uniqueName("Pier"), spot.latitude, spot.longitude);
        // Nothing in the app starts MapActivity: the host starts it from the point's profile,
        // whose fetch caches the point that the map screen reads.
        Activity profile = Robolectric.buildActivity(SnapPointProfileActivity.class,
                SnapPointProfileActivity.getIntent(main, point.getId())).setup().get();
        final TextView title = (TextView) profile.findViewById(R.id.toolbar_title);
        waitFor("the profile", new Callable<Boolean>() {
            @Override public Boolean call() {
                return point.getName().equals(title.getText().toString());
            }
        });

        // The point is read from `mPointManager`, which the profile's fetch filled, so the map
        // screen gets a fully populated point.
        MapActivity mapScreen = Robolectric.buildActivity(MapActivity.class,
                MapActivity.getIntent(profile, main.mPointManager.getPoint(point.getId()))).setup().get();
        assertFalse(mapScreen.isFinishing());
        GoogleMap map = ((MapView) mapScreen.findViewById(R.id.map_view)).getMap();
        // One marker and a camera on the spot show the screen draws only this point, centred on
        // it.
        assertEquals(1, map.getMarkers().size());
        assertEquals(spot.latitude, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(spot.longitude, map.getCameraPosition().target.longitude, 1e-9);

        // A point the app never fetched can't be shown: the screen closes.
        SnapPointSummary unseen = createPoint(main, uniqueName("Dock"), spot.latitude + 0.01, spot.longitude);
        // A `SnapPoint` built from an id alone stands for a point this app instance never fetched,
        // so `MapActivity` finishes instead of showing it.
        MapActivity closed = Robolectric.buildActivity(MapActivity.class,
                MapActivity.getIntent(profile, new SnapPoint(unseen.getId()))).setup().get();
        assertTrue(closed.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private MainActivity signIn() {
        // A unique nickname gives every test a new account; the email address is built from the
        // same nickname.
        String nickname = uniqueName("mapper");
        return signIn(nickname + "@example.com", nickname);
    }

    /** A random spot away from the poles, the date line and 0,0, where no other test's points are. */
    private static LatLng unusedSpot() {
        // Latitude falls in [-60, 60) and longitude in [-170, 170). For example, a nextDouble of
        // 0.25 gives latitude -60 + 30 = -30.
        return new LatLng(-60 + 120 * sRandom.nextDouble(), -170 + 340 * sRandom.nextDouble());
    }

    /** Test data made through the app's own Api from the graph. */
    private static SnapPointSummary createPoint(MainActivity main, String name, double lat, double lng) {
        // Every seeded point has a 10 m radius. `toBlocking().first()` waits for the Observable's
        // first item, so the point exists before the caller goes on.
        return main.mApi.createSnapPoint(name, lat, lng, 10f).toBlocking().first();
    }

    /** As the profile's map header does: MainActivity gets lat/lng and centres there, close up. */
    private static void lookAt(MainActivity main, LatLng spot) {
        // `onNewIntent` is called directly on the running activity with `lat` and `lng` extras,
        // the same path used to centre the map on a point.
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("lat", spot.latitude).putExtra("lng", spot.longitude));
    }

    private static void waitForClusters(MainActivity main) {
        // The spinner turns while clusters load; once it stops, `settle` lets the markers finish
        // drawing.
        final DefaultSpinner spinner = (DefaultSpinner) main.findViewById(R.id.loading_spinner);
        waitFor("the clusters", new Callable<Boolean>() {
            @Override public Boolean call() {
                return !spinner.isSpinning();
            }
        });
        settle();
    }

    private static MapView mapView(MainActivity main) {
        return (MapView) main.findViewById(R.id.map_container);
    }

    /**
     * `isPointMarker` is checked before `getPointForMarker`, so cluster markers are skipped. The
     * result is null when no pin carries that id.
     */
    private static Marker pinFor(GoogleMap map, GoogleMapsMarkerManager markers, int pointId) {
        for (Marker marker : map.getMarkers()) {
            if (markers.isPointMarker(marker) && markers.getPointForMarker(marker).getId() == pointId) {
                return marker;
            }
        }
        return null;
    }

    /**
     * Returns the first cluster marker found, or null. The tests that call it set up at most one
     * cluster.
     */
    private static Marker clusterMarker(GoogleMap map, GoogleMapsMarkerManager markers) {
        for (Marker marker : map.getMarkers()) {
            if (markers.isClusterMarker(marker)) {
                return marker;
            }
        }
        return null;
    }

    /** What the backend holds around a spot, fetched again through the app's Api. */
    private static List<SnapPointSummary> pointsNear(MainActivity main, LatLng spot) {
        // The box is 0.01 degrees on each side of the spot. That takes in the points these tests
        // seed a few metres from the spot, while other tests' random spots almost never fall
        // inside it.
        return main.mApi.getSnapPoints(spot.latitude, spot.longitude, spot.latitude - 0.01, spot.latitude + 0.01,
                spot.longitude - 0.01, spot.longitude + 0.01, 1, 20).toBlocking().first().getResults();
    }

    /**
     * Matches by exact name, and `name.equals` works when a point's name is null. The result is
     * null when no point matches.
     */
    private static SnapPointSummary pointNamed(List<SnapPointSummary> points, String name) {
        for (SnapPointSummary point : points) {
            if (name.equals(point.getName())) {
                return point;
            }
        }
        return null;
    }

    /** A picture sent as the camera screens send one: through the upload service, from a JPEG file. */
    private void upload(int pointId, String caption) throws IOException {
        // The file is created in the app's cache directory and handed to the service as a file
        // Uri.
        File file = File.createTempFile("snap", ".jpg", mApp.getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        out.close();
        Intent intent = PictureUploadService.getIntent(mApp, Uri.fromFile(file), pointId, caption,
                new ArrayList<Integer>(), null);
        // `handleIntent()` runs the upload synchronously on the test thread, so it has finished by
        // the toast check below.
        Robolectric.buildIntentService(PictureUploadService.class, intent).create().handleIntent().destroy();
        // The caption is the assertion message, so a failure shows which upload did not complete.
        assertEquals(caption, "Upload Complete", ShadowToast.getTextOfLatestToast());
    }
}
