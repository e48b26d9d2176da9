/*
 * Builds an onboarding pager and the splash, entry and exit animations around it. The adapter
 * makes image pages for positions 0–3 and a username entry view for any later position. It keeps
 * that view in mUsernameView so getUsername, showError, showSpinner and clearError can reach it
 * once the pager has built it. The page-change listener crossfades the indicator dots during
 * swipes. When setNumItems has cut the count below five, it also fades the dots out and the done
 * text in on the last swipe. A one-time layout pass in init moves the end texts away from their
 * resting places so animateContainerOut can slide them back.
 */
package com.welnenix.snapoint.views.new_welcome_flow;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.holdr.Holdr_ViewSplash;
import com.welnenix.snapoint.holdr.Holdr_ViewWalkthrough;
import com.welnenix.snapoint.holdr.Holdr_ViewWalkthroughUsername;

import java.util.Arrays;
import java.util.List;

public class WalkthroughView extends FrameLayout {

	private Holdr_ViewWalkthrough mHoldr;
	/**
	 * Page count reported by the adapter; it defaults to five so the username page at index 4 is
	 * included.
	 */
	private int mNumItems = 5;
	private List<IndicatorView> mIndicators;
	private View.OnClickListener mErrorClick;
	private View.OnClickListener mAcceptClick;
	private WalkthroughUsernameView mUsernameView;
	private Holdr_ViewWalkthroughUsername.Listener mUsernameListener;
	private Handler mHandler;

	private PagerAdapter mPagerAdapter = new PagerAdapter() {
		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View view;
			// Positions below 4 get a full-width image. Each later position builds a new username
			// view that replaces the one in mUsernameView and takes whatever username listener is
			// stored at that moment, so setListener must run before this page is built.
			if (position < 4) {
				ImageView imageView = new ImageView(getContext());
				view = imageView;
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				switch (position) {
					case 0:
						imageView.setImageResource(R.drawable.walkthrough_1);
						break;
					case 1:
						imageView.setImageResource(R.drawable.walkthrough_2);
						break;
					case 2:
						imageView.setImageResource(R.drawable.walkthrough_3);
						break;
					case 3:
						imageView.setImageResource(R.drawable.walkthrough_4);
						break;

				}
				container.addView(imageView);
			} else {
				mUsernameView = new WalkthroughUsernameView(getContext());
				mUsernameView.setListener(mUsernameListener);
				container.addView(mUsernameView);
				view = mUsernameView;
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return mNumItems;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}
	};
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Runs only while swiping from the second-to-last page toward the last with fewer than
			// five pages. For example, with four pages at position 2 and offset 0.5, the dots sit
			// at alpha 0.5 and shift left by 0.5 × 4 indicator widths, which is two widths. The
			// done text is at alpha 0.5 and a quarter of its height below rest.
			if((position == mPagerAdapter.getCount() - 2) && mNumItems < 5) {
				//If we have fewer than 5 items, we need to handle moving indicators and custom
				//title/details

				mHoldr.indicatorContainer.setAlpha(1f - positionOffset);
				mHoldr.indicatorContainer.setTranslationX(-positionOffset * (mHoldr.indicator1.getWidth() * mNumItems));
				mHoldr.doneText.setAlpha(positionOffset);
				mHoldr.doneText.setTranslationY( mHoldr.doneText.getHeight()/2 * (1f - positionOffset));
			}
			// The current dot gets 1 − offset and the next gets offset, so at position 1 with
			// offset 0.25, dots 2 and 3 take 0.75 and 0.25. The bound check skips the next dot on
			// the last page, where index position + 1 would run past the pages.
			mIndicators.get(position).setTransition(1f - positionOffset);
			if(position < mPagerAdapter.getCount() - 1) {
				mIndicators.get(position + 1).setTransition(positionOffset);
			}
		}

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};


	private void init() {
		mHoldr = new Holdr_ViewWalkthrough(inflate(getContext(), R.layout.view_walkthrough, this));
		// The list order matches page order, so a page index picks its dot directly.
		mIndicators = Arrays.asList(mHoldr.indicator1, mHoldr.indicator2, mHoldr.indicator3,
				mHoldr.indicator4, mHoldr.indicator5);
		// Main-looper handler, so animateIn's delayed step runs on the UI thread.
		mHandler = new Handler(getContext().getMainLooper());

		mHoldr.viewPager.setOnPageChangeListener(mPageChangeListener);
		mHoldr.viewPager.setAdapter(mPagerAdapter);
		// Sizes are zero until the first layout, so the offsets are applied in that pass and the
		// listener removes itself so they are set only once. The two end texts are pushed right by
		// their own widths and the done text down by half its height; animateContainerOut and
		// onPageScrolled move them back to zero.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				mHoldr.thatsItText.setTranslationX(mHoldr.thatsItText.getWidth());
				mHoldr.happySnapping.setTranslationX(mHoldr.happySnapping.getWidth());
				mHoldr.doneText.setTranslationY(mHoldr.doneText.getMeasuredHeight() / 2);
			}
		});
	}

	/**
	 * The username listener is only stored here and handed to the username view when the pager
	 * builds it.
	 */
	public void setListener(Holdr_ViewWalkthrough.Listener listener, Holdr_ViewWalkthroughUsername.Listener usernameListener,
							Holdr_ViewSplash.Listener splashListener) {
		mHoldr.setListener(listener);
		mHoldr.splashView.setListener(splashListener);
		mUsernameListener = usernameListener;
	}

	/**
	 * notifyDataSetChanged makes the pager re-read getCount; below five pages the fifth dot is
	 * hidden.
	 */
	public void setNumItems(int num) {
		mNumItems = num;
		mPagerAdapter.notifyDataSetChanged();
		if(mNumItems < 5) {
			mHoldr.indicator5.setVisibility(View.GONE);
		}
	}

	public WalkthroughView(Context context) {
		super(context);
		init();
	}

	public WalkthroughView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WalkthroughView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Null until the pager has built the username page.
	 */
	public String getUsername() {
		return mUsernameView != null ? mUsernameView.getUsername() : null;
	}

	public void showError(String errorMessage) {
		if(mUsernameView != null) mUsernameView.showError(errorMessage);
	}

	public void showSpinner() {
		if(mUsernameView != null) mUsernameView.showSpinner();
	}

	public void clearError() {
		if(mUsernameView != null) mUsernameView.clearError();
	}

	/**
	 * Unlike the methods above, this calls the username view without a null check, so the username
	 * page must already be built.
	 */
	public void setRandomUsername() {
		mUsernameView.setRandomUsername();
	}

	/**
	 * clearAnimation stops the endless arrow bounce started by animateContainerOut.
	 * setStartDelay(0) is needed because each view's animate() reuses one animator, whose earlier
	 * 1500 ms delay would otherwise still apply.
	 */
	public void animateIconOut() {
		mHoldr.splashView.animateLogoOut();
		mHoldr.downArrow.clearAnimation();
		mHoldr.downArrow.animate().alpha(0f)
				.setDuration(200)
				.setInterpolator(new LinearInterpolator())
				.setStartDelay(0)
				.start();
		mHoldr.tapToBegin.animate().alpha(0f)
				.setDuration(200)
				.setInterpolator(new LinearInterpolator())
				.setStartDelay(0)
				.start();

	}
	public void animateIn() {
		mHoldr.splashView.animateIn();
		// The container scales in 2500 ms after the splash starts its entry animation.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				animateContainerIn();
			}
		}, 2500);
	}
	/**
	 * Scales to full size with overshoot and lifts by the walkthrough_container_translate
	 * dimension.
	 */
	public void animateContainerIn() {
		mHoldr.walkthroughContainer.animate().scaleX(1f).scaleY(1f)
				.setDuration(500)
				.setInterpolator(new OvershootInterpolator())
				.translationY(-1 * getResources().getDimension(R.dimen.walkthrough_container_translate)).start();
	}
	/**
	 * Shrinks the container to nothing over 250 ms while dropping it by twice that dimension. It
	 * then staggers the end screen: the first text slides in at 350 ms, the second at 700 ms, and
	 * the tap prompt and arrow fade in at 1500 ms.
	 */
	public void animateContainerOut() {
		mHoldr.walkthroughContainer.animate().scaleX(0f).scaleY(0f)
				.setDuration(250)
				.setInterpolator(new LinearInterpolator())
				.translationY(2 * getResources().getDimension(R.dimen.walkthrough_container_translate)).start();
		mHoldr.thatsItText.animate().translationX(0f)
				.setDuration(350)
				.setInterpolator(new DecelerateInterpolator())
				.alpha(1f)
				.setStartDelay(350).start();
		mHoldr.happySnapping.animate().translationX(0f)
				.setDuration(350)
				.setInterpolator(new DecelerateInterpolator())
				.alpha(1f)
				.setStartDelay(700).start();
		mHoldr.tapToBegin.animate()
				.setDuration(350)
				.setInterpolator(new LinearInterpolator())
				.alpha(1f)
				.setStartDelay(1500).start();
		mHoldr.downArrow.animate()
				.setDuration(350)
				.setInterpolator(new LinearInterpolator())
				.alpha(1f)
				.setStartDelay(1500).start();
		// The arrow bobs down by a quarter of its height and back, 500 ms each way, repeating
		// until animateIconOut clears it. Its start time is set 2000 ms ahead so the bounce
		// follows the fade-in.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, mHoldr.downArrow.getHeight() / 4);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setStartTime(System.currentTimeMillis() + 2000);
		animation.setDuration(500);
		mHoldr.downArrow.startAnimation(animation);
	}

}
