package example

import android.app.Activity
import android.view.View
import android.widget.ListView
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.SdkTestSupport.startedActivity
import com.weldedor.android.xmediator.core.SdkTestSupport.texts
import com.weldedor.android.xmediator.core.api.XMediatorAds

/**
 * After the ads have run, opens the debugging suite as its user would: the main menu, then each of
 * its entries (the event viewer with one placement's history, privacy settings with the vendors,
 * in-app testing, the testing tools), and prints what each screen shows.
 */
object DebuggingSuiteTour {
    fun run(host: Activity) {
        println("XMediatorAds.openDebuggingSuite()")
        XMediatorAds.openDebuggingSuite(host)
        // With no Activity started by the call, the tour prints the hint and ends here, and no
        // menu entry is tried.
        val menu = startedActivity(host) ?: return println("  the debugging suite is off (toggle debugger_suite_enabled)")
        show(menu)
        for (entry in listOf(R.id.eventViewer, R.id.privacySettings, R.id.inAppTesting, R.id.testingTools)) {
            val button = menu.findViewById<View>(entry)
            // Hidden entries are skipped, not clicked. The screens are printed in this list's
            // order.
            if (button.visibility != View.VISIBLE) continue
            button.performClick()
            // A click that starts no Activity skips only that entry; the remaining entries are
            // still tried.
            val screen = startedActivity(menu) ?: continue
            show(screen)
            // a row of the event viewer opens that placement's history; privacy settings open the vendors
            screen.findViewById<ListView>(R.id.list)?.takeIf { entry == R.id.eventViewer && it.count > 0 }?.let {
                // Opens only the first row (position 0). The takeIf above lets this run only for
                // the event viewer and only when its list has rows.
                it.performItemClick(null, 0, 0)
                startedActivity(screen)?.let(::show)
            }
            // Checked on every entry's screen, not only privacy settings: any screen with a
            // visible vendors button gets it clicked.
            screen.findViewById<View>(R.id.vendorsListButton)?.takeIf { it.visibility == View.VISIBLE }?.let {
                it.performClick()
                startedActivity(screen)?.let(::show)
            }
        }
    }

    private fun show(screen: Activity) {
        println("  ${screen.javaClass.simpleName}:")
        texts(screen).forEach { println("    $it") }
    }
}
