// Stands in for the Facebook SDK's FacebookCallback: how the outcome of a login comes back.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
