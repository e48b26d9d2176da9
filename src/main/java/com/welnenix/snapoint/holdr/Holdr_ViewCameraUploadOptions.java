/*
 * Caches the camera upload option buttons and their row from one root. Unlike the holders with a
 * Listener, it wires no clicks, so callers attach handlers to the public button fields themselves.
 */
package com.welnenix.snapoint.holdr;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.LinearLayout;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewCameraUploadOptions extends Holdr {
    public static final int LAYOUT = R.layout.view_camera_upload_options;

    public LinearLayout optionsRoot;

    public FloatingActionButton retake;

    public FloatingActionButton edit;

    public FloatingActionButton upload;

    /**
     * Each cast expects a design library FloatingActionButton under these ids; any other view
     * class fails here.
     */
    public Holdr_ViewCameraUploadOptions(View root) {
        super(root);

        optionsRoot = (LinearLayout) root.findViewById(R.id.options_root);
        retake = (FloatingActionButton) root.findViewById(R.id.retake);
        edit = (FloatingActionButton) root.findViewById(R.id.edit);
        upload = (FloatingActionButton) root.findViewById(R.id.upload);
    }
}
