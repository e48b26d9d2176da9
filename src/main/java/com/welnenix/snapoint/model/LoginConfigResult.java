/*
 * Wraps the LoginConfig returned for a login configuration request; config is null until set.
 */
package com.welnenix.snapoint.model;

import java.io.Serializable;

public class LoginConfigResult implements java.io.Serializable, Cloneable  {
    private LoginConfig config;

    public LoginConfig getConfig() {
        return config;
    }

    public void setConfig(LoginConfig config) {
        this.config = config;
    }
}
