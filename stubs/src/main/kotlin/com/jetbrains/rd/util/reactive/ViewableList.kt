// Stand-in for the host's rd viewable list that can be changed: a thread-safe list that signals each addition and removal to its viewers.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.util.concurrent.CopyOnWriteArrayList

class ViewableList<T> private constructor(private val storage: CopyOnWriteArrayList<T>) : IViewableList<T>, MutableList<T> by storage {
  constructor() : this(CopyOnWriteArrayList())

  private val changes = Signal<IViewableList.Event<T>>()

  override fun advise(lifetime: Lifetime, handler: (IViewableList.Event<T>) -> Unit) {
    if (!lifetime.isAlive) return
    storage.forEachIndexed { index, value -> handler(IViewableList.Event.Add(index, value)) }
    changes.advise(lifetime, handler)
  }

  override fun add(element: T): Boolean = true.also { add(storage.size, element) }

  override fun add(index: Int, element: T) {
    storage.add(index, element)
    changes.fire(IViewableList.Event.Add(index, element))
  }

  override fun addAll(elements: Collection<T>): Boolean = elements.onEach { add(it) }.isNotEmpty()

  override fun removeAt(index: Int): T = storage.removeAt(index).also { changes.fire(IViewableList.Event.Remove(index, it)) }

  override fun remove(element: T): Boolean = storage.indexOf(element).let { if (it >= 0) removeAt(it); it >= 0 }

  /**
   * Fires a Remove event and then an Add event at the same index, unlike the rd framework's
   * ViewableList, which reports a replaced element as a single Update event.
   */
  override fun set(index: Int, element: T): T = removeAt(index).also { add(index, element) }

  override fun clear() { while (storage.isNotEmpty()) removeAt(storage.size - 1) }

  override fun toString(): String = storage.toString()
}
