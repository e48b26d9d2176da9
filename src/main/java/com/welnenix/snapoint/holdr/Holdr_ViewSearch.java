/*
 * Binds the search layout: a text field, a clear button, a results list, a loading spinner, empty
 * and error labels and a tip container. Only the clear button forwards clicks, to a Listener read
 * at click time that must be set through setListener before clicks have any effect.
 */
package com.welnenix.snapoint.holdr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.DefaultSpinner;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewSearch extends Holdr {
  public static final int LAYOUT = R.layout.view_search;

  public EditText search;
  public FrameLayout clearButton;
  public RecyclerView searchResults;
  public DefaultSpinner loadingSpinner;
  public TextView empty;
  public TextView errorMessage;
  public LinearLayout tipContainer;

  private Holdr_ViewSearch.Listener _holdrListener;
  public interface Listener {
    void onClearButtonClick(FrameLayout view);
  }

  /**
   * Only clear_button is dereferenced in the constructor, so it is the one id whose absence throws
   * NullPointerException here; other missing ids just leave their fields null.
   */
  public Holdr_ViewSearch(View v) {
    super(v);
    search = (EditText) v.findViewById(R.id.search);
    clearButton = (FrameLayout) v.findViewById(R.id.clear_button);
    searchResults = (RecyclerView) v.findViewById(R.id.search_results);
    loadingSpinner = (DefaultSpinner) v.findViewById(R.id.loading_spinner);
    empty = (TextView) v.findViewById(R.id.empty);
    errorMessage = (TextView) v.findViewById(R.id.error_message);
    tipContainer = (LinearLayout) v.findViewById(R.id.tip_container);

    clearButton.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(android.view.View view) {
        if (_holdrListener != null) {
          _holdrListener.onClearButtonClick(clearButton);
        }
      }
    });
  }

  public void setListener(Holdr_ViewSearch.Listener listener) {
    _holdrListener = listener;
  }
}
