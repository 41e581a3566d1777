/*
 * Holds the server-param key that carries the winning bid's network name.
 */
@file:JvmName("MaxClientBidderAdapterKt")

package com.drabenex.xmediator.mediation.applovin.max.bidder

const val WINNER_PARTNER_ID_KEY = "winner_partner_id"
