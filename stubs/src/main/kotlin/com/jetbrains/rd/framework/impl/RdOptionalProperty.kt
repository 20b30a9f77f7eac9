// Stand-in for the host's rd optional property: no value until one end sets it; then set on the other end too while bound.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.IRdDynamic
import com.jetbrains.rd.framework.base.IRdBindable
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.OptProperty

class RdOptionalProperty<T : Any> : OptProperty<T>(), IRdBindable {
  @Volatile private var binding: RdBinding? = null
  override val protocol: IProtocol? get() = binding?.takeIf { it.lifetime.isAlive }?.protocol
  override val location: String get() = binding?.location ?: ""

  @Suppress("UNCHECKED_CAST")
  override fun bind(lifetime: Lifetime, parent: IRdDynamic, name: String) {
    binding = bindMember(lifetime, parent, name) { super.set(it as T) }
  }

  override fun set(newValue: T) {
    if (valueOrNull == newValue) return
    super.set(newValue)
    binding?.takeIf { it.lifetime.isAlive }?.send(newValue)
  }
}
