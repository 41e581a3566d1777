/*
 * Immutable report of three integer counters and two optional times, serialized by Gson under
 * short keys.
 */
package com.weldedor.android.xmediator.core.internal;

import com.google.gson.annotations.SerializedName;

public final class AdOpportunityReportData {
   @SerializedName("s_checks")
   private final int sChecks;
   @SerializedName("f_checks")
   private final int fChecks;
   @SerializedName("f_shows")
   private final int fShows;
   /**
    * Both times are boxed Longs, so either can be null, while the counters default to zero when
    * unset.
    */
   @SerializedName("time_ufc")
   private final Long timeUfc;
   @SerializedName("time_ulc")
   private final Long timeUlc;

   public AdOpportunityReportData(int sChecks, int fChecks, int fShows, Long timeUfc, Long timeUlc) {
      this.sChecks = sChecks;
      this.fChecks = fChecks;
      this.fShows = fShows;
      this.timeUfc = timeUfc;
      this.timeUlc = timeUlc;
   }
}
