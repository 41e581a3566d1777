/*
 * Holds a partner's class name, name and parameter map; toString labels it InitPartner.
 */
package com.weldedor.android.xmediator.core.internal

internal data class InitPartnerDto(
    val classname: String,
    val name: String,
    val params: Map<String, Any?>
) {
    override fun toString(): String {
        return "InitPartner(classname=$classname, name=$name, params=$params)"
    }
}
