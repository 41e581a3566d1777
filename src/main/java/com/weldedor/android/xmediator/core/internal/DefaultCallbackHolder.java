/*
 * Single shared instance of a StateMachine.State that carries no data.
 */
package com.weldedor.android.xmediator.core.internal;

public final class DefaultCallbackHolder implements StateMachine.State {
   public static final DefaultCallbackHolder INSTANCE = new DefaultCallbackHolder();
}
