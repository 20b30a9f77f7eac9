// Stand-in for the host's rd signal: firing it notifies the local listeners and, while it is bound, the other end's
// (on the signal's scheduler, when one is set).
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.IRdDynamic
import com.jetbrains.rd.framework.base.IRdBindable
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.reactive.Signal

class RdSignal<T> : Signal<T>(), IRdBindable {
  @Volatile private var binding: RdBinding? = null
  /** Where the values that the other end fires are handed to the listeners; on the receiving thread when null. */
  @Volatile var scheduler: IScheduler? = null
  override val protocol: IProtocol? get() = binding?.takeIf { it.lifetime.isAlive }?.protocol
  override val location: String get() = binding?.location ?: ""

  @Suppress("UNCHECKED_CAST")
  override fun bind(lifetime: Lifetime, parent: IRdDynamic, name: String) {
    binding = bindMember(lifetime, parent, name) { value -> scheduler?.queue { super.fire(value as T) } ?: super.fire(value as T) }
  }

  override fun fire(value: T) {
    super.fire(value)
    binding?.takeIf { it.lifetime.isAlive }?.send(value)
  }
}
