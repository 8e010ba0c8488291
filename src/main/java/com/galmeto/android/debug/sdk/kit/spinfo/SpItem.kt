/*
 * Holds one key-value store entry shown in the manager list: its key, its current value and a type
 * label. Equality and hash cover all three fields, and a null value or type hashes as 0.
 */
package com.galmeto.android.debug.sdk.kit.spinfo

class SpItem(
    val key: String,
    var value: Any?,
    val type:String?
) {
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is SpItem -> key == other.key && value == other.value && type == other.type
        else -> false
    }
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String {
        return "SpItem(key=$key, value=$value, type=$type)"
    }
}
