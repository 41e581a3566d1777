/*
 * Immutable description of one mediation instance: its ids, name and class, its mediation key,
 * whether the sub-network is reported, its eCPM, optional notify params and waterfall origin, and
 * its priority. Equality and copy cover every field.
 */
package com.weldedor.android.xmediator.core.internal

internal data class InternalInstanceInformation(val instanceId: String,
                                                val instanceName: String,
                                                val className: String,
                                                val mediationKey: MediationKey,
                                                val reportSubNetwork: Boolean,
                                                val ecpm: Float,
                                                val notifyParams: Map<String, Any>?,
                                                val origin: InstanceWaterfallOrigin?,
                                                val priority: Int)
