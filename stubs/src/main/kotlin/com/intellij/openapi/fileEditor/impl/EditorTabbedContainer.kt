// Stand-in for the host's tabs of an editor window.
package com.intellij.openapi.fileEditor.impl

import com.intellij.ui.tabs.impl.JBEditorTabs

class EditorTabbedContainer {
  val tabs: JBEditorTabs = JBEditorTabs()
}
