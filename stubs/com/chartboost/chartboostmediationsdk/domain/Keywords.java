// Stand-in for the Chartboost Mediation SDK (no network traffic): the keywords of a load request.
package com.chartboost.chartboostmediationsdk.domain;

import java.util.HashMap;
import java.util.Map;

public class Keywords {
    private final Map<String, String> keywords = new HashMap<>();

    public Map<String, String> get() {
        return keywords;
    }
}
