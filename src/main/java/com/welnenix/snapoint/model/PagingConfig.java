package com.welnenix.snapoint.model;

import com.google.gson.annotations.SerializedName;

/**
 * Paging state of a paged response.
 */
public class PagingConfig implements java.io.Serializable, Cloneable {
    /**
     * Page number to ask for next; 0 or less means there are no more pages.
     */
    @SerializedName("next_page")
    private int nextPage;

    /**
     * Callers read this after a merge to decide whether to fetch again.
     */
    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    /**
     * Takes over the incoming page's next page, so paging moves on after a merge. A response
     * without paging information means there is nothing more to fetch.
     */
    public void merge(PagingConfig other) {
        // Always overwritten, even with 0 or a smaller page, so a merge can end paging.
        nextPage = other != null ? other.getNextPage() : 0;
    }
}
