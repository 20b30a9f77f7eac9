package com.jetbrains.rider.pencils.filters

import com.intellij.codeInsight.daemon.impl.HighlightInfo
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

/**
 * A highlight filter of one kind; while it is disabled, the highlights it accepts are hidden.
 */
open class PencilsFilter(val id: String, val kind: String?) {
  val isVisible: IProperty<Boolean> = Property(true)
  val isEnabled: IProperty<Boolean> = Property(true)

  /**
   * Whether this filter concerns [info]: every highlight of its kind unless a filter narrows that.
   */
  open fun accept(info: HighlightInfo): Boolean = true

  fun toProtocolFilter(): com.jetbrains.rider.model.PencilsFilter = com.jetbrains.rider.model.PencilsFilter(id, kind)

  override fun toString(): String = id
}
