// Stand-in for the host's rd viewable list: a list whose changes can be viewed.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** Advising hands each element there now as added, then every addition and removal while the lifetime lasts. */
interface IViewableList<T> : List<T>, ISource<IViewableList.Event<T>> {
  sealed class Event<T>(val index: Int, val value: T) {
    class Add<T>(index: Int, value: T) : Event<T>(index, value)
    class Remove<T>(index: Int, value: T) : Event<T>(index, value)
  }

  fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, Int, T) -> Unit) =
    advise(lifetime) { handler(if (it is Event.Add) AddRemove.Add else AddRemove.Remove, it.index, it.value) }

  /** Calls [handler] for each element with a lifetime that ends when the element is removed. */
  fun view(lifetime: Lifetime, handler: (Lifetime, Int, T) -> Unit) {
    val lifetimes = mutableListOf<LifetimeDefinition>()
    adviseAddRemove(lifetime) { kind, index, value ->
      if (kind == AddRemove.Add) lifetime.createNested().also { lifetimes.add(index, it); handler(it, index, value) }
      else lifetimes.removeAt(index).terminate()
    }
  }
}
