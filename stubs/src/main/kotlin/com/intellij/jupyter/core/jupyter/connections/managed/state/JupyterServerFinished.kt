// Stand-in for the notebook plugin's server state "finished".
package com.intellij.jupyter.core.jupyter.connections.managed.state

data object JupyterServerFinished : JupyterServerState
