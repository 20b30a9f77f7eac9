/*
 * Looks up process details on Windows through WinProcessInfo, folding its result so that success
 * copies the fields and failure logs a warning.
 */
package com.jetbrains.rdserver.portForwarding.utils

import com.intellij.community.wintools.WinProcessInfo
import com.intellij.openapi.diagnostic.Logger

object WindowsProcessInfoUtil : ProcessInfoUtil {
  override fun get(pid: Long): ProcessInfoUtil.ProcessInfo =
    WinProcessInfo.get(pid).fold({ info ->
                                   ProcessInfoUtil.ProcessInfo(info.pid, info.commandLine, info.executable, info.parentId)
                                 },
                                 { ex ->
                                   Logger.getInstance(WindowsProcessInfoUtil::class.java).warn(ex)
                                   // Failure yields the shared all-null ProcessInfo instead of
                                   // throwing, so callers must null-check each field.
                                   ProcessInfoUtil.missingProcessInfo
                                 })
}
