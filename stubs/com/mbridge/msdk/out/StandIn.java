// Stand-in for the Mintegral (MBridge) ad SDK (no network traffic): the rule all its ads share, not an SDK class.
// A load fails (code 3, no fill) for a blank unit id, the unit id "unknown" or a blank bid token;
// answers come on the main thread.
package com.mbridge.msdk.out;

import android.os.Handler;
import android.os.Looper;

public final class StandIn {
    public static final int NO_FILL = 3;

    private StandIn() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The failure message of a load of this unit (with this bid token, if it is a bid load), or null if it loads. */
    public static String loadFailure(String unitId, boolean fromBid, String bidToken) {
        if (unitId == null || unitId.trim().isEmpty()) return "EXCEPTION_UNIT_ID_EMPTY";
        if (unitId.equals("unknown")) return "no fill";
        if (fromBid && (bidToken == null || bidToken.trim().isEmpty())) return "bid token is empty";
        return null;
    }
}
