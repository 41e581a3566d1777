/*
 * Runs a suspending action inside a transaction labelled by a tag.
 */
package com.weldedor.android.xmediator.core.internal

interface TransactionRunner {

    suspend fun withTransaction(tag: String, action: suspend () -> Unit)

}
