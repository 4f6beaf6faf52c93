package com.velbero.allmovie.util;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.onesignal.k1;

public class AllMovieApplication extends e.p.b {

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        e.p.a.l(this);
    }

    @Override
    public void onCreate() {
        e.p.a.l(this);
        super.onCreate();
        k1.p builder = k1.q1(this);
        builder.a(k1.b0.Notification);
        builder.c(true);
        builder.b();

        // Ad SDK setup runs after super.onCreate() and the builder chain above, once per
        // application process.
        AudienceNetworkAds.initialize(this);
    }
}
