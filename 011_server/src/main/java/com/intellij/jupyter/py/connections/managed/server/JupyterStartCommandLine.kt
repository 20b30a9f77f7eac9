package com.intellij.jupyter.py.connections.managed.server

import com.intellij.execution.target.TargetEnvironment
import com.intellij.execution.target.TargetEnvironmentRequest
import com.intellij.execution.target.TargetedCommandLine
import com.intellij.execution.target.TargetedCommandLineBuilder
import com.intellij.jupyter.core.jupyter.connections.exceptions.JupyterUnsupportedSdkException
import com.intellij.jupyter.core.jupyter.connections.managed.JupyterRuntimeManagedServerInfo
import com.intellij.jupyter.core.jupyter.connections.settings.config.JupyterManagedServerConfig
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import java.nio.file.Files
import java.nio.file.Path

/**
 * The notebook server of the SDK's interpreter (`python -m notebook`), serving the project's folder without opening a
 * browser, with the configured password as its token (the server makes one up when there is none or it is blank) and listening on the
 * configured authority (host:port) when there is one. Returns the prepared environment and the command line to start in it.
 */
internal fun createJupyterStartCommandLine(
  targetRequest: TargetEnvironmentRequest,
  indicator: ProgressIndicator,
  managedServerConfiguration: JupyterRuntimeManagedServerInfo,
  settings: JupyterManagedServerConfig,
  sdk: Sdk,
  project: Project,
): Pair<TargetEnvironment, TargetedCommandLine> {
  val python = sdk.homePath?.takeIf { Files.isRegularFile(Path.of(it)) && Files.isExecutable(Path.of(it)) }
    ?: throw JupyterUnsupportedSdkException("The interpreter of SDK ${sdk.name} is not an executable file: ${sdk.homePath}")
  indicator.text = "Starting Jupyter server for ${managedServerConfiguration.module.name}"
  val commandLine = TargetedCommandLineBuilder(targetRequest).apply {
    setExePath(python)
    addParameters("-m", "notebook", "--no-browser")
    settings.password?.takeIf { it.isNotBlank() }?.let { addParameter("--NotebookApp.token=$it") }
    settings.authority?.let { authority ->
      addParameter("--ip=${authority.substringBeforeLast(':')}")
      authority.substringAfterLast(':', "").takeIf { it.isNotEmpty() }?.let { addParameter("--port=$it") }
    }
    // The server refuses to run as root unless told to.
    if (System.getProperty("user.name") == "root") addParameter("--allow-root")
    project.basePath?.let {
      addParameter("--notebook-dir=$it")
      setWorkingDirectory(it)
    }
  }.build()
  return targetRequest.prepareEnvironment(indicator) to commandLine
}
