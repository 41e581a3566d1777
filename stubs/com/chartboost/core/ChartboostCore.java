// Stand-in for the Chartboost Core SDK (no network traffic): initializeSdk answers on the main thread,
// with an error for a blank app id; the publisher metadata keeps its values.
package com.chartboost.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ChartboostCore {
    public static final PublisherMetadata publisherMetadata = new PublisherMetadata();

    private ChartboostCore() {
    }

    public interface InitializationCallback {
        void onInitialized(Exception error);
    }

    public static final class PublisherMetadata {
        private Boolean isUserUnderage;

        public void setIsUserUnderage(boolean isUserUnderage) {
            this.isUserUnderage = isUserUnderage;
        }
    }

    public static void initializeSdk(Context context, String chartboostAppId, InitializationCallback callback) {
        boolean valid = chartboostAppId != null && !chartboostAppId.trim().isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (valid) com.chartboost.chartboostmediationsdk.StandInAuction.initialized = true;
            callback.onInitialized(valid ? null : new IllegalArgumentException("chartboost app id is empty"));
        });
    }
}
