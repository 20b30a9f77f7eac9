// Stand-in for the host's tree traverser: walks a tree from its root through the children each node gives.
package com.intellij.util.containers

class JBTreeTraverser<T>(private val root: T?, private val children: (T) -> Iterable<T>) {
  /** The nodes, each before its children, depth first. */
  fun preOrderDfsTraversal(): JBIterable<T> = JBIterable(Iterable {
    iterator {
      val stack = ArrayDeque<T>()
      root?.let { stack.addLast(it) }
      while (stack.isNotEmpty()) {
        val node = stack.removeLast()
        yield(node)
        children(node).reversed().forEach { stack.addLast(it) }
      }
    }
  })
}
