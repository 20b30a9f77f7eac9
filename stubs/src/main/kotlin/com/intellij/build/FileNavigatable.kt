// Stand-in for the host's navigatable to a position of a build message's file.
package com.intellij.build

import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.pom.Navigatable

class FileNavigatable(private val project: Project, private val filePosition: FilePosition) : Navigatable {
  /** The position to open; none when the file is gone. */
  val fileDescriptor: OpenFileDescriptor?
    get() = filePosition.file.takeIf { it.exists() }?.let {
      OpenFileDescriptor(project, VirtualFile(it.toPath()), filePosition.startLine, filePosition.startColumn)
    }
}
