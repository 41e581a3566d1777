/*
 * Exposes the app's custom permission names as compile-time string constants.
 */
package com.welvitix.MarsGame;

final public class Manifest
    {
    final public static class permission
	{
	/**
	 * Full permission name, prefixed with the app's package name.
	 */
	public static final java.lang.String C2D_MESSAGE = "com.welvitix.MarsGame.permission.C2D_MESSAGE";
	}
    }
