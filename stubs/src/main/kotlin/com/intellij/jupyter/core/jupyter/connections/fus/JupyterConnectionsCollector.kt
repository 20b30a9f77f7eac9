// Stand-in for the notebook plugin's usage statistics of connections: each event is written to the debug log.
package com.intellij.jupyter.core.jupyter.connections.fus

import com.intellij.openapi.diagnostic.Logger

object JupyterConnectionsCollector {
  private val log = Logger.getInstance(JupyterConnectionsCollector::class.java)

  @JvmStatic fun logManagedServerStart(result: JupyterManagedStartResult) = log.debug("managed server start: $result")
}
