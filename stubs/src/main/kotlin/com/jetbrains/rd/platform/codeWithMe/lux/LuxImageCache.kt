// Stand-in for the host's cache of images sent to the client by UI mirroring (lux): the backend side tells who listens when items leave it.
package com.jetbrains.rd.platform.codeWithMe.lux

import java.util.concurrent.CopyOnWriteArrayList

abstract class LuxImageCache {
  protected val removalListeners: MutableList<(List<Any>) -> Unit> = CopyOnWriteArrayList()

  fun onItemsRemoved(listener: (List<Any>) -> Unit) {
    removalListeners.add(listener)
  }

  class Backend : LuxImageCache()
}
