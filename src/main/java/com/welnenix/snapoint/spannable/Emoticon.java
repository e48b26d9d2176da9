package com.welnenix.snapoint.spannable;

/**
 * One emoticon of HipchatSpannableFactory: the literal token typed in text and the drawable that
 * replaces it.
 */
public class Emoticon {

    private final String mToken;
    private final int mResource;

    /**
     * Both values are fixed here; resource is a drawable id.
     */
    public Emoticon(String token, int resource) {
        mToken = token;
        mResource = resource;
    }

    /**
     * Returned as written; the factory lowercases it for its map key.
     */
    public String getToken() {
        return mToken;
    }

    public int getResource() {
        return mResource;
    }
}
