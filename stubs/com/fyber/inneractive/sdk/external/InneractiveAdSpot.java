// Stand-in for the Fyber (InneractiveAdManager) ad SDK, not the real thing: an ad spot; no network traffic.
// Rule: requestAd answers on the main thread; it fails for a blank spot id (INVALID_INPUT) or the
// spot id "unknown" (NO_FILL); any other spot id loads.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class InneractiveAdSpot {
    private final String localUniqueId = UUID.randomUUID().toString();
    private final List<InneractiveUnitController> controllers = new ArrayList<>();
    private RequestListener requestListener;
    private InneractiveUnitController selectedUnitController;
    private String requestedSpotId;
    boolean ready;
    private boolean destroyed;

    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode);
    }

    public void addUnitController(InneractiveUnitController controller) {
        controller.spot = this;
        controllers.add(controller);
    }

    public RequestListener getRequestListener() {
        return requestListener;
    }

    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public void requestAd(InneractiveAdRequest request) {
        requestedSpotId = request.getSpotId();
        String id = requestedSpotId == null ? "" : requestedSpotId.trim();
        InneractiveErrorCode error = id.isEmpty() ? InneractiveErrorCode.INVALID_INPUT
                : id.equals("unknown") ? InneractiveErrorCode.NO_FILL : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || requestListener == null) return;
            if (error != null) {
                requestListener.onInneractiveFailedAdRequest(this, error);
                return;
            }
            // This stub selects the first added controller, of whatever kind, while the real SDK
            // selects the controller that matches the ad it received.
            selectedUnitController = controllers.isEmpty() ? null : controllers.get(0);
            ready = true;
            requestListener.onInneractiveSuccessfulAdRequest(this);
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return selectedUnitController;
    }

    public String getRequestedSpotId() {
        return requestedSpotId;
    }

    public String getLocalUniqueId() {
        return localUniqueId;
    }
}
