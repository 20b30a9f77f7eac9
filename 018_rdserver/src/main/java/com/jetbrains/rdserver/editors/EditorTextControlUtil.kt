package com.jetbrains.rdserver.editors

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.TextControlId

/** The id of the client's text control [editor] is bound to (none when it is not bound). */
fun getTextControlId(editor: Editor): TextControlId? = editor.textControlId
