// Stand-in for the host's document change event: the text at an offset replaced by new text.
package com.intellij.openapi.editor.event

import com.intellij.openapi.editor.Document
import java.util.EventObject

class DocumentEvent(val document: Document, val offset: Int, val oldFragment: CharSequence, val newFragment: CharSequence) : EventObject(document)
