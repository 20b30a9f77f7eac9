// Stand-in for the notebook plugin's error "this Python interpreter cannot run a server".
package com.intellij.jupyter.core.jupyter.connections.exceptions

class JupyterUnsupportedSdkException(message: String) : Exception(message)
