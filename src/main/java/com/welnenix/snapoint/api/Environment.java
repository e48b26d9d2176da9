/*
 * Names the three server environments, of which ApiUrl selects PROD.
 */
package com.welnenix.snapoint.api;

public enum Environment {
    LOCAL, DEV, PROD
}
