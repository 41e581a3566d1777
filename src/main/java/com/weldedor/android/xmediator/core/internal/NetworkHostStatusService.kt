package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Response

/** The names NetworkHostStatusInterceptor and MainHostSwitcher use for the service. */
internal typealias HostStatusReporter = NetworkHostStatusService
internal typealias Pinger = NetworkHostStatusService

/**
 * The host the ad server's requests go to: the main host (the SDK's base URL) until a request fails
 * or is answered without the x3m-hosts header (the server's hosts, comma-separated base URLs); then
 * the first host of the last such list that is not the failing one. A problem, and each answer
 * while on another host, starts a ping of the main host (MainHostSwitcher, one at a time); the
 * first that answers switches back.
 */
internal class NetworkHostStatusService(
    private val mainHost: () -> String,
    private val scope: CoroutineScope,
    private val pingService: () -> PingService,
) {
    val isRunning = AtomicBoolean()
    /**
     * Both this property and eventStore return this same service.
     */
    val eligibilityChecker get() = this
    val eventStore get() = this

    @Volatile
    private var hosts = emptyList<String>()

    @Volatile
    private var switchedHost: String? = null

    /**
     * Without a switch, each call reads mainHost() afresh.
     */
    fun host(): String = switchedHost ?: mainHost()

    fun onSuccess(requestUrl: HttpUrl, response: Response) {
        val listed = response.headers["x3m-hosts"]
        if (listed != null) {
            // Each answer's list replaces the previous one, with spaces trimmed; "a, b" gives [a,
            // b].
            hosts = listed.split(",").map { it.trim() }
        } else {
            XMediatorLogger.warning(Category.hostSwitching, HostProblemLog(requestUrl, response))
            switchHost(requestUrl)
        }
        // While on another host, every successful answer tries the main host again.
        if (switchedHost != null) pingMainHost()
    }

    fun onFailure(@Suppress("UNUSED_PARAMETER") exception: IOException, requestUrl: HttpUrl) = switchHost(requestUrl)

    private fun switchHost(requestUrl: HttpUrl) {
        // This picks the first listed host that does not prefix the failed URL. With no list yet,
        // the host stays unchanged and only the ping starts.
        hosts.firstOrNull { !requestUrl.toString().startsWith(it) }?.let { switchedHost = it }
        pingMainHost()
    }

    private fun pingMainHost() {
        // compareAndSet lets at most one ping run at a time; a problem raised while one runs
        // starts none.
        if (isRunning.compareAndSet(false, true)) scope.launch { MainHostSwitcher(this@NetworkHostStatusService, "xmediator/ping", mainHost().toHttpUrl()).ping() }
    }

    /** Pings the main host (PingService's path): true when it answers as the ad server does. */
    suspend fun isEligible(@Suppress("UNUSED_PARAMETER") path: String) = pingService().ping().body()?.x3mResponse != null

    /** Back to the main host. */
    fun clearAll() {
        switchedHost = null
    }
}
