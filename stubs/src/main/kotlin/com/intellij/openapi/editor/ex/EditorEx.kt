// Stand-in for the host's full editor: its project and file, the scroll pane and content component, markup and inlays.
package com.intellij.openapi.editor.ex

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.InlayModel
import com.intellij.openapi.editor.ScrollingModel
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import javax.swing.JComponent
import javax.swing.JScrollPane

interface EditorEx : Editor {
  val project: Project?
  val virtualFile: VirtualFile?
  val scrollPane: JScrollPane
  override val contentComponent: JComponent
  val scrollingModel: ScrollingModel
  val markupModel: MarkupModelEx
  val inlayModel: InlayModel
  val lineHeight: Int
}
