package com.weldedor.android.xmediator.core.internal;

public final class Formatter {
    /**
     * Returns the whole builder contents, including the trailing separator.
     */
    public static String appendAndBuild(StringBuilder builder, String value, char separator) {
        builder.append(value);
        builder.append(separator);
        return builder.toString();
    }
}
