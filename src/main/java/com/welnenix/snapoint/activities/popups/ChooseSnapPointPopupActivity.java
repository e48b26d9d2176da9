/*
 * Popup where the user picks one snap point by name or asks to create a new point. getIntent
 * passes only the names and a count of points the user is inside. onCreate shows the names in a
 * single-choice list with the first entry checked, and disables Create Point when that count is
 * positive. OK returns the checked position under startIndex, Create Point returns createPoint
 * true, and Cancel returns RESULT_CANCELED, all through BasePopupActivity's helpers.
 */
package com.welnenix.snapoint.activities.popups;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.welnenix.snapoint.R;
import com.welnenix.snapoint.adapters.SnapPointsAdapter;
import com.welnenix.snapoint.holdr.Holdr_ActivityChooseSnapPointPopup;
import com.welnenix.snapoint.model.SnapPointSummary;
import com.welnenix.snapoint.utils.GAUtil;
import com.welnenix.snapoint.utils.Logger;
import com.welnenix.snapoint.views.textviews.TungstenCondensedMediumTextView;

import java.util.ArrayList;
import java.util.List;

public class ChooseSnapPointPopupActivity extends BasePopupActivity implements Holdr_ActivityChooseSnapPointPopup.Listener {


    public static Intent getIntent(Context context, List<SnapPointSummary> points, int numPointsInside) {
        // Names are copied in list order, so the returned position indexes the caller's points
        // list. For example, with points A, B, C, choosing B returns 1.
        ArrayList<String> names = new ArrayList<String>();
        for (SnapPointSummary point : points) {
            names.add(point.getName());
        }
        Intent i =  new Intent(context, ChooseSnapPointPopupActivity.class);
        i.putExtra("pointNames", names);
        i.putExtra("numPointsInside", numPointsInside);
        return i;
    }

    // Views
    private Holdr_ActivityChooseSnapPointPopup mHoldr;

    private SnapPointsAdapter mAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_snap_point_popup);
        mHoldr = new Holdr_ActivityChooseSnapPointPopup(findViewById(android.R.id.content));
        mHoldr.setListener(this);

        // null when the extra is missing, which the check below treats the same as an empty list.
        List<String> names = getIntent().getStringArrayListExtra("pointNames");
        if (names != null && !names.isEmpty()) {
            mHoldr.snapPointList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            mAdapter = new SnapPointsAdapter(this, R.layout.list_item_snap_point, R.id.snap_point, names);
            mHoldr.snapPointList.setAdapter(mAdapter);
            // Checking the first row up front means getCheckedItemPosition has a row to report
            // even if the user never taps the list.
            mHoldr.snapPointList.setItemChecked(0, true);
            mHoldr.snapPointList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    GAUtil.trackEvent(ChooseSnapPointPopupActivity.this, "choose_point", "item_click", "", 0);
                    // Marks the tapped row as the single checked choice that OK will return.
                    mHoldr.snapPointList.setItemChecked(position, true);
                }
            });
            // disable Create Point if we are inside the boundaries of a SnapPoint
            int numPointsInside = getIntent().getIntExtra("numPointsInside", 0);
            // The default 0 leaves Create Point enabled when the extra is absent.
            if (numPointsInside > 0) {
                mHoldr.createPoint.setEnabled(false);
            }
        } else {
            // Closes without calling setResult, so the caller gets Android's default
            // RESULT_CANCELED.
            finish();
        }
    }

    @Override
    public void onCancelButtonClick(TungstenCondensedMediumTextView cancelButton) {
        GAUtil.trackEvent(this, "choose_point", "cancel_click", "", 0);
        cancel();
    }

    @Override
    public void onOkButtonClick(TungstenCondensedMediumTextView okButton) {
        GAUtil.trackEvent(this, "choose_point", "ok_click", "", 0);

        Intent result = new Intent();
        Logger.debug("checkedItemPosition: " + mHoldr.snapPointList.getCheckedItemPosition());
        // The position refers to the names list built in getIntent.
        result.putExtra("startIndex", mHoldr.snapPointList.getCheckedItemPosition());
        ok(result);
    }

    @Override
    public void onCreatePointClick(TungstenCondensedMediumTextView view) {
        GAUtil.trackEvent(this, "choose_point", "create_click", "", 0);
        Intent result = new Intent();
        // No startIndex is sent on this path; the caller tells the two OK results apart by this
        // flag.
        result.putExtra("createPoint", true);
        ok(result);
    }
}
