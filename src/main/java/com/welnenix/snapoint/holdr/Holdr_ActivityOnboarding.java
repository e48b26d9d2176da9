/*
 * Binds the onboarding layout's views to typed fields and forwards clicks on two of them,
 * feelingLucky and enterCodeNext, to a Listener. The constructor finds and casts each view under
 * the given root, then attaches handlers that consult _holdrListener at click time. A listener set
 * later therefore still receives clicks, while clicks before that are ignored. The other views,
 * including the text inputs username and enterCode, are exposed only for the caller's direct use.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityOnboarding extends Holdr {
    public static final int LAYOUT = R.layout.activity_onboarding;

    public android.widget.ImageView map;
    public android.view.View mapShadow;
    public android.widget.ImageView snap;
    public android.widget.ImageView logo;
    public android.widget.ImageView logoFire;
    public android.widget.ImageView point;
    public android.widget.ImageView rightHere;
    public android.widget.ImageView rightNow;
    public com.welnenix.snapoint.views.DefaultSpinner configSpinner;
    public android.widget.TextView header;
    public android.widget.TextView subheader;
    public android.widget.FrameLayout enterCodeContainer;
    public android.widget.EditText enterCode;
    public android.widget.FrameLayout usernameContainer;
    public android.widget.TextView usernameError;
    public android.widget.EditText username;
    public android.widget.TextView feelingLucky;
    public com.welnenix.snapoint.views.DefaultSpinner usernameSpinner;
    public android.widget.ImageView enterCodeNext;

    public Holdr_ActivityOnboarding(View view) {
        super(view);
        map = (android.widget.ImageView) view.findViewById(R.id.map);
        // mapShadow is kept as a plain View, so no cast is made and a view of any class with this
        // id is accepted.
        mapShadow = view.findViewById(R.id.map_shadow);
        snap = (android.widget.ImageView) view.findViewById(R.id.snap);
        logo = (android.widget.ImageView) view.findViewById(R.id.logo);
        logoFire = (android.widget.ImageView) view.findViewById(R.id.logo_fire);
        point = (android.widget.ImageView) view.findViewById(R.id.point);
        rightHere = (android.widget.ImageView) view.findViewById(R.id.right_here);
        rightNow = (android.widget.ImageView) view.findViewById(R.id.right_now);
        configSpinner = (com.welnenix.snapoint.views.DefaultSpinner) view.findViewById(R.id.config_spinner);
        header = (android.widget.TextView) view.findViewById(R.id.header);
        subheader = (android.widget.TextView) view.findViewById(R.id.subheader);
        enterCodeContainer = (android.widget.FrameLayout) view.findViewById(R.id.enter_code_container);
        enterCode = (android.widget.EditText) view.findViewById(R.id.enter_code);
        usernameContainer = (android.widget.FrameLayout) view.findViewById(R.id.username_container);
        usernameError = (android.widget.TextView) view.findViewById(R.id.username_error);
        username = (android.widget.EditText) view.findViewById(R.id.username);
        feelingLucky = (android.widget.TextView) view.findViewById(R.id.feeling_lucky);
        usernameSpinner = (com.welnenix.snapoint.views.DefaultSpinner) view.findViewById(R.id.username_spinner);
        // feelingLucky and enterCodeNext must both exist in the layout, because the handlers below
        // are set on them unconditionally and a null field would throw NullPointerException.
        enterCodeNext = (android.widget.ImageView) view.findViewById(R.id.enter_code_next);

        feelingLucky.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(View view) {
                // Passes the typed TextView field instead of the generic View argument of onClick.
                if (_holdrListener != null) _holdrListener.onFeelingLuckyClick(feelingLucky);
            }
        });
        enterCodeNext.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(View view) {
                if (_holdrListener != null) _holdrListener.onEnterCodeNextClick(enterCodeNext);
            }
        });
    }

    /**
     * Holds at most one listener; setListener overwrites it, and null turns both callbacks off.
     */
    private Listener _holdrListener;

    public void setListener(Listener listener) {
        _holdrListener = listener;
    }

    /**
     * The two callbacks take different parameter types because feelingLucky is a TextView and
     * enterCodeNext is an ImageView.
     */
    public interface Listener {
        void onFeelingLuckyClick(android.widget.TextView view);
        void onEnterCodeNextClick(android.widget.ImageView view);
    }
}
