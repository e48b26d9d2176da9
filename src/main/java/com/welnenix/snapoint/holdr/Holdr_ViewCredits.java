/*
 * Finds the add and save icons of the credits view once and exposes them as public fields; no
 * click handling is attached here.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.ImageView;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewCredits extends Holdr {
    public static final int LAYOUT = R.layout.view_credits;

    public ImageView addIcon;

    public ImageView saveIcon;

    public Holdr_ViewCredits(View root) {
        super(root);

        addIcon = (ImageView) root.findViewById(R.id.add_icon);
        saveIcon = (ImageView) root.findViewById(R.id.save_icon);
    }
}
