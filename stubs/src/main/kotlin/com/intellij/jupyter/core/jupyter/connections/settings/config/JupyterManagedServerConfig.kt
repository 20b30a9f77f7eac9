// Stand-in for the notebook plugin's settings of a server it starts itself: id, password (used as its token) and the host:port it listens on (the server's default when null).
package com.intellij.jupyter.core.jupyter.connections.settings.config

data class JupyterManagedServerConfig(val id: String, val password: String?, val authority: String?)
