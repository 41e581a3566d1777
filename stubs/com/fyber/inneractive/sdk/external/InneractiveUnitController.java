// Stand-in for the Fyber (InneractiveAdManager) ad SDK, not the real thing: the base of the unit controllers.
package com.fyber.inneractive.sdk.external;

public class InneractiveUnitController {
    InneractiveAdSpot spot;
    private EventsListener eventsListener;

    public interface EventsListener {
    }

    public static class AdDisplayError extends Exception {
        public AdDisplayError(String message) {
            super(message);
        }
    }

    public EventsListener getEventsListener() {
        return eventsListener;
    }

    public void setEventsListener(EventsListener eventsListener) {
        this.eventsListener = eventsListener;
    }

    public void destroy() {
        eventsListener = null;
    }
}
