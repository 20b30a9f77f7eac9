package com.intellij.lang.javascript.service.protocol

import com.intellij.openapi.vfs.VirtualFile

/**
 * A request to the language service: its name in the service's protocol and its arguments.
 */
interface JSLanguageServiceCommand {
  val command: String
  val arguments: JSLanguageServiceObject

  /**
   * Files whose current text the service must have before it answers, open in an editor or not.
   */
  val filesToCommit: List<VirtualFile> get() = emptyList()
}
