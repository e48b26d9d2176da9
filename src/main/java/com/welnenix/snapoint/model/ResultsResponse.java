package com.welnenix.snapoint.model;

import java.util.ArrayList;
import java.util.List;

/**
 * response for requests with a list of results, read from {"results": [...]}
 */
public class ResultsResponse<T> implements java.io.Serializable, Cloneable {
    /**
     * Never null and always mutable: callers add to it straight after creating an empty response,
     * and Gson keeps this initial list when the key is absent.
     */
    private List<T> results = new ArrayList<>();

    public ResultsResponse() {
        // empty constructor
    }

    /**
     * Copies the list, so removals from the copy leave the original untouched.
     */
    public ResultsResponse(ResultsResponse<T> other) {
        // other must not be null. Only the list is new: the items are shared, so changing an item
        // shows in both responses.
        results = new ArrayList<>(other.getResults());
    }

    public List<T> getResults() {
        return results;
    }

    public void setResults(List<T> results) {
        // The delegating methods below assume the new list is non-null and mutable.
        this.results = results;
    }

    // List operations, delegated to the results list

    public T get(int index) {
        return results.get(index);
    }

    public int size() {
        return results.size();
    }

    public boolean isEmpty() {
        return results.isEmpty();
    }

    public boolean add(T item) {
        return results.add(item);
    }

    /**
     * An int argument picks this overload and removes by position; remove(T) removes by equality.
     */
    public T remove(int index) {
        return results.remove(index);
    }

    /**
     * Removes the first item equal to the given one; relies on the item type's equals.
     */
    public boolean remove(T item) {
        return results.remove(item);
    }

    public int indexOf(T item) {
        return results.indexOf(item);
    }
}
