// Stand-in for the host's XAML support: the preview half of a XAML split editor.
package com.jetbrains.rider.xaml.core

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rider.xaml.previewEditor.PreviewEditorToolbar
import com.jetbrains.rider.xaml.splitEditor.XamlSplitEditor

interface XamlPreviewEditor : FileEditor {
  val project: Project
  val parentEditor: XamlSplitEditor
  val toolbar: PreviewEditorToolbar?
  val zoomFactorLive: IPropertyView<Double>
  val virtualFilePath: String
  fun updateLayout()
}
