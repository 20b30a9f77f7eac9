// Stand-in for the host's tree helper: a node and its parents up to the root; a node and all under it.
package com.jetbrains.rd.platform.util

object TreeTraverse {
  fun <T : Any> pathToRoot(node: T, parent: (T) -> T?): List<T> = generateSequence(node, parent).toList()

  /** [root] and all the Swing containers under it that [children] gives, depth first. */
  fun descendantsDfs(root: java.awt.Container, children: (java.awt.Container) -> Sequence<java.awt.Container>): Sequence<java.awt.Container> = sequence {
    yield(root)
    for (child in children(root)) yieldAll(descendantsDfs(child, children))
  }
}
