package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.adapters.InitializableNetwork
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/** Finds a network by the class name the server sends. */
internal interface InitializableNetworkSource {
    fun get(name: String): Either<AdapterLoadError, InitializableNetwork>
}

/**
 * Creates a new network from its class name through its no-arg constructor. A class that is
 * missing, cannot be created or is no network (or whose SDK is missing) gives InvalidClassname.
 */
internal class InitializableNetworkProvider : InitializableNetworkSource {
    /**
     * runCatching turns every failure into InvalidClassname: a missing class, a missing no-arg
     * constructor, a throwing constructor or a failed cast. Each call makes a new instance.
     */
    override fun get(name: String): Either<AdapterLoadError, InitializableNetwork> =
        runCatching { Class.forName(name).getDeclaredConstructor().newInstance() as InitializableNetwork }
            .fold({ success(it) }, { error(AdapterLoadError.InvalidClassname) })
}
