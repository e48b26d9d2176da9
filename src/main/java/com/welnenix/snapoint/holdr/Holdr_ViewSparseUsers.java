/*
 * Holds the username text field and the user list of its layout, found by id in the constructor;
 * neither gets listeners here.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ViewSparseUsers extends Holdr {
  public static final int LAYOUT = R.layout.view_sparse_users;

  public EditText username;
  public ListView userList;


  public Holdr_ViewSparseUsers(View v) {
    super(v);
    username = (EditText) v.findViewById(R.id.username);
    userList = (ListView) v.findViewById(R.id.user_list);

  }

}
