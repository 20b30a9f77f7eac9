// Stand-in for the notebook plugin's usage-statistics outcomes of a managed server start.
package com.intellij.jupyter.core.jupyter.connections.fus

enum class JupyterManagedStartResult { SUCCESS, PACKAGE_INSTALL_FAILED, NO_PROJECT_SDK, UNSUPPORTED_SDK, UNKNOWN_ERROR, PROCESS_STOPPED_ON_START, SERVER_ERROR }
