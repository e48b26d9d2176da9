/*
 * Annotation visible at run time, carrying one required int value.
 */
package com.welnenix.snapoint.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface OnSuccess {
    int value();
}
