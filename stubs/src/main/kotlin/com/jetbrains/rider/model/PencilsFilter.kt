// Stand-in for the host's protocol model of a highlight filter shared by frontend and backend: its id, its kind and whether it is shown.
package com.jetbrains.rider.model

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

class PencilsFilter(val filterId: String, val kind: String?) {
  val isVisible: IProperty<Boolean> = Property(true)
  override fun toString(): String = filterId
}
