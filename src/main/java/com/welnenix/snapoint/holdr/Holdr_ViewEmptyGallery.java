/*
 * Caches the empty gallery's two text views and its take picture button from one root. The button
 * gets no listener here, so callers set its click handling on the public field.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewEmptyGallery extends Holdr {
    public static final int LAYOUT = R.layout.view_empty_gallery;

    public TextView emptyText;

    public TextView emptyTextYet;

    public Button takePictureButton;

    public Holdr_ViewEmptyGallery(View root) {
        super(root);

        emptyText = (TextView) root.findViewById(R.id.empty_text);
        emptyTextYet = (TextView) root.findViewById(R.id.empty_text_yet);
        takePictureButton = (Button) root.findViewById(R.id.take_picture_button);
    }
}
