// Stand-in for the host's editor composite: the editors of one file in an editor window.
package com.intellij.openapi.fileEditor.impl

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.vfs.VirtualFile

class EditorComposite(val file: VirtualFile, val allEditors: List<FileEditor>)
