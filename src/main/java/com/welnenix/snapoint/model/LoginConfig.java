/*
 * Holds one flag from the server's login configuration, whether to show code entry; it is false
 * until set.
 */
package com.welnenix.snapoint.model;

import java.io.Serializable;

public class LoginConfig implements java.io.Serializable, Cloneable  {
    private boolean showEnterCode;

    public boolean isShowEnterCode() {
        return showEnterCode;
    }

    public void setShowEnterCode(boolean showEnterCode) {
        this.showEnterCode = showEnterCode;
    }
}
