// Stand-in for the host's indexing set: one rule maps each project file to the file to index, or to null to leave it out.
package com.jetbrains.rider.projectView.indexing.files

import com.intellij.openapi.vfs.VirtualFile

class RiderFilesIndexingRule(val fileToIndex: (VirtualFile) -> VirtualFile?) {
  fun apply(file: VirtualFile): VirtualFile? = fileToIndex(file)
}
