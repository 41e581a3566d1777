// Stand-in for the Chartboost Mediation SDK (no network traffic): the impression-level revenue data of each shown ad
// goes to every subscribed observer.
package com.chartboost.chartboostmediationsdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ChartboostMediationIlrd {
    public interface Observer {
        void onImpression(ChartboostMediationImpressionData impressionData);
    }

    private static final List<Observer> observers = new CopyOnWriteArrayList<>();

    private ChartboostMediationIlrd() {
    }

    public static void subscribe(Observer observer) {
        observers.add(observer);
    }

    static void publish(ChartboostMediationImpressionData impressionData) {
        for (Observer observer : observers) observer.onImpression(impressionData);
    }
}
