// Stand-in for the notebook plugin's HTTP side of a server connection: URL, authentication, authority and whether the server is remote.
package com.intellij.jupyter.core.jupyter.connections.runtime

import com.intellij.jupyter.core.jupyter.connections.auth.token.JupyterTokenAuthParams

data class JupyterHttpParams(val url: String, val auth: JupyterTokenAuthParams, val authority: String?, val isRemote: Boolean)
