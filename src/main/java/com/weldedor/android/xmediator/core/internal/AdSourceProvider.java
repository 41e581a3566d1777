/*
 * Contract for a source of ad units: it checks eligibility against instance values, takes a
 * threshold, and returns configurations for regular or fallback bids.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.List;

public interface AdSourceProvider {
    boolean isEligible(ArrayList instanceValues);

    List<CacheableConfiguration> getAdUnits();

    void setThreshold(Float threshold);

    CacheableConfiguration requestBid(InstanceValue instanceValue);

    CacheableConfiguration requestFallbackBid(InstanceValue instanceValue);

}
