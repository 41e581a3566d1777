/*
 * Contract that reads a nullable flag by integer id and writes by string key.
 */
package com.weldedor.android.xmediator.core.internal;

public interface FlagStorage {
    Boolean readFlag(int flag);
    void writeValue(String key);
}
