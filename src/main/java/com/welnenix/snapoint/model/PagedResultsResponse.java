package com.welnenix.snapoint.model;

import com.welnenix.snapoint.utils.Logger;

import java.io.Serializable;

/**
 * response for requests with paged results
 */
public class PagedResultsResponse<T> extends ResultsResponse<T> implements Cloneable, java.io.Serializable {
    /**
     * Results plus paging state, and a merge of a later or earlier fetch into this one.
     */
    private PagingConfig paging;

    public PagingConfig getPaging() {
        return paging;
    }

    public void setPaging(PagingConfig paging) {
        this.paging = paging;
    }

    /**
     * A refresh of a cached album: the current response takes over the fresh one's items and
     * paging in place and is returned, since grids and their pagination managers keep paging the
     * response object they were built with. Without a current one the fresh one is returned, and
     * without a fresh one the current one stays.
     */
    public static <T> PagedResultsResponse<T> refresh(PagedResultsResponse<T> current, PagedResultsResponse<T> fresh) {
        if (current == null || fresh == null) {
            return current != null ? current : fresh;
        }
        current.getResults().clear();
        current.getResults().addAll(fresh.getResults());
        current.setPaging(fresh.getPaging());
        return current;
    }

    /**
     * Returns 0 when no paging information is present.
     */
    public int getNextPage() {
        return paging != null ? paging.getNextPage() : 0;
    }

    /**
     * When both lists are non-empty and their first items differ, takes the incoming items up to
     * the first match with this list's top item (or all of them if none matches) and prepends them
     * when first is true, else appends them. Example: current [C, D] with incoming [A, B, C] adds
     * [A, B] before C.
     */
    public void merge(PagedResultsResponse<T> pagedResultsResponse, boolean first) {
        if (!getResults().isEmpty()) {
            T currentTop = getResults().get(0);

            if (!pagedResultsResponse.getResults().isEmpty()) {
                T incomingTop = pagedResultsResponse.getResults().get(0);

                if (!currentTop.equals(incomingTop)) {
                    int i;
                    // add the new results that come before the current top result
                    // TODO - doesn't consider equality of items other than currentTop
                    for (i = 1; i < pagedResultsResponse.getResults().size(); i++) {
                        if (currentTop.equals(pagedResultsResponse.getResults().get(i))) {
                            break;
                        }
                    }

                    Logger.debug("adding sublist to index " + i);
                    if (first) {
                        getResults().addAll(0, pagedResultsResponse.getResults().subList(0, i));
                    } else {
                        getResults().addAll(pagedResultsResponse.getResults().subList(0, i));
                    }
                }
            } else {
                // Reached when the incoming list is empty, so nothing is added.
                Logger.debug("skipping merge since top objects are equal");
            }
        } else {
            if (first) {
                getResults().addAll(0, pagedResultsResponse.getResults());
            } else {
                getResults().addAll(pagedResultsResponse.getResults());
            }
        }
        // Paging is merged in every case, so getPaging must be non-null here.
        getPaging().merge(pagedResultsResponse.getPaging());
    }

    /**
     * Appends by default.
     */
    public void merge(PagedResultsResponse<T> pagedResultsResponse) {
        merge(pagedResultsResponse, false);
    }
}
