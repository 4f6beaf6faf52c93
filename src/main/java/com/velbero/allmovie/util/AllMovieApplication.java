/*
 * Application subclass that sets up multidex loading when the base context is attached. At
 * creation it starts OneSignal push handling with in-focus notifications, then starts the Facebook
 * Audience Network ad SDK.
 */
package com.velbero.allmovie.util;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.onesignal.OneSignal;

public class AllMovieApplication extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        MultiDex.install(this);
        super.onCreate();
        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        // Drops the push subscription while the user has notifications turned off.
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();

        AudienceNetworkAds.initialize(this);
    }
}
