/*
 * A search panel for places: on each editor action it checks the typed query, asks the injected
 * Api for Google Places results on a background pool, and shows a result list, an empty message or
 * an error message on the main thread. The three outcome views are toggled with 250 ms alpha
 * fades, and the list is also set GONE when it leaves. Dagger fills mApi from the app graph in
 * init, before the editor listener can call search. Touches that reach this view go no further.
 */
package com.welnenix.snapoint.views;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.adapters.search.GooglePlacesSearchAdapter;
import com.welnenix.snapoint.api.Api;
import com.welnenix.snapoint.app.SnapPointApp;
import com.welnenix.snapoint.holdr.Holdr_ViewSearch;
import com.welnenix.snapoint.model.ResultsResponse;
import com.welnenix.snapoint.model.search.GooglePlacesResult;
import com.welnenix.snapoint.utils.GAUtil;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SearchSlidingDrawerView extends FrameLayout
        implements Holdr_ViewSearch.Listener {
    /**
     * Filled by the application's inject call in init; search relies on it being non-null.
     */
    @Inject Api mApi;

    private GooglePlacesSearchAdapter mAdapter;
    private Holdr_ViewSearch mHoldr;
    /**
     * The running search, kept so the next search can cancel it.
     */
    private Subscription mSearchSubscription;

    public SearchSlidingDrawerView(Context context) {
        super(context);

        init();
    }

    public SearchSlidingDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SearchSlidingDrawerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        // Injection runs first so mApi is set before any search can start.
        Context context = getContext();
        ((SnapPointApp) context.getApplicationContext()).inject(this);

        // With attachToRoot true, the view_search layout is added as children of this FrameLayout
        // and the holder looks up its views from there.
        mHoldr = new Holdr_ViewSearch(LayoutInflater.from(context).inflate(
                R.layout.view_search, this, true));
        mHoldr.setListener(this);
        mHoldr.search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A query must be at least 3 characters: "ab" only shows the toast, "abc" starts a
                // search.
                if (!TextUtils.isEmpty(v.getText().toString()) && v.getText().toString().length() > 2) {
                    search(v.getText().toString());
                } else {
                    Toast.makeText(getContext(),
                            "Search query must be at least 3 characters", Toast.LENGTH_SHORT).show();
                }

                // Returning false leaves the action unconsumed, so the editor's default handling
                // for the key still runs.
                return false;
            }
        });
        mHoldr.searchResults.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // consume touch events
        return true;
    }

    @Override
    public void onClearButtonClick(FrameLayout clear) {
        mHoldr.search.setText("");
    }

    /**
     * Every call starts a new request and cancels the one before, so a slow earlier reply cannot
     * replace the results of a newer one.
     */
    private void search(String query) {
        GAUtil.trackEvent(getContext(), "search", "perform_search", "", 0);
        // The tip only shows before the first search; after its fade it is set GONE so it stops
        // taking space.
        if (mHoldr.tipContainer.getVisibility() == VISIBLE) {
            animateViewOut(mHoldr.tipContainer, new Runnable() {
                @Override
                public void run() {
                    mHoldr.tipContainer.setVisibility(GONE);
                }
            });
        }
        // The old empty and error messages vanish at once while the new request loads.
        mHoldr.empty.setAlpha(0f);
        mHoldr.errorMessage.setAlpha(0f);
        mHoldr.loadingSpinner.show();
        hideKeyboard();
        if (mSearchSubscription != null) {
            mSearchSubscription.unsubscribe();
        }
        // The request runs on the AsyncTask thread pool and its callbacks are delivered on the
        // main thread, so both handlers may touch views directly.
        mSearchSubscription = mApi.searchGooglePlaces(query)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultsResponse<GooglePlacesResult>>() {
                    @Override
                    public void call(ResultsResponse<GooglePlacesResult> results) {
                        mHoldr.loadingSpinner.hide();
                        // A null response or a null result list only hides the spinner and leaves
                        // the previous results on screen.
                        if (results != null && results.getResults() != null) {
                            if (!results.getResults().isEmpty()) {
                                // It is made visible before fading in because an earlier empty or
                                // error outcome set it GONE.
                                mHoldr.searchResults.setVisibility(VISIBLE);
                                // A new adapter is built for each non-empty reply instead of
                                // updating the old one.
                                mAdapter = new GooglePlacesSearchAdapter(getContext(), results.getResults());
                                mHoldr.searchResults.setAdapter(mAdapter);
                                animateViewIn(mHoldr.searchResults);
                                animateViewOut(mHoldr.errorMessage, null);
                                animateViewOut(mHoldr.empty, null);
                            } else {
                                animateViewIn(mHoldr.empty);
                                animateViewOut(mHoldr.searchResults, new Runnable() {
                                    @Override
                                    public void run() {
                                        mHoldr.searchResults.setVisibility(GONE);
                                    }
                                });
                                animateViewOut(mHoldr.errorMessage, null);
                            }
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the error message fades in and the list fades out and is set
                        // GONE, as in the empty case.
                        mHoldr.loadingSpinner.hide();
                        animateViewIn(mHoldr.errorMessage);
                        animateViewOut(mHoldr.searchResults, new Runnable() {
                            @Override
                            public void run() {
                                mHoldr.searchResults.setVisibility(GONE);
                            }
                        });
                        animateViewOut(mHoldr.empty, null);
                    }
                });
    }

    /**
     * Fades the view to alpha 0 over 250 ms at a constant rate and runs endAction when the fade
     * ends; it never changes visibility itself.
     */
    private void animateViewOut(View view, Runnable endAction) {
        view.animate()
                .alpha(0f)
                .setDuration(250)
                .setInterpolator(new LinearInterpolator())
                .withEndAction(endAction)
                .start();
    }

    /**
     * Only raises alpha to 1, so a GONE view must be made visible first or the fade cannot be
     * seen.
     */
    private void animateViewIn(View view) {
        view.animate()
                .alpha(1f)
                .setDuration(250)
                .setInterpolator(new LinearInterpolator())
                .start();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed using the search field's window token.
        imm.hideSoftInputFromWindow(mHoldr.search.getWindowToken(), 0);
    }
}
