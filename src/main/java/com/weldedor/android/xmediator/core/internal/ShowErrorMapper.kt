/*
 * Turns an AdRequest3's show timing and optional ShowError into a ShowDetailsDto, encoding the
 * error as snake_case text. No error leaves the field null.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ShowError

internal fun AdRequest3.toRecord() =
    ShowDetailsDto(
        timeToShow = timeToShow, timeToClose = timeToClose,
        error = showError?.let {
            // ShowFailed joins its adapter code and error name with an underscore, keeping
            // whichever is present: with adapterCode A and errorName B the text is
            // show_failed_A_B, with only B it is show_failed_B, and with neither it is
            // show_failed_null.
            when (it) {
                ShowError.AlreadyUsed -> "already_used"
                ShowError.Loading -> "loading"
                ShowError.NoLongerAvailable -> "no_longer_available"
                ShowError.NotRequested -> "not_requested"
                is ShowError.ShowFailed -> "show_failed_${
                    when {
                        it.adapterCode != null && it.errorName != null ->
                            "${it.adapterCode}_${it.errorName}"

                        it.adapterCode != null -> it.adapterCode
                        it.errorName != null -> it.errorName
                        else -> "null"
                    }
                }"
            }
        }
    )
