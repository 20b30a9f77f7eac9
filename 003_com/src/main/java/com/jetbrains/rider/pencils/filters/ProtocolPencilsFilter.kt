package com.jetbrains.rider.pencils.filters

import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * A filter the backend offers; its visibility follows the protocol model's.
 */
class ProtocolPencilsFilter(lifetime: Lifetime, model: com.jetbrains.rider.model.PencilsFilter) : PencilsFilter(model.filterId, model.kind) {
  init {
    model.isVisible.advise(lifetime) { isVisible.set(it) }
  }
}
