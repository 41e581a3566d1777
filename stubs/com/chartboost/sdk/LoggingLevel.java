// Stand-in for the Chartboost ad SDK (no network traffic).
package com.chartboost.sdk;

public enum LoggingLevel { ALL, INTEGRATION }
