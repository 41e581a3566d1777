package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.List;

public interface DiscardedInstancesRepository {
    List<AdRequestInput> getBatch();
    /**
     * Takes a raw ArrayList, so element types are not checked at compile time.
     */
    void saveBatch(ArrayList inputs);
}
