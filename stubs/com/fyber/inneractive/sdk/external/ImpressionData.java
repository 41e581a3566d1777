// Stand-in for the Fyber (InneractiveAdManager) ad SDK, not the real thing: impression data (carries nothing here).
package com.fyber.inneractive.sdk.external;

public class ImpressionData {
}
