// Stands in for Google Play services' MapFragment: a framework fragment (placed in a layout with
// <fragment android:name=...>) whose view is an empty frame and whose getMap() gives the
// stand-in GoogleMap, one per fragment.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {

    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /**
     * Unlike Play services, never null before onCreateView.
     */
    public GoogleMap getMap() {
        if (mMap == null) {
            mMap = new GoogleMap(getActivity());
        }
        return mMap;
    }
}
