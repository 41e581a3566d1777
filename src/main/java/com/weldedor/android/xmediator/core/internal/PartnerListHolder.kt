/*
 * Keeps the partner list in memory; reads return an empty list until setItems stores one.
 */
package com.weldedor.android.xmediator.core.internal

internal class PartnerListHolder :
    StringListStore {
    private var partners: List<String> = emptyList()

    override fun getItems() = partners

    override fun setItems(partners: ArrayList<String>) {
        this.partners = partners
    }
}
