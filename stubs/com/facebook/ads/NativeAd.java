// Stand-in for the Facebook Audience Network SDK (ad service, not served here): every load answers no fill.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private boolean destroyed;

    public NativeAd(Context context, String placementId) {
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeAdLoadConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && config.listener != null) {
                config.listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public void unregisterView() {
    }

    /**
     * Registers nothing, so taps do nothing, unlike the SDK's registered views.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
    }

    /**
     * These getters give null or false here, while the SDK returns the texts of a loaded ad.
     */
    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public void destroy() {
        destroyed = true;
    }

    public static class NativeAdLoadConfig {
        final NativeAdListener listener;

        NativeAdLoadConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    public static class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdLoadConfig build() {
            return new NativeAdLoadConfig(listener);
        }
    }
}
