/*
 * Collects rewarded-video event records, stamps each with the session depth and the current
 * placement, and then keeps it in memory, backs it up to a database, or sends the buffered and
 * stored events together to a server. log decides this for each event, but nothing is saved or
 * sent until a database storage exists, and only start creates one. A single in-progress flag lets
 * only one send run at a time. The sender's callback either clears the stored events using a
 * timestamp read before loading, or puts the sent in-memory events back. start also picks the
 * server URL and posts a worker that collects general properties.
 */
package com.supersonic.mediationsdk.events;

import android.content.Context;
import android.text.TextUtils;

import com.supersonic.eventsmodule.DataBaseEventsStorage;
import com.supersonic.eventsmodule.EventData;
import com.supersonic.eventsmodule.EventsSender;
import com.supersonic.eventsmodule.IEventsManager;
import com.supersonic.eventsmodule.IEventsSenderResultListener;
import com.supersonic.mediationsdk.sdk.GeneralProperties;
import com.supersonic.mediationsdk.utils.GeneralPropertiesWorker;
import com.supersonic.mediationsdk.utils.SupersonicUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardedVideoEventsManager extends BaseEventsManager implements IEventsManager {
    // members
    private static RewardedVideoEventsManager mInstance = null;
    /**
     * Events logged since the last backup or send. The list is replaced rather than cleared, so a
     * list handed to a send stays intact for its failure callback.
     */
    private ArrayList<EventData> mLocalEvents;
    private RewardedVideoEventsFormatter mRVFormatter;
    private DataBaseEventsStorage mDbStorage;
    private String mCurrentPlacement;
    /**
     * Starts at 1, is written into every logged event, and goes up after each event with id 6 from
     * provider "Mediation".
     */
    private int mSessionDepth;
    private String mServerUrl;
    private final String DEFAULT_EVENTS_URL = "https://outcome.supersonicads.com/mediation/";
    /**
     * Counts events logged since the last successful send from log. Reaching mMaxNumberOfEvents
     * forces a send; with the default of 100, the 100th such event triggers one.
     */
    private int mTotalEvents;

    // configurable fields
    private boolean mIsEventsEnabled = true;
    private int mMaxNumberOfEvents = 100;
    /**
     * With the default of 1, every event that does not trigger a send is written to the database
     * at once.
     */
    private int mBackupThreshold = 1;

    // state
    private boolean mEventsSendInProgress = false;

    /**
     * The lazily built instance has no database until start supplies a context.
     */
    public static RewardedVideoEventsManager getInstance() {
        if (mInstance == null) {
            mInstance = new RewardedVideoEventsManager();
        }
        return mInstance;
    }

    private RewardedVideoEventsManager() {
        initState();
    }

    private RewardedVideoEventsManager(Context ctx) {
        initState();
        mDbStorage = new DataBaseEventsStorage(ctx, "supersonic_sdk.db", 5);
    }

    private void initState() {
        mSessionDepth = 1;
        mLocalEvents = new ArrayList<>();
        mTotalEvents = 0;
        mCurrentPlacement = "";
        mRVFormatter = new RewardedVideoEventsFormatter();
    }

    private void setCurrentPlacement(String pl) {
        if (TextUtils.isEmpty(pl)) {
            mCurrentPlacement = "";
        } else {
            mCurrentPlacement = pl;
        }
    }

    private boolean shouldBackupEventsToDb(ArrayList<EventData> localEvents) {
        return (localEvents != null) ? localEvents.size() >= mBackupThreshold : false;
    }

    /**
     * A send is due for id 14, for id 6 from provider "Mediation", or once the event count reaches
     * the maximum.
     */
    private boolean shouldSendEvents(EventData event) {
        return ((event.getEventId() == 14) ||
                ((event.getEventId() == 6) && "Mediation".equals(getProviderNameForEvent(event))) ||
                (mTotalEvents >= mMaxNumberOfEvents));
    }

    @Override
    public synchronized void log(final EventData event) {
        if (event == null || !mIsEventsEnabled) {
            return;
        }

        // save/read the current placement
        event.addToAdditionalData("sessionDepth", mSessionDepth);
        // Events 2 and 10 set the placement. A missing "placement" field gives "" from optString,
        // and a parse failure leaves pl null; both clear the placement, so later events are no
        // longer tagged.
        if (event.getEventId() == 2 || event.getEventId() == 10) {
            String pl = null;
            try {
                pl = new JSONObject(event.getAdditionalData()).optString("placement");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setCurrentPlacement(pl);
        } else if (!TextUtils.isEmpty(mCurrentPlacement)) {
            event.addToAdditionalData("placement", mCurrentPlacement);
        }

        // add to local events list
        mLocalEvents.add(event);
        mTotalEvents++;

        // Before start has created storage, events only pile up in memory.
        if (mDbStorage != null) {
            if (shouldSendEvents(event)) {
                if (!mEventsSendInProgress) {
                    // Read before loading and handed to clearEvents in the success callback.
                    final long latestEventTimestamp = mDbStorage.getLatestEventTimestamp("RV");
                    ArrayList<EventData> events = mDbStorage.loadEvents("RV");
                    final ArrayList<EventData> sentLocalEvents = mLocalEvents;
                    // A copy, with in-memory events first, so swapping mLocalEvents below does not
                    // change the payload.
                    ArrayList<EventData> eventsToSend = new ArrayList<>(sentLocalEvents);
                    eventsToSend.addAll(events);
                    if (eventsToSend.size() > 0) {
                        mEventsSendInProgress = true;
                        // Events logged during the send collect in the new list. On failure the
                        // sent ones are reinserted ahead of them.
                        mLocalEvents = new ArrayList<>();
                        String toSend = mRVFormatter.format(eventsToSend,
                                GeneralProperties.getProperties().toJSON());
                        EventsSender eventsSender = new EventsSender(new IEventsSenderResultListener() {
                            @Override
                            public void onEventsSenderResult(boolean result) {
                                // On failure the stored events are kept and the sent local ones
                                // are put back, so the same events go out again at the next send
                                // trigger.
                                if (result) {
                                    mDbStorage.clearEvents("RV", latestEventTimestamp);
                                    // Only a successful send resets the count. After a failure the
                                    // next event meets the maximum again and retries.
                                    mTotalEvents = 0;
                                } else {
                                    mLocalEvents.addAll(0, sentLocalEvents);
                                }
                                mEventsSendInProgress = false;
                            }
                        });
                        eventsSender.execute(toSend, mServerUrl);
                    }
                }
            } else if (shouldBackupEventsToDb(mLocalEvents)) {
                mDbStorage.saveEvents(mLocalEvents, "RV");
                mLocalEvents = new ArrayList<>();
            }
        }

        // update session depth
        if (event.getEventId() == 6 && "Mediation".equals(getProviderNameForEvent(event))) {
            mSessionDepth++;
        }
    }

    @Override
    public void setBackupThreshold(int threshold) {
        // Values of zero or below are ignored and the previous threshold stays.
        if (threshold > 0) {
            mBackupThreshold = threshold;
        }
    }

    @Override
    public void setEventsUrl(String url, Context ctx) {
        // The URL is also saved, so a later start reads it back instead of the default.
        if (!TextUtils.isEmpty(url)) {
            mServerUrl = url;
            SupersonicUtils.saveDefaultRVEventsURL(ctx, url);
        }
    }

    @Override
    public void setIsEventsEnabled(boolean isEventsEnabled) {
        mIsEventsEnabled = isEventsEnabled;
    }

    @Override
    public void setMaxNumberOfEvents(int maxNumOfEvents) {
        if (maxNumOfEvents > 0) {
            mMaxNumberOfEvents = maxNumOfEvents;
        }
    }

    public synchronized void start(Context context) {
        if (mInstance == null) {
            mInstance = new RewardedVideoEventsManager(context);
        }

        // use the saved url, or the default one if none was saved
        mInstance.mServerUrl = SupersonicUtils.getDefaultRVEventsURL(context, DEFAULT_EVENTS_URL);

        // load stored events
        if (mInstance.mDbStorage == null) {
            // Only the first start that creates storage tries to send the events already stored.
            mInstance.mDbStorage = new DataBaseEventsStorage(context, "supersonic_sdk.db", 5);

            if (!mEventsSendInProgress) {
                final JSONObject generalProperties = SupersonicUtils
                        .getGeneralProperties(context);
                final long latestEventTimestamp = mDbStorage.getLatestEventTimestamp("RV");
                ArrayList<EventData> events = mInstance.mDbStorage.loadEvents("RV");
                if (events.size() > 0) {
                    mEventsSendInProgress = true;
                    if (mInstance.mRVFormatter == null) {
                        mInstance.mRVFormatter = new RewardedVideoEventsFormatter();
                    }
                    // This payload holds stored events only, formatted with properties read from
                    // the context. mTotalEvents is left unchanged.
                    String toSend = mInstance.mRVFormatter.format(events, generalProperties);
                    EventsSender eventsSender = new EventsSender(new IEventsSenderResultListener() {
                        @Override
                        public void onEventsSenderResult(boolean result) {
                            // On failure the stored events stay in the database for the next send.
                            if (result) {
                                mDbStorage.clearEvents("RV", latestEventTimestamp);
                            }
                            mEventsSendInProgress = false;
                        }
                    });
                    eventsSender.execute(toSend, mInstance.mServerUrl);
                }
            }
        }

        // collect General Properties
        SuperLooper.getLooper().post(new GeneralPropertiesWorker(context));
    }
}
