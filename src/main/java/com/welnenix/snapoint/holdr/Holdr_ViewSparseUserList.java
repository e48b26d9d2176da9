/*
 * Exposes the single SparseUserView of its layout, looked up by id and cast to that class once
 * when the holder is built.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.views.SparseUserView;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewSparseUserList extends Holdr {
  public static final int LAYOUT = R.layout.view_sparse_user_list;

  public SparseUserView sparseUserView;


  public Holdr_ViewSparseUserList(View v) {
    super(v);
    sparseUserView = (SparseUserView) v.findViewById(R.id.sparse_user_view);

  }

}
