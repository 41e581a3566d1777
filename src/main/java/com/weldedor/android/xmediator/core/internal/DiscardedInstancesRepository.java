/*
 * Reads back and stores batches of DiscardedInstance entries; saving takes an ArrayList.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.List;

public interface DiscardedInstancesRepository {
    List<DiscardedInstance> getBatch();
    void saveBatch(ArrayList<DiscardedInstance> inputs);
}
