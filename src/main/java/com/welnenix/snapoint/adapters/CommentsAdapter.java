package com.welnenix.snapoint.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.welnenix.snapoint.holdr.Holdr_ListItemComment;
import com.welnenix.snapoint.model.Comment;

import java.util.List;

/**
 * Rows of the comments pop-up: who commented, how long ago, and the comment. Shows the given list
 * itself, in its order, so positions match the caller's list.
 */
public class CommentsAdapter extends ArrayAdapter<Comment> {

    public CommentsAdapter(Context context, int resource, int textViewResourceId, List<Comment> objects) {
        // The base class keeps this list, not a copy, so later changes to it show once
        // notifyDataSetChanged is called.
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class inflates or reuses the row; every field is set below, so a reused row
        // keeps nothing of the comment it showed before.
        View view = super.getView(position, convertView, parent);

        Comment comment = getItem(position);
        // The base class has already put the comment's toString into the textViewResourceId view;
        // the fields set below overwrite what they cover.
        Holdr_ListItemComment holdr = new Holdr_ListItemComment(view);
        holdr.commenter.setText(comment.getCommenter());
        holdr.age.setText(comment.getAge(getContext()));
        holdr.comment.setText(comment.getComment());

        return view;
    }
}
