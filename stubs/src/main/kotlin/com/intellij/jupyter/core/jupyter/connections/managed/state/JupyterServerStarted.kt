// Stand-in for the notebook plugin's server state "started", with the connection to it.
package com.intellij.jupyter.core.jupyter.connections.managed.state

import com.intellij.jupyter.core.jupyter.connections.JupyterConnectionParameters

data class JupyterServerStarted(val connectionParameters: JupyterConnectionParameters) : JupyterServerState
