// Stand-in for the host's rd property: a value set on either end is set on the other while it is bound.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.IRdDynamic
import com.jetbrains.rd.framework.base.IRdBindable
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.Property

class RdProperty<T>(initial: T) : Property<T>(initial), IRdBindable {
  @Volatile private var binding: RdBinding? = null
  override val protocol: IProtocol? get() = binding?.takeIf { it.lifetime.isAlive }?.protocol
  override val location: String get() = binding?.location ?: ""

  @Suppress("UNCHECKED_CAST")
  override fun bind(lifetime: Lifetime, parent: IRdDynamic, name: String) {
    binding = bindMember(lifetime, parent, name) { super.value = it as T }
  }

  override var value: T
    get() = super.value
    set(newValue) {
      if (super.value == newValue) return
      super.value = newValue
      binding?.takeIf { it.lifetime.isAlive }?.send(newValue)
    }
}
