package com.weldedor.android.xmediator.core.internal

/**
 * Carries one instance's data. notifyParams and origin may be null. ecpm and priority are kept as
 * given, and nothing here enforces a range or an ordering.
 */
internal data class InternalInstanceInformation(val id: String,
                                                val name: String,
                                                val classname: String,
                                                val mediationKey: MediationKey,
                                                val reportSubNetwork: Boolean,
                                                val ecpm: Float,
                                                val notifyParams: Map<String, Any>?,
                                                val origin: InstanceWaterfallOrigin?,
                                                val priority: Int)
