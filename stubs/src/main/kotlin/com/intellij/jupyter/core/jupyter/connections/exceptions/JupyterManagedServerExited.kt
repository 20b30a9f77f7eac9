// Stand-in for the notebook plugin's error "the managed server ended" (with the exit code when its process ended, and the cause when one is known).
package com.intellij.jupyter.core.jupyter.connections.exceptions

import com.intellij.jupyter.core.jupyter.connections.managed.JupyterManagedServerProcessHandler

class JupyterManagedServerExited(val handler: JupyterManagedServerProcessHandler?, cause: Throwable?) :
  Exception("Managed Jupyter server exited" + (handler?.exitCode?.let { " with exit code $it" } ?: ""), cause) {
  constructor(handler: JupyterManagedServerProcessHandler?) : this(handler, null)
}
