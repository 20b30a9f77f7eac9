// Stand-in for the host's document listener.
package com.intellij.openapi.editor.event

import java.util.EventListener

interface DocumentListener : EventListener {
  fun beforeDocumentChange(event: DocumentEvent) {}
  fun documentChanged(event: DocumentEvent) {}
}
