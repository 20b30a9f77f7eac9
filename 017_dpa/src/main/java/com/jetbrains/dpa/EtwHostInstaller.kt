package com.jetbrains.dpa

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.SystemInfo

/**
 * Installs the ETW host service, through which the analysis collects events on Windows: its installer (named by the registry key
 * dpa.etw.host.installer) runs elevated, which Windows asks the user to allow (UAC).
 */
@Service(Service.Level.PROJECT)
class EtwHostInstaller(private val project: Project) {
  fun installEtwUnderUAC() {
    val installer = System.getProperty(INSTALLER_KEY).orEmpty()
    if (!SystemInfo.isWindows || installer.isBlank()) {
      Messages.showErrorDialog(project, if (SystemInfo.isWindows) "No ETW host installer is set ($INSTALLER_KEY)" else "The ETW host service runs on Windows only", TITLE)
      return
    }
    ProcessBuilder("powershell", "-NoProfile", "-Command", "Start-Process -Verb RunAs -Wait -FilePath '${installer.replace("'", "''")}'").inheritIO().start()
  }

  companion object {
    const val INSTALLER_KEY = "dpa.etw.host.installer"
    private const val TITLE = "Dynamic Program Analysis"

    fun getInstance(project: Project): EtwHostInstaller = project.service()
  }
}
