// Stand-in for the host's graph library helpers: the edges at a node as one list.
package infrastructure

import com.intellij.openapi.graph.base.Edge
import com.intellij.openapi.graph.base.Node

object EdgeCursorUtils {
  @JvmStatic fun getEdgesNode(node: Node): List<Edge> = node.edges()
}
