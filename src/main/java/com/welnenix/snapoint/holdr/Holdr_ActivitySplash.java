/*
 * Finds the root FrameLayout and the WalkthroughView under the given view and stores them in
 * public fields. Nothing else is wired, and each field is null if its id is absent.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.FrameLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.new_welcome_flow.WalkthroughView;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivitySplash extends Holdr {
    public static final int LAYOUT = R.layout.activity_splash;
    public FrameLayout root;
    public WalkthroughView walkthrough;
    public Holdr_ActivitySplash(View itemView) {
        super(itemView);
        root = (FrameLayout) itemView.findViewById(R.id.root);
        walkthrough = (WalkthroughView) itemView.findViewById(R.id.walkthrough);
    }
}
