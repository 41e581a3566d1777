/*
 * Bundles the collaborators that one placement's ad session needs, wiring them once in the
 * constructor. It stores the placement id, session id, bidder factory and clock, and takes the
 * shared AdConfigRepository singleton. It then builds a BidContext and an AdUnitConfig from the
 * same app, weak activity reference, server bidder adapter, clock and session id, so both see the
 * same session. All fields are public and final, and nothing is created later.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;

import com.weldedor.android.xmediator.core.domain.context.ActivityProvider;

import java.lang.ref.WeakReference;

public final class AdSession2 {
    public final String placementId;
    public final AdConfigRepository sessionConfig;
    public final AdUnitConfig loader;
    public final BidContext initializer;
    public final BidderAdapterFactory bidderFactory;
    public final TimeProvider clock;
    public final String sessionId;

    public AdSession2(
            String placementId,
            BidderAdapterFactory bidderFactory,
            ServerBidderAdapterFactory serverBidderFactory,

            AdapterLoader4 serverBidderAdapter,
            CmpConsentRepository cmpRepository,
            TimeProvider clock,
            Application app,
            WeakReference activityRef,
            String sessionId,
            ActivityProvider activityProvider
    ) {
        // Every session points at the same process-wide repository instance rather than owning its
        // own.
        AdConfigRepository cacheRepository = AdConfigRepository.INSTANCE;
        this.placementId = placementId;
        this.sessionConfig = cacheRepository;
        this.bidderFactory = bidderFactory;
        this.clock = clock;
        this.sessionId = sessionId;

        // The CMP consent repository and the client bidder factory reach this context and not the
        // AdUnitConfig.
        this.initializer = new BidContext(
                placementId,
                serverBidderAdapter,
                bidderFactory,
                cmpRepository,
                clock,
                app,
                activityRef,
                sessionId,
                activityProvider
        );

        // Only this object gets the server bidder factory; it receives no placement id or consent
        // repository.
        this.loader = new AdUnitConfig(
                serverBidderAdapter,
                clock,
                app,
                activityRef,
                sessionId,
                serverBidderFactory,
                activityProvider
        );
    }
}
