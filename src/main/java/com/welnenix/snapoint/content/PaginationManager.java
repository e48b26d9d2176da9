/*
 * Tracks paged results for a list: each stored response replaces the held items and supplies the
 * next page number, and subclasses fetch further pages on demand.
 */
package com.welnenix.snapoint.content;

import com.welnenix.snapoint.model.PagedResultsResponse;

import java.util.Collections;
import java.util.List;

import rx.Observable;

public abstract class PaginationManager<T> {
    private PagedResultsResponse<T> lastResponse;
    private List<T> objects;

    public void setFirstResult(PagedResultsResponse<T> result) {
        setNextResult(result);
    }

    protected void setNextResult(PagedResultsResponse<T> result) {
        if (result != null) {
            objects = Collections.unmodifiableList(result.getResults());
            lastResponse = result;
        }
    }

    public int size() {
        // Reserves one extra row while more pages remain, e.g. 20 items with next page 2 gives 21;
        // before any response it is 0.
        return ((lastResponse != null) && (objects != null)) ?
                isFinishedPaging() ? objects.size() : objects.size()+1 : 0;
    }

    public boolean isFinishedPaging() {
        // A next page below 1, including the 0 used before any response, means no further pages.
        return getNextPageIndex() < 1;
    }

    public int getNextPageIndex() {
        return lastResponse != null ? lastResponse.getNextPage() : 0;
    }

    protected abstract Observable<PagedResultsResponse<T>> fetchNextPage();

    public Observable<PagedResultsResponse<T>> getNextPage() {
        // Returns null instead of an observable once paging is finished, so callers must check.
        return (!isFinishedPaging()) ? fetchNextPage() : null;
    }

    public T getItem(int position) {
        // Positions at or past the item count, such as the extra row counted by size(), yield
        // null.
        return (position < objects.size()) ? objects.get(position) : null;
    }
}
