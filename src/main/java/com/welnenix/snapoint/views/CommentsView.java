/*
 * Pop-up panel that loads and shows the comments for one picture and lets the current user post
 * new ones. loadCommentsForPicture must be called first: it stores the picture and callback,
 * resets the spinner, list and empty message, slides the panel in and fetches comments in the
 * background. Results arrive on the main thread and go through setupViewsWithComments, which
 * installs an adapter and crossfades from spinner to list. Sending a comment posts it to the
 * server and appends it locally right away, so the shared mComments list, the adapter built on it
 * and the picture's comment count all change together.
 */
package com.welnenix.snapoint.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.activities.ProfileActivity;
import com.welnenix.snapoint.adapters.CommentsAdapter;
import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.holdr.Holdr_ViewComments;
import com.welnenix.snapoint.model.Comment;
import com.welnenix.snapoint.model.Picture;
import com.welnenix.snapoint.model.ResultsResponse;
import com.welnenix.snapoint.model.User;
import com.welnenix.snapoint.utils.GAUtil;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CommentsView extends AbstractPopUpListView implements
		Holdr_ViewComments.Listener
{
	public interface CommentAddedCallback
	{
		public void commentAdded();
	}

	/**
	 * Null until a fetch returns or a first comment is sent; the same list object is handed to the
	 * adapter.
	 */
	private List<Comment>				mComments;
	private Holdr_ViewComments			mHoldr;
	@Inject
	Api									mApi;
	private Picture						mPicture;
	private CommentAddedCallback		mCallback;
	private Handler						mHandler;
	private User						mUser;

	private AdapterView.OnItemClickListener	mItemClickListener	= new AdapterView.OnItemClickListener()
															{
		@Override
		public void onItemClick(
				AdapterView<?> parent, View view, int position, long id )
		{
			GAUtil.trackEvent( getContext(), "comments", "click", "", 0 );
			if (CommentsView.this.mComments != null)
			{
				// Uses the row position as a direct index into mComments, which holds because the
				// adapter is built on this same list.
				Comment comment = mComments.get(position);
				getContext().startActivity(
						ProfileActivity.getIntent(getContext(), new User(comment.getUserId(), comment.getCommenter())));
				((Activity) getContext()).overridePendingTransition(
						R.anim.slide_up, R.anim.slide_up_slightly);
			}
		}

			};

	public CommentsView( Context context )
	{
		super(context);
		init();
	}

	public CommentsView( Context context, AttributeSet attrs )
	{
		super(context, attrs);
		init();
	}

	public CommentsView( Context context, AttributeSet attrs, int defStyle )
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		// Injection is skipped in the layout editor, so mApi stays null there.
		if (!isInEditMode())
			((SnapPointApp) getContext().getApplicationContext()).inject(this);
		mHoldr = new Holdr_ViewComments(LayoutInflater.from(getContext())
				.inflate(R.layout.view_comments, this, true));
		mHoldr.setListener(this);
		mHoldr.popupList.setOnItemClickListener(mItemClickListener);
		// Runs on the main looper so the delayed close in animateOut can touch views.
		mHandler = new Handler(getContext().getMainLooper());
	}

	@Override
	public void animateOut()
	{
		// The keyboard is still shrinking the view: hide it and close once the layout has settled
		if( getHeight() < mOriginalHeight )
		{
			hideKeyboard();
			// Closes 500 ms later, once the keyboard is gone, even if the height stays below
			// mOriginalHeight (set only by hide()), e.g. after a rotation.
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					CommentsView.super.animateOut();
				}
			}, 500);
		}
		else
		{
			super.animateOut();
		}
	}

	@Override
	protected ListView getListView()
	{
		return mHoldr.popupList;
	}

	@Override
	protected View getFadeView()
	{
		return mHoldr.fade;
	}

	@Override
	protected View getSpinner()
	{
		return mHoldr.popupLoadingSpinner;
	}

	@Override
	public void onFadeClick( FrameLayout fade )
	{
		close();
	}

	@Override
	public void onSendCommentClick( ImageView sendComment )
	{
		// Requires a user set through setUser and non-empty text; otherwise the click does
		// nothing.
		if (mUser != null && !TextUtils.isEmpty( mHoldr.comment.getText() ))
		{
			GAUtil.trackEvent( getContext(), "comments", "added", "", 0 );
			hideKeyboard();
			// Must run before the text field is cleared further down, because addComment reads the
			// text to send.
			addComment();
			Comment newComment = new Comment();
			newComment.setComment( mHoldr.comment.getText().toString() );
			newComment.setCommenter(mUser.getUserName());
			newComment.setCreatedDate( new DateTime() );
			newComment.setUserId(mUser.getId());
			// The comment is shown at once and the count is raised at once, whatever the server
			// request later returns.
			if( mComments == null )
			{
				mComments = new ArrayList<Comment>();
				mComments.add(newComment);
			}
			else
			{
				mComments.add(newComment);
			}
			// mPicture is set only by loadCommentsForPicture, so a send before any load would hit
			// a null picture.
			mPicture.setNumComments(mPicture.getNumComments()+1);
			mHoldr.comment.setText("");
			mHoldr.emptyComments.animate().alpha( 0 ).setStartDelay( 0 ).setInterpolator( new LinearInterpolator() ).setDuration( ANIMATION_DURATION ).start();
			// Replaces the adapter with one over the whole list, which now includes the new
			// comment.
			setupViewsWithComments(mComments);
			if (mCallback != null)
			{
				mCallback.commentAdded();
			}
		}
	}

	@Override
	public void onCloseButtonClick( ImageView closeButton )	{	close();	}

	public void loadCommentsForPicture( Picture picture, CommentAddedCallback callback )
	{
		mPicture = picture;
		mCallback = callback;
		// Resets the panel to its loading state before the slide-in, so results from an earlier
		// picture don't show.
		mHoldr.popupLoadingSpinner.setAlpha(1);
		mHoldr.popupList.setAlpha(0);
		mHoldr.emptyComments.setVisibility( View.GONE );
		animateIn();
		fetchComments();
	}

	private void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mHoldr.comment.getWindowToken(), 0);
	}

	private void fetchComments()
	{
		// The request runs on the shared AsyncTask pool, and both callbacks are delivered on the
		// main thread.
		mApi.getComments( mPicture.getId())
				.subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<ResultsResponse<Comment>>()
				{
					@Override public void call( ResultsResponse<Comment> comments )
						{
							setupViewsWithComments(comments.getResults());
						}
				}, new Action1<Throwable>() {
					@Override
					public void call( Throwable throwable )
					{
						Toast.makeText(
								getContext(),
								"Problem fetching comments. Please try gain",
								Toast.LENGTH_SHORT).show();
						// On a failed fetch, the panel closes itself after the toast.
						animateOut();
					}

				});
	}

	private void setupViewsWithComments(List<Comment> comments)
	{
		// A null result changes nothing, so the spinner stays visible and the list transparent.
		if( comments != null )
		{
			mComments = comments;
			mHoldr.popupList.setAdapter(new CommentsAdapter(getContext(), R.layout.list_item_comment, R.id.commenter, mComments));
			showListView();

			// When there are no comments, the empty message fades in one duration later, in step
			// with the list's own fade-in.
			if (comments.isEmpty())
			{
				mHoldr.emptyComments.setVisibility(View.VISIBLE);
				mHoldr.emptyComments.setAlpha(0);
				mHoldr.emptyComments
						.animate()
						.alpha(1)
						.setDuration(ANIMATION_DURATION)
						.setInterpolator(new LinearInterpolator())
						.setStartDelay(ANIMATION_DURATION);
			}
		}

	}

	private void addComment()
	{
		GAUtil.trackEvent( getContext(), "comments", "add", "", 0 );

		// Only the error path reacts; a successful response is ignored because the comment was
		// already added locally.
		mApi.addComment(mPicture.getId(),
				mHoldr.comment.getText().toString())
				.subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Response>() {
					@Override
					public void call( Response response )
					{
					}
				}, new Action1<Throwable>() {
					@Override
					public void call( Throwable throwable )
					{
						Toast.makeText(
								getContext(),
								"Problem adding comment. Please try gain",
								Toast.LENGTH_SHORT).show();
					}

				});

	}

	public void setUser( User mUser )
	{
		this.mUser = mUser;
	}
}
