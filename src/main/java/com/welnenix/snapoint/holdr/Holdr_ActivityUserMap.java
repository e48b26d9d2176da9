/*
 * Resolves the album map pager and its spinner by id under the given root into public fields, with
 * no listeners. A field is null when its id is missing, and a view of the wrong type throws
 * ClassCastException.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.DefaultSpinner;
import com.welnenix.snapoint.views.profile.AlbumMapViewPager;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityUserMap extends Holdr {
    public static final int LAYOUT = R.layout.activity_user_map;
    public AlbumMapViewPager mapViewPager;
    public DefaultSpinner mapSpinner;
    public Holdr_ActivityUserMap(View itemView) {
        super(itemView);
        mapViewPager = (AlbumMapViewPager) itemView.findViewById(R.id.map_view_pager);
        mapSpinner = (DefaultSpinner) itemView.findViewById(R.id.map_spinner);
    }
}
