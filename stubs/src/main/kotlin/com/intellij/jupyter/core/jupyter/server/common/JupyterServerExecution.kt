// Stand-in for the notebook plugin's running server as its users see it: a state and listeners of it.
package com.intellij.jupyter.core.jupyter.server.common

import com.intellij.jupyter.core.jupyter.connections.managed.state.JupyterServerState

interface JupyterServerExecution {
  val state: JupyterServerState
  fun addStateListener(listener: JupyterServerStateListener)
}
