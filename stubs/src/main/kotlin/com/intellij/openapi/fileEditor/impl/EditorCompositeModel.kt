// Stand-in for the host's model of an editor composite: the editors (with their providers) it shows.
package com.intellij.openapi.fileEditor.impl

import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider

class EditorCompositeModel(val editors: List<FileEditorWithProvider>)
