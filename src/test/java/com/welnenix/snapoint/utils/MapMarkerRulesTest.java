/*
 * Checks GoogleMapsMarkerManager and Cluster against a map from a MapFragment. A one-point cluster
 * becomes a point pin at once, while a larger cluster's bubble marker is added later because its
 * picture is drawn off the main thread. Each new batch of clusters replaces the previous markers,
 * including bubbles still being drawn. The remaining tests check point ordering and the drawable
 * chosen from recency and picture or point counts. The helpers build points whose latitude depends
 * on their id, clusters at one fixed spot, and dates in the server's format.
 */
package com.welnenix.snapoint.utils;

import com.welnenix.snapoint.AppTestCase;
import com.welnenix.snapoint.R;
import com.welnenix.snapoint.model.Cluster;
import com.welnenix.snapoint.model.SnapPointSummary;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

/** Clustering and marker choice: which clusters become pins and bubbles, and which art each gets. */
public class MapMarkerRulesTest extends AppTestCase {

    @Test
    public void aClusterOfOneBecomesItsPinAndAClusterOfManyABubble() {
        final GoogleMap map = new MapFragment().getMap();
        GoogleMapsMarkerManager markers = new GoogleMapsMarkerManager(mApp, map, 0);
        SnapPointSummary alone = point(1, 0, null);
        // Twelve points, so this cluster becomes a bubble rather than a pin.
        Cluster crowd = cluster(12, null);

        markers.setClusters(Arrays.asList(new Cluster(alone), crowd));
        // The pin is already at index 0 right after setClusters; only the bubble arrives later.
        Marker pin = map.getMarkers().get(0);
        assertSame(alone, markers.getPointForMarker(pin));
        assertFalse(markers.isClusterMarker(pin));
        // The bubble's picture is drawn off the main thread; its marker comes after.
        waitFor("the bubble", new Callable<Boolean>() {
            @Override public Boolean call() {
                return map.getMarkers().size() == 2;
            }
        });
        Marker bubble = map.getMarkers().get(1);
        assertSame(crowd, markers.getClusterForMarker(bubble));
        assertFalse(markers.isPointMarker(bubble));

        // The next batch replaces every marker of the last.
        SnapPointSummary next = point(2, 0, null);
        markers.setClusters(Collections.singletonList(new Cluster(next)));
        assertEquals(1, map.getMarkers().size());
        assertSame(next, markers.getPointForMarker(map.getMarkers().get(0)));
        // Markers from the replaced batch are no longer recognised as points or clusters.
        assertFalse(markers.isPointMarker(pin));
        assertFalse(markers.isClusterMarker(bubble));

        // A batch replaced before its bubble is drawn leaves no bubble behind.
        markers.setClusters(Collections.singletonList(crowd));
        markers.setClusters(Collections.singletonList(new Cluster(next)));
        // The crowd batch scheduled a bubble and was replaced at once; once pending work settles,
        // only the next batch's single marker is left.
        settle();
        assertEquals(1, map.getMarkers().size());
    }

    @Test
    public void pointsShownAgainAfterClustersAreAllDrawn() {
        GoogleMap map = new MapFragment().getMap();
        GoogleMapsMarkerManager markers = new GoogleMapsMarkerManager(mApp, map, 0);
        List<SnapPointSummary> points = Arrays.asList(point(1, 0, null), point(2, 3, null));
        markers.setSnapPoints(points);
        markers.setClusters(Collections.singletonList(new Cluster(point(3, 0, null))));

        markers.setSnapPoints(points);
        // Three counts the two points plus the one-point cluster's pin.
        assertEquals(3, map.getMarkers().size());
    }

    @Test
    public void pointsWithPicturesSortFirstAndTheRestAreEven() {
        // A point with pictures sorts before one without (-1, and 1 the other way), and two points
        // without pictures compare equal whatever their ids.
        assertEquals(-1, point(1, 2, null).compareTo(point(2, 0, null)));
        assertEquals(1, point(2, 0, null).compareTo(point(1, 2, null)));
        assertEquals(0, point(2, 0, null).compareTo(point(3, 0, null)));
    }

    @Test
    public void pinsShowRecencyAndPictureCountAndGeographiesAGlobe() {
        String hourAgo = date(new DateTime().minusHours(1));
        String daysAgo = date(new DateTime().minusDays(3));
        String weeksAgo = date(new DateTime().minusWeeks(2));

        // Size steps by picture count: 10 gives small, 11 to 20 give medium, and 21 gives large.
        // Recency steps from an hour (hot) to three days (mild) to two weeks (cool).
        assertEquals(R.drawable.pin_hot_small, pin(point(1, 10, hourAgo)));
        assertEquals(R.drawable.pin_mild_medium, pin(point(1, 11, daysAgo)));
        assertEquals(R.drawable.pin_mild_medium, pin(point(1, 20, daysAgo)));
        assertEquals(R.drawable.pin_cool_large, pin(point(1, 21, weeksAgo)));
        // A null newest date counts as cool.
        assertEquals("no picture yet is cool", R.drawable.pin_cool_small, pin(point(1, 0, null)));
        SnapPointSummary region = point(1, 30, hourAgo);
        region.setGeography(true);
        // The geography flag wins over count and recency: 30 pictures from an hour ago still get
        // the globe.
        assertEquals(R.drawable.pin_globe, pin(region));
    }

    @Test
    public void bubblesShowRecencyAndPointCount() {
        // Bubble size by point count: 30 is small, 31 to 50 are medium, and 51 is large. A null
        // date counts as stale.
        assertEquals(R.drawable.cluster_fresh_small, bubble(cluster(30, date(new DateTime().minusHours(1)))));
        assertEquals(R.drawable.cluster_medium_medium, bubble(cluster(31, date(new DateTime().minusDays(3)))));
        assertEquals(R.drawable.cluster_stale_medium, bubble(cluster(50, date(new DateTime().minusWeeks(2)))));
        assertEquals(R.drawable.cluster_stale_large, bubble(cluster(51, null)));
    }

    private int pin(SnapPointSummary point) {
        return GoogleMapsMarkerManager.getMarkerResourceId(mApp, point, false);
    }

    private int bubble(Cluster cluster) {
        // Per these assertions, getClusterIdentifier returns the bubble's drawable id.
        return cluster.getClusterIdentifier(mApp);
    }

    /** A date as the server writes newest_snap_created_date. */
    private static String date(DateTime when) {
        // Date and time with milliseconds and no zone.
        return when.toString(ISODateTimeFormat.dateHourMinuteSecondMillis());
    }

    private static SnapPointSummary point(int id, int pictures, String newest) {
        SnapPointSummary point = new SnapPointSummary(id);
        // Offsetting latitude by id keeps the points apart: id 1 is at 10.001 and id 3 at 10.003.
        point.setLatitude(10 + id * 0.001);
        point.setLongitude(20);
        point.setNumPics(pictures);
        point.setNewestSnapCreatedDate(newest);
        return point;
    }

    private static Cluster cluster(int points, String newest) {
        Cluster cluster = new Cluster();
        cluster.setNumPoints(points);
        // Clusters sit at 11, 21, away from every point the helper builds.
        cluster.setLat(11);
        cluster.setLng(21);
        cluster.setNewestSnapDate(newest);
        return cluster;
    }
}
