// Stands in for Google Play services' analytics Tracker: hits are kept in a list, not sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final List<Map<String, String>> mHits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    Tracker() {
    }

    public void send(Map<String, String> hit) {
        mHits.add(new HashMap<>(hit));
    }
}
