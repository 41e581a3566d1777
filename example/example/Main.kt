package example

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/**
 * The example host's start: runs [ExampleRun] (the host Activity under Robolectric, against the
 * ad-server stand-in).
 *
 * Arguments: APP_KEY [CONFIG [INTERSTITIAL_PLACEMENTS [REWARDED_PLACEMENT]]], interstitial placements comma-separated.
 */
fun main(args: Array<String>) {
    if (args.isEmpty()) {
        System.err.println("usage: APP_KEY [CONFIG [INTERSTITIAL_PLACEMENTS [REWARDED_PLACEMENT]]] (interstitial placements comma-separated)")
        exitProcess(2)
    }
    // Only APP_KEY is required; the other arguments fall back to the defaults below. The
    // properties must be set before the run, because ExampleActivity reads them.
    System.setProperty("example.appKey", args[0])
    System.setProperty("example.config", args.getOrElse(1) { "stubs/adserver/config.json" })
    System.setProperty("example.interstitial", args.getOrElse(2) { "interstitial-1,interstitial-2" })
    System.setProperty("example.rewarded", args.getOrElse(3) { "rewarded-1" })
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    val result = JUnitCore.runClasses(ExampleRun::class.java)
    result.failures.forEach { println(it.trace) }
    // Exit codes: 0 when the test passed, 1 on any failure (its trace printed above), 2 for
    // missing arguments.
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
