/*
 * Empty final class with no fields or methods, so it carries no state or behavior.
 */
package com.weldedor.android.xmediator.core.internal;

public final class Placeholder {
}
