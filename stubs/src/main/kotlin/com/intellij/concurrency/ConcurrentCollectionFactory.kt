// Stand-in for the host's factory of concurrent collections (the soft-valued map keeps its values as a plain one does).
package com.intellij.concurrency

import com.intellij.util.containers.ConcurrentIntObjectMap

object ConcurrentCollectionFactory {
  @JvmStatic fun <V : Any> createConcurrentIntObjectMap(): ConcurrentIntObjectMap<V> = ConcurrentIntObjectMap()
  @JvmStatic fun <V : Any> createConcurrentIntObjectSoftValueMap(): ConcurrentIntObjectMap<V> = ConcurrentIntObjectMap()
}
