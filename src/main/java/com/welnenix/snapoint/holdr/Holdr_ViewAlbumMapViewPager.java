/*
 * Caches the album screen's map, profile pager and tooltip from one root, so callers reach them
 * through fields instead of repeated id searches. It attaches no listeners.
 */
package com.welnenix.snapoint.holdr;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.MapView;
import com.welnenix.snapoint.views.tooltips.MapPagerTooltip;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewAlbumMapViewPager extends Holdr {
    public static final int LAYOUT = R.layout.view_album_map_view_pager;

    public LinearLayout bottomContainer;

    public MapView mapView;

    public ViewPager profileViewPager;

    public MapPagerTooltip mapPagerTooltip;

    /**
     * MapView and MapPagerTooltip are cast directly, so the layout must declare those classes, or
     * subclasses of them, under these ids.
     */
    public Holdr_ViewAlbumMapViewPager(View root) {
        super(root);

        bottomContainer = (LinearLayout) root.findViewById(R.id.bottom_container);
        mapView = (MapView) root.findViewById(R.id.map_view);
        profileViewPager = (ViewPager) root.findViewById(R.id.profile_view_pager);
        mapPagerTooltip = (MapPagerTooltip) root.findViewById(R.id.map_pager_tooltip);
    }
}
