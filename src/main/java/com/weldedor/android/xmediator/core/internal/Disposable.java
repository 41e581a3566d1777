/*
 * One-method contract for releasing whatever an implementation holds.
 */
package com.weldedor.android.xmediator.core.internal;

public interface Disposable {
    void dispose();
}
