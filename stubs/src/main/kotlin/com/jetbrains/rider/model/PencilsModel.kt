// Stand-in for the host's protocol model of the highlight filters: those the frontend offers and those the backend offers.
package com.jetbrains.rider.model

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

class PencilsModel {
  val frontendFilters: IProperty<Array<PencilsFilter>> = Property(emptyArray())
  val backendFilters: IProperty<List<PencilsFilter>?> = Property(null)
}

val Solution.pencilsModel: PencilsModel get() = getOrCreateExtension("pencilsModel") { PencilsModel() }
