/*
 * Caches the image and leader username views of the map info window from the root passed to the
 * constructor, so callers fill them without searching again; it attaches no listeners.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_MapInfoWindow extends Holdr {
    public static final int LAYOUT = R.layout.map_info_window;

    public ImageView infoWindowImage;

    public TextView infoWindowLeaderUsername;

    public Holdr_MapInfoWindow(View root) {
        super(root);

        infoWindowImage = (ImageView) root.findViewById(R.id.info_window_image);
        infoWindowLeaderUsername = (TextView) root.findViewById(R.id.info_window_leader_username);
    }
}
