// Stand-in for the notebook plugin's listener of server state changes.
package com.intellij.jupyter.core.jupyter.server.common

import com.intellij.jupyter.core.jupyter.connections.managed.state.JupyterServerState

fun interface JupyterServerStateListener {
  fun stateChanged(newState: JupyterServerState)
}
