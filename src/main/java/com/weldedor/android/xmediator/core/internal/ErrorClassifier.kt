package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles

internal class ErrorClassifier(private val rulesRepository: ComponentProvider) {

    // Traverse stacktrace and identify first match based on package prefixes
    fun findRule(stacktrace: Array<StackTraceElement>): ErrorRule? {
        var currentRule: ErrorRule? = null
        // Frames are the outer loop, so the earliest frame with any match wins; rule order only
        // breaks ties within that frame.
        for (element in stacktrace){
            for (rule in rulesRepository.components) {
                for (prefix in rule.packagePrefixes){
                    if (element.className.startsWith(prefix)) {
                        currentRule = rule
                        break
                    }
                }
                if(currentRule != null) break
            }
            if(currentRule != null) break
        }

        // No rule matched: fall back to the application rule when application error tracking is enabled
        if (currentRule == null && XMediatorToggles.isApplicationErrorTrackingEnabled) {
            currentRule = ErrorRule.APPLICATION_FALLBACK
        }
        // Null when no prefix matched and application error tracking is off.
        return currentRule
    }
}
