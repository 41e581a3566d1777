/*
 * Immutable record of one ad load's outcome for Gson serialization under snake_case keys, holding
 * a status code and provider name and version.
 */
package com.weldedor.android.xmediator.core.internal;

import com.google.gson.annotations.SerializedName;

public final class AdLoadSnapshot {
   @SerializedName("status")
   private final int status;
   @SerializedName("provider_name")
   private final String providerName;
   @SerializedName("provider_version")
   private final String providerVersion;
   /**
    * Boxed so it can be null; Gson leaves null fields out unless serializeNulls is set.
    */
   @SerializedName("can_request_ads")
   private final Boolean canRequestAds;

   public AdLoadSnapshot(int status, String providerName, String providerVersion, Boolean canRequestAds) {
      this.status = status;
      this.providerName = providerName;
      this.providerVersion = providerVersion;
      this.canRequestAds = canRequestAds;
   }
}
