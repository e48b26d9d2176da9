/*
 * Lists friends who already use the app under a single header at position 0, with friend i shown
 * at row i + 1. Each friend row shows a name, a nickname and a picture. Tapping the row or its
 * following button opens that friend's profile. The follow button shows the followed state at once
 * and sends a subscribe request on a pool thread, handling the reply on the main thread. The
 * subclass for contacts reuses this class's friend list, context, holder creation and friend-row
 * binding.
 */
package com.welnenix.snapoint.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.welnenix.snapoint.R;
import com.welnenix.snapoint.activities.ProfileActivity;
import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.holdr.Holdr_ListHeaderFfFbFriends;
import com.welnenix.snapoint.holdr.Holdr_ListItemFfSnappointer;
import com.welnenix.snapoint.model.SocialFriend;
import com.welnenix.snapoint.model.User;
import com.welnenix.snapoint.utils.GAUtil;
import com.welnenix.snapoint.utils.Logger;
import com.welnenix.snapoint.views.textviews.TungstenCondensedMediumTextView;

import java.util.List;

import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FacebookFriendsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_SECTION_HEADER = 0;
    private final int VIEW_TYPE_SNAPPOINTER = 1;

    /**
     * Package-private so the contacts subclass can count and index the same list.
     */
    List<SocialFriend> mFriends;
    Context mContext;
    private final Api mApi;

    public FacebookFriendsRecyclerViewAdapter(Context context, Api api, List<SocialFriend> friends) {

        mFriends = friends;
        mContext = context;
        mApi = api;
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the header; otherwise there is one header
        // plus one row per friend.
        return mFriends != null ? (mFriends.size() + 1) : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder typeView;

        // Any type other than the header, including the subclass's unknown types if it passed them
        // on, becomes a friend row.
        switch (viewType) {
            case VIEW_TYPE_SECTION_HEADER:
                typeView = new Holdr_ListHeaderFfFbFriends(LayoutInflater.from(mContext).inflate(R.layout.list_header_ff_fb_friends, parent, false));
                break;
            default:
                typeView = new Holdr_ListItemFfSnappointer(LayoutInflater.from(mContext).inflate(R.layout.list_item_ff_snappointer, parent, false));
                break;
        }

        return typeView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof Holdr_ListItemFfSnappointer) {
            final Holdr_ListItemFfSnappointer snappointerHoldr = (Holdr_ListItemFfSnappointer) holder;

            // Minus one because the header takes position 0.
            final SocialFriend friend = mFriends.get(position - 1);
            snappointerHoldr.fullName.setText(friend.getName());
            snappointerHoldr.username.setText(friend.getUser().getNickname());

            // Set on every bind because holders are reused, so a row never keeps the previous
            // friend's following state.
            snappointerHoldr.followingButton.setVisibility(friend.isFollowing() ? View.VISIBLE : View.GONE);

            snappointerHoldr.setListener(new Holdr_ListItemFfSnappointer.Listener() {

                @Override
                public void onFollowButtonClick(TungstenCondensedMediumTextView followButton) {
                    GAUtil.trackEvent(mContext, "friend_finder", "follow_click", "", 0);
                    // The following state is shown at once, before the request finishes; a failed
                    // request hides it again and says so.
                    snappointerHoldr.followingButton.setVisibility(View.VISIBLE);

                    // The request runs on the AsyncTask pool, and its result is observed on the
                    // main thread, so the error callback can change the view and show a toast.
                    mApi.subscribeToProfile(friend.getUser().getId(), "ohai")
                            .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Response>() {
                                @Override
                                public void call(Response response) {
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    snappointerHoldr.followingButton.setVisibility(View.GONE);
                                    Toast.makeText(mContext, "Problem following user", Toast.LENGTH_SHORT).show();
                                }
                            });
                }

                @Override
                public void onFollowingButtonClick(TungstenCondensedMediumTextView followingButton) {
                    // Passing null is fine here, because onRootClick does not use its view
                    // argument.
                    onRootClick(null);
                }

                @Override
                public void onRootClick(LinearLayout root) {
                    Logger.debug("onRootClick");
                    mContext.startActivity(ProfileActivity.getIntent(mContext, new User(friend.getUser())));
                }
            });

            // An empty or missing picture URL shows the placeholder directly and does not start a
            // Glide load.
            if(!TextUtils.isEmpty(friend.getPicture())) {
                Glide.with(mContext).load(friend.getPicture()).placeholder(R.drawable.placeholder).animate(R.anim.abc_fade_in).into(snappointerHoldr.image);
            }
            else {
                snappointerHoldr.image.setImageResource(R.drawable.placeholder);
            }
        }
        else if(holder instanceof Holdr_ListHeaderFfFbFriends) {
            Holdr_ListHeaderFfFbFriends headerHoldr = (Holdr_ListHeaderFfFbFriends) holder;
            headerHoldr.header.setText(R.string.friend_finder_fellow_snappointers);
            headerHoldr.subHeader.setText(R.string.friend_finder_from_fb_friends);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 maps to type 0 (header) and every later position to type 1 (friend row).
        return Math.min(position, 1);
    }
}
