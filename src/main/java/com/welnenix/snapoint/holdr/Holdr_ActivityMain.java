/*
 * Binds the views of the main-screen layout to typed public fields and turns clicks on ten of them
 * into calls on a single Listener. The constructor looks up each view by id under the root it is
 * given and casts it to its declared type. It then attaches a click handler to each clickable
 * view. Each handler reads _holdrListener only when the click happens, so setListener may be
 * called before or after construction, and clicks that arrive while no listener is set are
 * dropped. Callers inflate LAYOUT, build this holder from the inflated root, then register their
 * Listener.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityMain extends Holdr {
    /**
     * The layout resource whose ids this holder looks up; the constructor does not check that the
     * given view was inflated from it.
     */
    public static final int LAYOUT = R.layout.activity_main;

    /**
     * Fields from drawerLayout to searchSlidingDrawer mirror the layout's ids. Only ten are wired
     * to the Listener; the rest, such as the drawers, tooltips and loadingSpinner, are exposed
     * just for the caller's direct use.
     */
    public android.support.v4.widget.DrawerLayout drawerLayout;
    public com.welnenix.snapoint.views.MapView mapContainer;
    public android.support.design.widget.FloatingActionButton searchButton;
    public android.support.design.widget.FloatingActionButton myLocation;
    public com.welnenix.snapoint.views.DefaultSpinner loadingSpinner;
    public android.widget.TextView enableLocation;
    public android.support.design.widget.FloatingActionButton cameraButton;
    public android.support.design.widget.FloatingActionButton cameraRollButton;
    public android.support.design.widget.FloatingActionButton pictureButton;
    public android.widget.LinearLayout bottomContainer;
    public android.support.design.widget.FloatingActionButton handle;
    public android.support.design.widget.FloatingActionButton profileBtn;
    public android.support.design.widget.FloatingActionButton photoChallengesBtn;
    public android.support.design.widget.FloatingActionButton createPointBtn;
    public com.welnenix.snapoint.views.tooltips.CameraTooltip cameraTooltip;
    public com.welnenix.snapoint.views.tooltips.PhotoChallengesTooltip photoChallengesTooltip;
    public com.welnenix.snapoint.views.tooltips.SearchTooltip searchTooltip;
    public com.welnenix.snapoint.views.snappoints.CreateSnapPointView createPoint;
    public com.welnenix.snapoint.views.SlidingDrawerView slidingDrawer;
    public com.welnenix.snapoint.views.SearchSlidingDrawerView searchSlidingDrawer;

    public Holdr_ActivityMain(View view) {
        super(view);
        // Each lookup searches the given view and its descendants. An id absent from the layout
        // leaves the field null, and a view of another class makes the cast throw
        // ClassCastException.
        drawerLayout = (android.support.v4.widget.DrawerLayout) view.findViewById(R.id.drawer_layout);
        mapContainer = (com.welnenix.snapoint.views.MapView) view.findViewById(R.id.map_container);
        searchButton = (android.support.design.widget.FloatingActionButton) view.findViewById(R.id.search_button);
        myLocation = (android.support.design.widget.FloatingActionButton) view.findViewById(R.id.my_location);
        loadingSpinner = (com.welnenix.snapoint.views.DefaultSpinner) view.findViewById(R.id.loading_spinner);
        enableLocation = (android.widget.TextView) view.findViewById(R.id.enable_location);
        cameraButton = (android.support.design.widget.FloatingActionButton) view.findViewById(R.id.camera_button);
        cameraRollButton = (android.support.design.widget.FloatingActionButton) view.findViewById(R.id.camera_roll_button);
        pictureButton = (android.support.design.widget.FloatingActionButton) view.findViewById(R.id.picture_button);
        bottomContainer = (android.widget.LinearLayout) view.findViewById(R.id.bottom_container);
        handle = (android.support.design.widget.FloatingActionButton) view.findViewById(R.id.handle);
        profileBtn = (android.support.design.widget.FloatingActionButton) view.findViewById(R.id.profile_btn);
        photoChallengesBtn = (android.support.design.widget.FloatingActionButton) view.findViewById(R.id.photo_challenges_btn);
        createPointBtn = (android.support.design.widget.FloatingActionButton) view.findViewById(R.id.create_point_btn);
        cameraTooltip = (com.welnenix.snapoint.views.tooltips.CameraTooltip) view.findViewById(R.id.camera_tooltip);
        photoChallengesTooltip = (com.welnenix.snapoint.views.tooltips.PhotoChallengesTooltip) view.findViewById(R.id.photo_challenges_tooltip);
        searchTooltip = (com.welnenix.snapoint.views.tooltips.SearchTooltip) view.findViewById(R.id.search_tooltip);
        createPoint = (com.welnenix.snapoint.views.snappoints.CreateSnapPointView) view.findViewById(R.id.create_point);
        slidingDrawer = (com.welnenix.snapoint.views.SlidingDrawerView) view.findViewById(R.id.sliding_drawer);
        searchSlidingDrawer = (com.welnenix.snapoint.views.SearchSlidingDrawerView) view.findViewById(R.id.search_sliding_drawer);

        // Handlers are attached only after every lookup, and setOnClickListener on a null field
        // throws NullPointerException, so the layout must contain all ten clickable ids.
        searchButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(View view) {
                // The listener receives the field rather than the click argument, so it gets the
                // precise widget type. Because the fields are public, reassigning one later
                // changes what is passed here.
                if (_holdrListener != null) _holdrListener.onSearchButtonClick(searchButton);
            }
        });
        myLocation.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(View view) {
                if (_holdrListener != null) _holdrListener.onMyLocationClick(myLocation);
            }
        });
        // enableLocation is a plain TextView, so its callback takes a TextView, while the other
        // nine callbacks take FloatingActionButton.
        enableLocation.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(View view) {
                if (_holdrListener != null) _holdrListener.onEnableLocationClick(enableLocation);
            }
        });
        cameraButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(View view) {
                if (_holdrListener != null) _holdrListener.onCameraButtonClick(cameraButton);
            }
        });
        cameraRollButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(View view) {
                if (_holdrListener != null) _holdrListener.onCameraRollButtonClick(cameraRollButton);
            }
        });
        pictureButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(View view) {
                if (_holdrListener != null) _holdrListener.onPictureButtonClick(pictureButton);
            }
        });
        handle.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(View view) {
                if (_holdrListener != null) _holdrListener.onHandleClick(handle);
            }
        });
        profileBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(View view) {
                if (_holdrListener != null) _holdrListener.onProfileBtnClick(profileBtn);
            }
        });
        photoChallengesBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(View view) {
                if (_holdrListener != null) _holdrListener.onPhotoChallengesBtnClick(photoChallengesBtn);
            }
        });
        createPointBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(View view) {
                if (_holdrListener != null) _holdrListener.onCreatePointBtnClick(createPointBtn);
            }
        });
    }

    /**
     * The single receiver for all ten callbacks. It is null until setListener is called, and a
     * second call replaces the first listener rather than adding to it.
     */
    private Listener _holdrListener;

    /**
     * Passing null detaches the current listener, after which every click does nothing.
     */
    public void setListener(Listener listener) {
        _holdrListener = listener;
    }

    /**
     * Has one method per clickable view, each named after its field, so an implementer must supply
     * all ten, even as empty bodies.
     */
    public interface Listener {
        void onSearchButtonClick(android.support.design.widget.FloatingActionButton view);
        void onMyLocationClick(android.support.design.widget.FloatingActionButton view);
        void onEnableLocationClick(android.widget.TextView view);
        void onCameraButtonClick(android.support.design.widget.FloatingActionButton view);
        void onCameraRollButtonClick(android.support.design.widget.FloatingActionButton view);
        void onPictureButtonClick(android.support.design.widget.FloatingActionButton view);
        void onHandleClick(android.support.design.widget.FloatingActionButton view);
        void onProfileBtnClick(android.support.design.widget.FloatingActionButton view);
        void onPhotoChallengesBtnClick(android.support.design.widget.FloatingActionButton view);
        void onCreatePointBtnClick(android.support.design.widget.FloatingActionButton view);
    }
}
