// Stand-in for the notebook plugin's error "no Python interpreter is set for the module or the project".
package com.intellij.jupyter.core.jupyter.connections.exceptions

class JupyterNoSdkInstalledException : Exception("No Python SDK is configured for the module or the project")
