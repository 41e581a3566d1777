package com.drabenex.xmediator.mediation.levelplay.aps

import com.ironsource.mediationsdk.IronSource
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/** Amazon Publisher Services data for LevelPlay: the app sets each APS slot's data, the next load of that slot passes it on. */
object LevelPlayMediationAPS {
    private val networkData = ConcurrentHashMap<String, JSONObject>()

    @JvmStatic
    fun setNetworkData(apsSlotId: String, data: JSONObject) {
        networkData[apsSlotId] = data
    }

    fun setLevelPlayAPSNetworkDataFor(apsSlotId: String?) {
        // The data is removed as it is handed on, so each slot's data reaches one load only. A
        // null slot, or a slot with no data set, sends nothing.
        apsSlotId?.let { networkData.remove(it) }?.let { IronSource.setNetworkData("APS", it) }
    }
}
