// Stand-in for the notebook plugin's connection to a server: its id, HTTP parameters, root folder and interpreter.
package com.intellij.jupyter.core.jupyter.connections

import com.intellij.jupyter.core.jupyter.connections.runtime.JupyterHttpParams
import com.intellij.openapi.projectRoots.Sdk
import java.nio.file.Path

data class JupyterConnectionParameters(val id: String, val httpParams: JupyterHttpParams, val serverPath: Path?, val sdk: Sdk?)
