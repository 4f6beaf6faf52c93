// Stand-in for the Facebook Audience Network SDK (ad service, not served here): every load answers no fill.
package com.facebook.ads;

/**
 * Has no getErrorCode, unlike the SDK.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
