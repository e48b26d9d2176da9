package com.welnenix.snapoint.model;

/**
 * Answer of the search endpoint. No caller reads it yet, so it carries no fields.
 */
public class SearchResponse implements java.io.Serializable, Cloneable {
}
