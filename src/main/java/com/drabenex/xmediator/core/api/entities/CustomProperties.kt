/*
 * Stores key-value pairs of mixed types, filled through the nested Builder's typed add methods and
 * read back through typed getters. Each getter uses a safe cast, so it returns null both when the
 * key is absent and when the stored value has another type. Equality and hash both derive from the
 * map contents alone.
 */
package com.drabenex.xmediator.core.api.entities

class CustomProperties(
    private val properties: Map<String, Any> = mapOf(),
) {
    /**
     * Hidden from Java callers; Kotlin code reads the full map here.
     */
    @get:JvmSynthetic
    val all: Map<String, Any>
        get() = properties

    fun copy(properties: Map<String, Any> = this.properties): CustomProperties = CustomProperties(properties)

    fun getInt(key: String): Int? = all[key] as? Int

    /**
     * No numeric widening: a value added with addInt under "k" makes getLong("k") return null.
     */
    fun getLong(key: String): Long? = all[key] as? Long

    fun getDouble(key: String): Double? = all[key] as? Double

    fun getFloat(key: String): Float? = all[key] as? Float

    fun getString(key: String): String? = all[key] as? String

    @Suppress("UNCHECKED_CAST")
    fun getStringSet(key: String): Set<String>? = all[key] as? Set<String>

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomProperties) return false

        if (all != other.all) return false

        return true
    }

    override fun hashCode() = all.hashCode()

    override fun toString() = "CustomProperties(properties=$all)"

    class Builder {
        private val entries: MutableMap<String, Any> = mutableMapOf()

        fun addInt(key: String, value: Int) = apply { entries[key] = value }

        fun addLong(key: String, value: Long) = apply { entries[key] = value }

        fun addDouble(key: String, value: Double) = apply { entries[key] = value }

        fun addFloat(key: String, value: Float) = apply { entries[key] = value }

        fun addString(key: String, value: String) = apply { entries[key] = value }

        fun addStringSet(key: String, value: Set<String>) = apply { entries[key] = value }

        fun addBoolean(key: String, value: Boolean) = apply { entries[key] = value }

        fun build() = CustomProperties(entries)
    }
}
