/*
 * Supplies the repository's stored string list and falls back to
 * StringListRepository.DEFAULT_VALUES when the read yields null.
 */
package com.weldedor.android.xmediator.core.internal

internal class NullableListProvider(private val provider: StringListRepository) : () -> List<String> {
    override fun invoke(): List<String> {
        return provider.source.read() ?: StringListRepository.DEFAULT_VALUES
    }

}
