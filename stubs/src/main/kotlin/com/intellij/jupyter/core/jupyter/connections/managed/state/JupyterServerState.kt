// Stand-in for the notebook plugin's states of a managed server: stopped, starting, started (with its connection), finished.
package com.intellij.jupyter.core.jupyter.connections.managed.state

sealed interface JupyterServerState
