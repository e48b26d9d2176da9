/*
 * Binds the toolbar, search and message fields, clear-search and send icons, and user list of the
 * show-options layout to public fields. Taps on clearSearch and send are forwarded to one optional
 * Listener, which is read at click time.
 */
package com.welnenix.snapoint.holdr;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityChooseShowOptions extends Holdr {
  public static final int LAYOUT = R.layout.activity_choose_show_options;
  public Toolbar toolbar;
  public EditText search;
  public ImageView clearSearch;
  public ImageView send;
  public RecyclerView userList;
  public EditText message;

  /**
   * Null until setListener is called; a click in the meantime reaches no one.
   */
  private Listener _holdrListener;

  public Holdr_ActivityChooseShowOptions(View itemView) {
    super(itemView);
    toolbar = (Toolbar) itemView.findViewById(R.id.toolbar);
    search = (EditText) itemView.findViewById(R.id.search);
    clearSearch = (ImageView) itemView.findViewById(R.id.clear_search);
    send = (ImageView) itemView.findViewById(R.id.send);
    userList = (RecyclerView) itemView.findViewById(R.id.user_list);
    message = (EditText) itemView.findViewById(R.id.message);

    // The handler passes clearSearch itself, so the callback gets an ImageView without casting;
    // send below follows the same pattern.
    clearSearch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (_holdrListener != null) {
          _holdrListener.onClearSearchClick(clearSearch);
        }
      }
    });
    send.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (_holdrListener != null) {
          _holdrListener.onSendClick(send);
        }
      }
    });
  }

  public void setListener(Listener listener) {
    _holdrListener = listener;
  }

  /**
   * Only the two clicks are reported; text typed into search or message does not pass through this
   * interface.
   */
  public interface Listener {
    void onClearSearchClick(ImageView v);
    void onSendClick(ImageView v);
  }
}
