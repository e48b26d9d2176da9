/*
 * Looks up the three text views of a comment list item once, when the holder is built, and keeps
 * them in public fields so callers can fill them without searching the view tree again.
 */
package com.welnenix.snapoint.holdr;

import android.view.View;
import android.widget.TextView;

import com.welnenix.snapoint.R;

import me.tatarka.holdr.Holdr;

public class Holdr_ListItemComment extends Holdr {
    public static final int LAYOUT = R.layout.list_item_comment;

    public TextView commenter;
    public TextView age;
    public TextView comment;

    public Holdr_ListItemComment(View view) {
        super(view);
        this.commenter = (TextView)view.findViewById(R.id.commenter);
        this.age = (TextView)view.findViewById(R.id.age);
        this.comment = (TextView)view.findViewById(R.id.comment);
    }
}
