// Stand-in for the notebook plugin's error "the server's packages could not be installed into the interpreter".
package com.intellij.jupyter.core.jupyter.connections.exceptions

class JupyterManagedPackageInstallException(message: String, cause: Throwable? = null) : Exception(message, cause)
