/*
 * Gson-mapped phase holding only its name, turned into a PhaseEntity by toEntity.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class PhaseDto(
  @SerializedName("name") val name: String
) {
  fun toEntity(): PhaseEntity {
    return PhaseEntity(name)
  }
}
