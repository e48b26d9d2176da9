/*
 * Binds the gallery layout's views to typed public fields and forwards clicks on six of them to
 * one Listener. The constructor looks up and casts every child by id, then attaches one click
 * handler per clickable child. Each handler checks the current listener at click time and passes
 * its field to the matching callback. Callers build the holder on a view containing these ids,
 * then call setListener to start receiving clicks.
 */
package com.welnenix.snapoint.holdr;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.CommentsView;
import com.welnenix.snapoint.views.VotersView;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewGallery extends Holdr {
  /**
   * Layout resource whose ids the constructor looks up; a view inflated from another layout can
   * leave fields null or fail a cast.
   */
  public static final int LAYOUT = R.layout.view_gallery;

  public ViewPager root;
  public FrameLayout bottomContainer;
  public ImageView instagramButton;
  public ImageView upvoteButton;
  public LinearLayout votesContainer;
  public TextView numUpvotes;
  public TextView numDownvotes;
  public ImageView downvoteButton;
  public LinearLayout comments;
  public TextView numComments;
  public TextView takenBy;
  public TextView caption;
  public VotersView votersView;
  public CommentsView commentsView;

  /**
   * Null until setListener is called; while null, every handler below does nothing, so clicks
   * before registration are dropped, not queued.
   */
  private Holdr_ViewGallery.Listener _holdrListener;

  public interface Listener {
    void onInstagramButtonClick(ImageView view);
    void onUpvoteButtonClick(ImageView view);
    void onVotesContainerClick(LinearLayout view);
    void onDownvoteButtonClick(ImageView view);
    void onCommentsClick(LinearLayout view);
    void onTakenByClick(TextView view);
  }

  /**
   * A missing id gives null from findViewById, so a missing clickable view throws
   * NullPointerException at setOnClickListener, and a view of the wrong class throws
   * ClassCastException at its cast.
   */
  public Holdr_ViewGallery(View v) {
    super(v);
    root = (ViewPager) v.findViewById(R.id.root);
    bottomContainer = (FrameLayout) v.findViewById(R.id.bottom_container);
    instagramButton = (ImageView) v.findViewById(R.id.instagram_button);
    upvoteButton = (ImageView) v.findViewById(R.id.upvote_button);
    votesContainer = (LinearLayout) v.findViewById(R.id.votes_container);
    numUpvotes = (TextView) v.findViewById(R.id.num_upvotes);
    numDownvotes = (TextView) v.findViewById(R.id.num_downvotes);
    downvoteButton = (ImageView) v.findViewById(R.id.downvote_button);
    comments = (LinearLayout) v.findViewById(R.id.comments);
    numComments = (TextView) v.findViewById(R.id.num_comments);
    takenBy = (TextView) v.findViewById(R.id.taken_by);
    caption = (TextView) v.findViewById(R.id.caption);
    votersView = (VotersView) v.findViewById(R.id.voters_view);
    commentsView = (CommentsView) v.findViewById(R.id.comments_view);

    instagramButton.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        if (_holdrListener != null) {
          // The outer field is read at click time, so if a caller reassigns instagramButton, the
          // callback receives the new value though the click came from the view bound here.
          _holdrListener.onInstagramButtonClick(instagramButton);
        }
      }
    });
    upvoteButton.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        if (_holdrListener != null) {
          _holdrListener.onUpvoteButtonClick(upvoteButton);
        }
      }
    });
    votesContainer.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        if (_holdrListener != null) {
          _holdrListener.onVotesContainerClick(votesContainer);
        }
      }
    });
    downvoteButton.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        if (_holdrListener != null) {
          _holdrListener.onDownvoteButtonClick(downvoteButton);
        }
      }
    });
    comments.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        if (_holdrListener != null) {
          _holdrListener.onCommentsClick(comments);
        }
      }
    });
    takenBy.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        if (_holdrListener != null) {
          _holdrListener.onTakenByClick(takenBy);
        }
      }
    });
  }

  /**
   * Replaces any earlier listener for all six views from the next click on; null turns forwarding
   * off again.
   */
  public void setListener(Holdr_ViewGallery.Listener listener) {
    _holdrListener = listener;
  }
}
