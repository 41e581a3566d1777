/*
 * Appends the value and then the separator to the caller's builder, mutating it, and returns the
 * builder's full contents.
 */
package com.weldedor.android.xmediator.core.internal;

public final class StringUtils {
    public static String appendWithSeparator(StringBuilder builder, String value, char separator) {
        builder.append(value);
        builder.append(separator);
        return builder.toString();
    }
}
