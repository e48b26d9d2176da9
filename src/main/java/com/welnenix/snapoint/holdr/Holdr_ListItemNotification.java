/*
 * Finds the seven views of a notification list item once, at construction, and keeps them in
 * public fields for callers to fill, show or hide.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ListItemNotification extends Holdr {
    public static final int LAYOUT = R.layout.list_item_notification;

    public FrameLayout container;
    public TextView message;
    public TextView body;
    public View bottomShadow;
    public View rightShadow;
    public ImageView image;
    public View bottom;

    public Holdr_ListItemNotification(View view) {
        super(view);
        this.container = (FrameLayout)view.findViewById(R.id.container);
        this.message = (TextView)view.findViewById(R.id.message);
        this.body = (TextView)view.findViewById(R.id.body);
        // This view and rightShadow and bottom are kept as plain View with no cast, so any view
        // type with these ids is accepted.
        this.bottomShadow = view.findViewById(R.id.bottom_shadow);
        this.rightShadow = view.findViewById(R.id.right_shadow);
        this.image = (ImageView)view.findViewById(R.id.image);
        this.bottom = view.findViewById(R.id.bottom);
    }
}
