// Stand-in for the notebook plugin's server state "starting".
package com.intellij.jupyter.core.jupyter.connections.managed.state

data object JupyterServerStarting : JupyterServerState
