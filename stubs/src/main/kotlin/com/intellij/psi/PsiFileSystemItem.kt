// Stand-in for the host's PSI file system item: a file or a directory of the PSI, over a virtual file.
package com.intellij.psi

import com.intellij.openapi.vfs.VirtualFile

interface PsiFileSystemItem : PsiNamedElement {
  val virtualFile: VirtualFile?
}
