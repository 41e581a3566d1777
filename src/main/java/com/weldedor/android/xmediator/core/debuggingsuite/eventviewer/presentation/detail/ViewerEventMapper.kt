/*
 * Turns event viewer domain data into UI models for the debugging suite's detail screen and event
 * list. toDetails flattens a list of placements into one mixed list, where each placement adds a
 * header built from its most recent event and then one history row per recorded event. toUI maps
 * each event one to one into a list row. Both paths use the private extension helpers in the
 * companion object to pick the ad type icon, the event label string, and the chip text style and
 * background for an event type.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail

import android.view.View
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.getNetworkName
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.PlacementDetails
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent.Type
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.ViewerEventUI
import com.drabenex.xmediator.core.api.entities.InstanceResult

class ViewerEventMapper {

    fun toDetails(list: List<PlacementDetails>): EventDetailsUI {
        // Folds into one List<Any> so headers and history rows sit in a single flat sequence in
        // placement order; an empty input gives an empty EventDetailsUI.
        val events = list.fold(mutableListOf<Any>()) { items, placement ->
            val history = placement.events.mapIndexed { index, entry ->
                val eventNumber = placement.events.size - index
                // Only the row numbered 1 gets the rounded bottom background, a bottom divider and
                // no dashed line, and only the row at index 0 shows a top divider; with a single
                // event, both apply to the same row. Instance details keep just Attempted results
                // and are empty when the event has no load result.
                EventDetailHistoryUI(
                    eventNumber = eventNumber,
                    eventName = entry.type.name,
                    instancesDetail = entry.loadResult?.instances
                        ?.filterIsInstance<InstanceResult.Attempted>()
                        ?.map(ViewerEventInstanceUI::from)
                        .orEmpty(),
                    topDividerVisibility = if (index == 0) View.VISIBLE else View.GONE,
                    backgroundResId = if (eventNumber == 1) {
                        R.drawable.com_weldedor_drawable_background_event_rounded_white_bottom
                    } else {
                        R.drawable.com_weldedor_drawable_background_event_white
                    },
                    showDashedLine = eventNumber != 1,
                    bottomDividerVisibility = if (eventNumber == 1) View.VISIBLE else View.GONE,
                )
            }.toMutableList<Any>()
            // The header's chip, icon and timestamp all come from the placement's most recent
            // event, not from the history rows.
            val (chipTextStyle, chipBackground) = placement.mostRecentEvent.type.getChipStyleAndBackground()
            // The header of each placement goes before its event history
            history.add(
                index = 0,
                element = EventDetailHeaderUI(
                    uuid = placement.uuid,
                    lifecycleId = placement.lifecycleId,
                    iconResId = placement.mostRecentEvent.adType.getIconResId(),
                    placementId = placement.placementId,
                    timestamp = placement.mostRecentEvent.timestamp,
                    chipTextStyle = chipTextStyle,
                    chipText = placement.mostRecentEvent.type.getEventTypeStringRes(),
                    chipBackground = chipBackground,
                    networkName = placement.networkName,
                    networkNameVisibility = View.VISIBLE,
                ),
            )
            items.addAll(history)
            items
        }
        return EventDetailsUI(events)
    }

    /**
     * Each event becomes one row marked as most recent; the network name is read from the event's
     * load result, and when there is none the row hides the network name view.
     */
    fun toUI(events: List<ViewerEvent>) = events.map { event ->
        val (chipTextStyle, chipBackground) = event.type.getChipStyleAndBackground()
        val networkName = event.loadResult?.getNetworkName()

        ViewerEventUI(
            uuid = event.uuid,
            lifecycleId = event.lifecycleId,
            placementId = event.placementId,
            isMostRecent = true,
            timestamp = event.timestamp,
            iconResId = event.adType.getIconResId(),
            eventName = event.type.getEventTypeStringRes(),
            networkName = networkName,
            networkNameVisibility = if (networkName == null) View.GONE else View.VISIBLE,
            chipTextStyle = chipTextStyle,
            chipBackground = chipBackground,
        )
    }

    companion object {

        /**
         * The when has no else branch and must cover every AdType, so a new AdType value stops
         * compilation until it is given an icon.
         */
        private fun AdType.getIconResId() = when (this) {
            AdType.BANNER -> R.drawable.com_weldedor_drawable_icon_ad_type_ban
            AdType.INTERSTITIAL -> R.drawable.com_weldedor_drawable_icon_ad_type_itt
            AdType.REWARDED -> R.drawable.com_weldedor_drawable_icon_ad_type_rew
        }

        /**
         * Several types share a label: MatchedRequest and AdReceivedFromBuffer both show the
         * matched request text, and StartedBuffering and Loading both show the loading text.
         */
        private fun Type.getEventTypeStringRes() = when (this) {
            Type.Created -> R.string.com_weldedor_string_event_type_created
            Type.MatchedRequest,
            Type.AdReceivedFromBuffer,
            -> R.string.com_weldedor_string_event_type_matched_request
            Type.Impression -> R.string.com_weldedor_string_event_type_impression
            Type.Clicked -> R.string.com_weldedor_string_event_type_clicked
            Type.EarnedReward -> R.string.com_weldedor_string_event_type_earned_reward
            Type.StartedBuffering,
            Type.Loading,
            -> R.string.com_weldedor_string_event_type_loading
            Type.FailedRequest -> R.string.com_weldedor_string_event_type_failed_request
            Type.UnmatchedRequest -> R.string.com_weldedor_string_event_type_unmatched_request
            Type.ImpressionError -> R.string.com_weldedor_string_event_type_impression_error
            Type.Closed -> R.string.com_weldedor_string_event_type_closed
            Type.Destroyed -> R.string.com_weldedor_string_event_type_destroyed
        }

        /**
         * Returns the text style first and the chip drawable second, which is the order both
         * mappers destructure; types fall into green, yellow, red and gray groups, so style and
         * drawable colors always stay paired.
         */
        private fun Type.getChipStyleAndBackground(): Pair<Int, Int> {
            return when (this) {
                Type.Created,
                Type.MatchedRequest,
                Type.Impression,
                Type.Clicked,
                Type.AdReceivedFromBuffer,
                Type.EarnedReward,
                -> Pair(
                    R.style.DebuggingSuiteTheme_Text_Chip_Green,
                    R.drawable.com_weldedor_drawable_chip_background_green,
                )
                Type.StartedBuffering,
                Type.Loading,
                -> Pair(
                    R.style.DebuggingSuiteTheme_Text_Chip_Yellow,
                    R.drawable.com_weldedor_drawable_chip_background_yellow,
                )
                Type.FailedRequest,
                Type.UnmatchedRequest,
                Type.ImpressionError,
                -> Pair(
                    R.style.DebuggingSuiteTheme_Text_Chip_Red,
                    R.drawable.com_weldedor_drawable_chip_background_red,
                )
                Type.Destroyed,
                Type.Closed,
                -> Pair(
                    R.style.DebuggingSuiteTheme_Text_Chip_Gray,
                    R.drawable.com_weldedor_drawable_chip_background_gray,
                )
            }
        }
    }
}
