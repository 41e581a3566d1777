// Stand-in for the Chartboost Mediation SDK (no network traffic): the rule of its loads, not an SDK class.
// A load answers on the main thread: the placement "unknown" or a blank one fails with no fill (CM_300),
// a load before ChartboostCore's initialization fails with CM_104; any other placement wins with a
// bid (partner "chartboost", price 1.5) under a new auction id. A shown ad publishes its ILRD.
package com.chartboost.chartboostmediationsdk;

import android.os.Handler;
import android.os.Looper;

import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class StandInAuction {
    public static volatile boolean initialized;

    private StandInAuction() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static ChartboostMediationError loadError(String placement) {
        if (!initialized) return ChartboostMediationError.NOT_INITIALIZED;
        if (placement == null || placement.trim().isEmpty() || placement.equals("unknown")) return ChartboostMediationError.NO_FILL;
        return null;
    }

    public static Map<String, String> winningBid() {
        Map<String, String> bid = new HashMap<>();
        bid.put("partner_id", "chartboost");
        bid.put("price", "1.5");
        bid.put("auction_id", UUID.randomUUID().toString());
        bid.put("line_item_id", "line-item-1");
        return bid;
    }

    public static void publishImpression(String placement, Map<String, String> winningBid) {
        try {
            JSONObject ilrd = new JSONObject()
                    .put("impression_id", winningBid.get("auction_id"))
                    .put("network_name", winningBid.get("partner_id"))
                    .put("ad_revenue", Double.parseDouble(winningBid.get("price")) / 1000);
            ChartboostMediationIlrd.publish(new ChartboostMediationImpressionData(placement, ilrd));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
