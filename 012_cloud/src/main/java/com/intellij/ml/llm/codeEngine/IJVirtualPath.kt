package com.intellij.ml.llm.codeEngine

import com.intellij.openapi.vfs.VirtualFile

/**
 * A file of the IDE as the code engine names it.
 */
class IJVirtualPath(val file: VirtualFile)
