/*
 * A named phase whose toString prints it as Phase(name=...).
 */
package com.weldedor.android.xmediator.core.internal

data class PhaseEntity(val name: String) {
    override fun toString(): String = "Phase(name=$name)"
}
