/*
 * Binds the sliding drawer layout: a top area with image, username and spinner, three tappable
 * counter frames each with a number label, an empty label, a version label and a notifications
 * list. The constructor finds and casts every view first, then attaches click handlers to the top
 * area and the three frames. Each handler forwards to the one registered Listener, read at click
 * time.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.DefaultSpinner;
import com.welnenix.snapoint.views.textviews.IdealSansBookItalicTextView;
import com.welnenix.snapoint.views.textviews.TungstenMediumTextView;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewSlidingDrawer extends Holdr {
  public static final int LAYOUT = R.layout.view_sliding_drawer;

  public FrameLayout topArea;
  public ImageView topImage;
  public IdealSansBookItalicTextView username;
  public DefaultSpinner notificationSpinner;

  /**
   * Each of the frames followers, following and snapKings is paired with the number label declared
   * right after it; only the frames get click handlers.
   */
  public FrameLayout followers;
  public TungstenMediumTextView numFollowers;
  public FrameLayout following;
  public TungstenMediumTextView numFollowing;
  public FrameLayout snapKings;
  public TungstenMediumTextView numSnapKings;
  public TextView empty;
  public TextView version;
  public ListView notifications;

  /**
   * Shared by all four handlers; while null, taps on the top area and the counter frames are
   * ignored.
   */
  private Holdr_ViewSlidingDrawer.Listener _holdrListener;

  public interface Listener {
    void onTopAreaClick(FrameLayout view);
    void onFollowersClick(FrameLayout view);
    void onFollowingClick(FrameLayout view);
    void onSnapKingsClick(FrameLayout view);
  }

  /**
   * Expects username and the three number labels to be the project's custom text view classes; a
   * plain TextView at those ids fails the cast with ClassCastException.
   */
  public Holdr_ViewSlidingDrawer(View v) {
    super(v);
    topArea = (FrameLayout) v.findViewById(R.id.top_area);
    topImage = (ImageView) v.findViewById(R.id.top_image);
    username = (IdealSansBookItalicTextView) v.findViewById(R.id.username);
    notificationSpinner = (DefaultSpinner) v.findViewById(R.id.notification_spinner);
    followers = (FrameLayout) v.findViewById(R.id.followers);
    numFollowers = (TungstenMediumTextView) v.findViewById(R.id.num_followers);
    following = (FrameLayout) v.findViewById(R.id.following);
    numFollowing = (TungstenMediumTextView) v.findViewById(R.id.num_following);
    snapKings = (FrameLayout) v.findViewById(R.id.snap_kings);
    numSnapKings = (TungstenMediumTextView) v.findViewById(R.id.num_snap_kings);
    empty = (TextView) v.findViewById(R.id.empty);
    version = (TextView) v.findViewById(R.id.version);
    notifications = (ListView) v.findViewById(R.id.notifications);

    topArea.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        if (_holdrListener != null) {
          // Passes the field as read at click time, not the view argument, so the two differ only
          // if a caller has reassigned topArea.
          _holdrListener.onTopAreaClick(topArea);
        }
      }
    });
    followers.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        if (_holdrListener != null) {
          _holdrListener.onFollowersClick(followers);
        }
      }
    });
    following.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        if (_holdrListener != null) {
          _holdrListener.onFollowingClick(following);
        }
      }
    });
    snapKings.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        if (_holdrListener != null) {
          _holdrListener.onSnapKingsClick(snapKings);
        }
      }
    });
  }

  public void setListener(Holdr_ViewSlidingDrawer.Listener listener) {
    _holdrListener = listener;
  }
}
