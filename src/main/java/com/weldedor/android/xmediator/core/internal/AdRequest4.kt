/*
 * Loads a single mediation ad instance. It resolves the adapter class through the loader,
 * initializes it, builds a Loadable with merged parameters and runs its load. The outcome goes to
 * the stored LoadCallback2. timeControl is started during load with an InitTimeout callback, which
 * loadWithFallback then swaps for a Timeout callback. When the result is known, or on cancel, the
 * timer is marked fired. The callback is cleared after a final success or failure, so later paths
 * find null, while soft failures leave it in place.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.flatMap
import com.drabenex.xmediator.core.domain.core.fold
import com.drabenex.xmediator.core.domain.core.onSuccess
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

@Suppress("LongParameterList")
internal class AdRequest4(
    internal val uuid: String,
    private val cachingMediationNetworkWrapperProvider: AdapterLoader4,
    private val dispatchers: CoroutineDispatchers,
    internal val application: Application,
    internal val activityWeakReference: WeakReference<Activity>,
    internal val runOnMainThread: (() -> Unit) -> Unit,
    private val loadableFactory: AdTypeConfig,
    private val timeProvider: TimeProvider,
    private val networkMappingService: MediationNetworkMappingService,
) {
    /**
     * Holds the loadable whose load is in progress so cancel can destroy it; set in
     * loadWithFallback and cleared only by cancel.
     */
    private var currentLoadable: Loadable? = null
    private var timeControl: CallbackTimeout? = null
    /**
     * Nulled after onLoaded or onFailure, so a second timeout or result after a final outcome
     * finds no callback; onSoftFailure keeps it so the real result can still arrive.
     */
    private var loadCallback: LoadCallback2? = null
    /**
     * Filled from the instance name at the start of load; before that it is null and the
     * dispatcher toggle is queried with an empty name.
     */
    internal var partnerName: String? = null

    /**
     * Marks the timer fired (optionally dropping its callback), then destroys the current loadable
     * on the selected dispatcher; does nothing to the adapter if no loadable was created yet.
     */
    suspend fun cancel() {
        timeControl?.let {
            if (XMediatorToggles.clearTimeControlCallbackOnCancel) {
                it.callback = null
            }
            it.fired = true
        }
        currentLoadable?.let { withContext(dispatcher) { DestroyLoadable(it)() } }
        currentLoadable = null
    }

    /**
     * Runs once the waterfall has cancelled this loader's job: the load is cancelled as above.
     */
    suspend fun refresh() = cancel()

    /**
     * Re-evaluated on every access, so the partner name set by load decides between the IO and
     * default dispatchers.
     */
    private val dispatcher: CoroutineContext
        get() = if (XMediatorToggles.ioDispatcherNetworkEnabled(partnerName.orEmpty())) {
            XMediatorLogger.debug(Category.instanceLoader) {
                "($uuid) $partnerName Using IO dispatcher"
            }
            dispatchers.io
        } else {
            dispatchers.default
        }

    /**
     * Runs the adapter load for a created loadable; on failure the loadable is destroyed before
     * the error is returned.
     */
    private suspend fun loadWithFallback(
        loadable: Loadable,
        request: CachedInstance,
    ): Either<AdapterLoadError, Pair<Loadable, AdapterLoadInfo>> {
        currentLoadable = loadable
        // Replaces the InitTimeout callback set in load, so a timeout from here on reports
        // AdapterLoadError.Timeout with the configured timeout as latency.
        timeControl?.callback = {
            val failure = AdapterLoadResult.Failure(latency = request.adapterConfiguration.timeout, adapterLoadError = AdapterLoadError.Timeout, resolutionInfo = request)
            if (XMediatorToggles.isInstanceSoftTimeoutEnabled) {
                loadCallback?.onSoftFailure(failure)
            } else {
                loadCallback?.onFailure(failure)
                loadCallback = null
            }
        }

        // If loading fails with E1 and destroying then fails with E2, E2 is returned and E1 is
        // lost; if destroying succeeds, E1 is returned.
        return withContext(dispatcher) { LoadAdapterCoroutine(this@AdRequest4, loadable)(this) }.fold(
            ifSuccess = { success(it) },
            ifError = { error ->
                withContext(dispatcher) { DestroyLoadable(loadable)() }.fold(
                    ifSuccess = { error(error) },
                    ifError = { error(it) },
                )
            },
        )
    }

    private suspend fun notifyLoaded(success: Either.Success<AdapterLoadResult.Success>) {
        loadCallback?.onLoaded(success.value)
        loadCallback = null
    }

    /**
     * Steps run in order: start timer, resolve adapter, initialize, create loadable, load, compute
     * latency, settle timer, notify callback.
     */
    suspend fun load(
        request: CachedInstance,
        loadCallback: LoadCallback2,
        timeControl: CallbackTimeout?,
        properties: CustomProperties,
    ) {
        val instance = request.adapterConfiguration
        partnerName = instance.name
        XMediatorLogger.debug(Category.instanceLoader) { "($uuid) ${instance.name} (iid:${instance.id}) $instance" }
        this.timeControl = timeControl
        this.loadCallback = loadCallback

        // Started before adapter resolution and initialization, so a slow init is reported as
        // InitTimeout until loadWithFallback swaps the callback.
        timeControl?.start {
            val failure = AdapterLoadResult.Failure(latency = request.adapterConfiguration.timeout, adapterLoadError = AdapterLoadError.InitTimeout, resolutionInfo = request)
            if (XMediatorToggles.isInstanceSoftTimeoutEnabled) {
                this@AdRequest4.loadCallback?.onSoftFailure(failure)
            } else {
                this@AdRequest4.loadCallback?.onFailure(failure)
                this@AdRequest4.loadCallback = null
            }
        }

        // Taken before adapter resolution, so the reported latency covers resolution, init,
        // creation and load.
        val start = timeProvider.now()
        val adapterLoader = cachingMediationNetworkWrapperProvider.loadAndCache(instance.classname)
            .onSuccess {
                // Initialization runs only when the adapter class resolved; a resolution error
                // flows on unchanged to the fold below.
                withContext(dispatcher) { LoadInstanceCoroutine2(it, instance, this@AdRequest4).invokeSuspend() }
            }

        val loadable = adapterLoader.flatMap {
            XMediatorLogger.info(Category.instanceLoader) { InstanceLogMessage(this, request) { "Loading" } }
            // If there is a value for local_params_id, inject all the params in LocalParamsStore associated to that id
            val pendingLocalParams = LocalParamsStore.getPendingParams()
            // Example: params {local_params_id:"a", x:1} with pending {"a": {x:0, y:2}} merge to
            // {x:1, y:2, local_params_id:"a"}, because instance params on the right override
            // stored ones.
            val localParamsId: String = instance.params["local_params_id"] as? String ?: ""
            val localParams = (pendingLocalParams[localParamsId] ?: emptyMap()) + instance.params
            // When we finish, remove the local params from local params store
            pendingLocalParams.remove(localParamsId)

            // The id key is dropped and instance identifiers are added, so adapters receive the
            // uuid, partner name and iid alongside their own params.
            val finalParams = HashMap(localParams.minus("local_params_id")).apply {
                put("ad_instance_uuid", uuid)
                put("ad_instance_partner_name", instance.name)
                put("ad_instance_iid", instance.id)
                properties.getString("app_ad_space")?.let {
                    put("adapter_ad_space", it)
                }
            }

            loadableFactory.createLoadable(
                adapter = it,
                adapterRequest = instance.copy(params = finalParams),
                application = application,
                activityRef = activityWeakReference,
            )
        }.flatMap {
            loadWithFallback(it, request)
        }

        // Measured even on failure, so Failure results carry the real elapsed time rather than the
        // timeout.
        val timeTaken = Duration2(timeProvider.now() - start)
        val result = loadable.fold(
            ifSuccess = {
                XMediatorLogger.info(Category.instanceLoader) {
                    InstanceLogMessage(
                        this,
                        request,
                        LoadedMessage,
                    )
                }
                val (loadableFromAdapter, loadInfoFromAdapter) = it
                val mappings = request.adapterConfiguration.mediationKey.let { key ->
                    MemoryRepository.mappings[key.name] ?: MediationNetworkMapping(key.name, emptyMap())
                }
                success(AdapterLoadResult.Success(timeTaken, loadableFromAdapter, loadInfoFromAdapter, request, mappings))
            },
            ifError = { error ->
                XMediatorLogger.info(Category.instanceLoader) {
                    InstanceLogMessage(
                        this,
                        request,
                        LoadFailureMessage(loadable),
                    )
                }
                error(
                    AdapterLoadResult.Failure(
                        latency = timeTaken,
                        adapterLoadError = error,
                        resolutionInfo = request,
                    ),
                )
            },
        )

        // Same steps as cancel: once the outcome is known, the timer is marked fired so it is not
        // treated as still pending.
        this.timeControl?.let {
            if (XMediatorToggles.clearTimeControlCallbackOnCancel) {
                it.callback = null
            }
            it.fired = true
        }

        // A success goes through notifyLoaded and a failure through onFailure; both then null the
        // callback.
        when (result) {
            is Either.Success -> notifyLoaded(result)
            is Either.Error -> {
                this.loadCallback?.onFailure(result.error)
                this.loadCallback = null
            }
        }
    }
}
