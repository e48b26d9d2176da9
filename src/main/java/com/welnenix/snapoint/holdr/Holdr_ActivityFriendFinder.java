/*
 * Binds the toolbar, the two tab frames and the two content views of the friend-finder layout to
 * fields and forwards taps on each tab to one optional Listener. The tab handlers read the
 * listener when clicked, so it can be installed or replaced after construction. Clicks before that
 * are lost.
 */
package com.welnenix.snapoint.holdr;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.friend_finder.ContactsView;
import com.welnenix.snapoint.views.friend_finder.FacebookView;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityFriendFinder extends Holdr {
  public static final int LAYOUT = R.layout.activity_friend_finder;
  public Toolbar toolbar;
  public FrameLayout facebookTab;
  public FrameLayout contactsTab;
  public FacebookView facebookView;
  public ContactsView contactsView;

  /**
   * Null until setListener is called; shared by both tab handlers.
   */
  private Listener _holdrListener;

  public Holdr_ActivityFriendFinder(View itemView) {
    super(itemView);
    toolbar = (Toolbar) itemView.findViewById(R.id.toolbar);
    facebookTab = (FrameLayout) itemView.findViewById(R.id.facebook_tab);
    contactsTab = (FrameLayout) itemView.findViewById(R.id.contacts_tab);
    facebookView = (FacebookView) itemView.findViewById(R.id.facebook_view);
    contactsView = (ContactsView) itemView.findViewById(R.id.contacts_view);

    // Only the tab frames carry handlers, and each passes its own FrameLayout field; facebookView
    // and contactsView are just looked up.
    facebookTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (_holdrListener != null) {
          _holdrListener.onFacebookTabClick(facebookTab);
        }
      }
    });
    contactsTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (_holdrListener != null) {
          _holdrListener.onContactsTabClick(contactsTab);
        }
      }
    });
  }

  public void setListener(Listener listener) {
    _holdrListener = listener;
  }

  public interface Listener {
    void onFacebookTabClick(FrameLayout v);
    void onContactsTabClick(FrameLayout v);
  }
}
