package com.jetbrains.dpa.monitoring.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.ide.CopyPasteManager
import com.jetbrains.dpa.monitoring.ProcessInfo
import com.jetbrains.rd.util.reactive.IPropertyView
import java.awt.datatransfer.StringSelection

/**
 * Beside the monitoring tool window's tabs: the name and pid of the process shown (hidden while none); it copies the process's
 * command line.
 */
class ProcessNameAction(private val sessionProcessInfo: IPropertyView<ProcessInfo?>) : AnAction() {
  override fun update(e: AnActionEvent) {
    val process = sessionProcessInfo.value
    e.presentation.isVisible = process != null
    e.presentation.text = process?.toString()
  }

  override fun actionPerformed(e: AnActionEvent) {
    val process = sessionProcessInfo.value ?: return
    CopyPasteManager.getInstance().setContents(StringSelection(process.commandLine))
  }
}
