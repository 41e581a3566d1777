/*
 * Supplies a set of ErrorRule objects; as a Set, it holds no duplicates.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Set;

public interface ComponentProvider {

    Set<ErrorRule> getComponents();
}
