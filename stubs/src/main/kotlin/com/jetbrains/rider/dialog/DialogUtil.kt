// Stand-in for the host's handling of the dialogs and message boxes a process asks for: each is shown by Messages while the
// model's protocol lasts.
package com.jetbrains.rider.dialog

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.jetbrains.rd.framework.protocolOrThrow
import com.jetbrains.rider.model.dialog.DialogModel
import com.jetbrains.rider.model.messageBox.MessageBoxModel

fun DialogModel.handleEvents(project: () -> Project, logger: Logger) {
  showDialog.advise(protocolOrThrow.lifetime) {
    logger.debug("dialog ${it.title} for ${project().name}")
    Messages.showMessageDialog(project(), it.message, it.title, null)
  }
}

fun MessageBoxModel.handleEvents() {
  showMessageBox.advise(protocolOrThrow.lifetime) { Messages.showMessageDialog(it.message, it.title, null) }
}
