/*
 * Annotation kept at run time, holding one int, readable through reflection.
 */
package com.welnenix.snapoint.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CreateLoader {
    int value();
}
