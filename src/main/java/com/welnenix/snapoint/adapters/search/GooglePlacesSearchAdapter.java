/*
 * Lists place search results by name and turns a tap on a row into a map move. Each bind attaches
 * a new listener that captures that position's result. When the adapter's context is MainActivity,
 * a tap logs an analytics event and builds a Location from the result's latitude and longitude for
 * centerOnLocation.
 */
package com.welnenix.snapoint.adapters.search;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.activities.MainActivity;
import com.welnenix.snapoint.holdr.Holdr_ListItemGooglePlacesResult;
import com.welnenix.snapoint.model.search.GooglePlacesResult;
import com.welnenix.snapoint.utils.GAUtil;

import java.util.List;

public class GooglePlacesSearchAdapter extends RecyclerView.Adapter {

    Context mContext;
    List<GooglePlacesResult> mResults;

    public GooglePlacesSearchAdapter(Context context, List<GooglePlacesResult> results) {
        mContext = context;
        mResults = results;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int type) {
        return new Holdr_ListItemGooglePlacesResult(LayoutInflater
                .from(mContext).inflate(R.layout.list_item_google_places_result, group, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GooglePlacesResult result = mResults.get(position);

        Holdr_ListItemGooglePlacesResult holdr = (Holdr_ListItemGooglePlacesResult) holder;
        holdr.name.setText(result.getName());
        holdr.setListener(new Holdr_ListItemGooglePlacesResult.Listener() {
            @Override
            public void onRootClick(LinearLayout root) {
                // Taps do nothing when the context is any other kind of Context.
                if (mContext instanceof MainActivity) {
                    GAUtil.trackEvent(mContext, "search", "google_places_item_click", "", 0);
                    // Location needs a provider name; here it serves only to carry the result's
                    // coordinates.
                    Location location = new Location(LocationManager.NETWORK_PROVIDER);
                    location.setLatitude(result.getLat());
                    location.setLongitude(result.getLng());
                    ((MainActivity) mContext).centerOnLocation(location, true, 16);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mResults.size();
    }

    /**
     * Swaps the list reference and redraws all rows.
     */
    public void setItems(List<GooglePlacesResult> results) {
        mResults = results;
        notifyDataSetChanged();
    }
}
