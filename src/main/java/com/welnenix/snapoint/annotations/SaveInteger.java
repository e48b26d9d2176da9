/*
 * Annotation kept at run time, holding a single String value.
 */
package com.welnenix.snapoint.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SaveInteger {
    String value();
}
