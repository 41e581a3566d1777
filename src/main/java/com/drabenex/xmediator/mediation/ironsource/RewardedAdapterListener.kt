package com.drabenex.xmediator.mediation.ironsource

import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener

/** The SDK's rewarded events of one demand-only instance, as IronSourceRewardedManager routes them. */
internal interface RewardedAdapterListener : ISDemandOnlyRewardedVideoListener
