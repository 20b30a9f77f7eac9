// Stand-in for the notebook plugin's token authentication of a server connection.
package com.intellij.jupyter.core.jupyter.connections.auth.token

data class JupyterTokenAuthParams(val token: String?)
