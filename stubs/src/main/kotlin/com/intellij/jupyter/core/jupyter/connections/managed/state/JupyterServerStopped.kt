// Stand-in for the notebook plugin's server state "stopped".
package com.intellij.jupyter.core.jupyter.connections.managed.state

data object JupyterServerStopped : JupyterServerState
