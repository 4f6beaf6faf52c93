// Stand-in for the OneSignal SDK (push service, not served here): takes the setup calls; no push arrives.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public enum LOG_LEVEL {
        NONE, VERBOSE
    }

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void initWithContext(Context context) {
    }

    public static void setAppId(String appId) {
    }

    /**
     * Shows no prompt in this stub, unlike the OneSignal SDK, which asks the user to allow
     * notifications.
     */
    public static void promptForPushNotifications() {
    }

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
    }

    public static class Builder {
        Builder() {
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
        }
    }
}
