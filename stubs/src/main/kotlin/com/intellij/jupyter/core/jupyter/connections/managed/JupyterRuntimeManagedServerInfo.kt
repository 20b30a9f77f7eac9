// Stand-in for the notebook plugin's request to start a managed server for a module.
package com.intellij.jupyter.core.jupyter.connections.managed

import com.intellij.openapi.module.Module

data class JupyterRuntimeManagedServerInfo(val module: Module)
