// Stand-in for the Appnext SDK, which no registry serves: it serves no ad; a load reports an error.
package com.appnext.core;

public class AppnextError {
    private final String errorMessage;

    public AppnextError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
