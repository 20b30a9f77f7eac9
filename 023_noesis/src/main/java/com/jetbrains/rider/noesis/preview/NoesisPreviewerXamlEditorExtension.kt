/*
 * Plugs the Noesis previewer into the XAML split editor. It accepts XAML files only when the
 * preview platform is Noesis, and each editor it creates also marks the project as using Noesis.
 */
package com.jetbrains.rider.noesis.preview

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rider.ideaInterop.fileTypes.xaml.XamlFileType
import com.jetbrains.rider.model.PreviewPlatformKind
import com.jetbrains.rider.xaml.core.XamlPreviewEditor
import com.jetbrains.rider.xaml.core.XamlPreviewEditorExtension
import com.jetbrains.rider.xaml.splitEditor.XamlSplitEditor

class NoesisPreviewerXamlEditorExtension : XamlPreviewEditorExtension {

  override fun accepts(file: VirtualFile, platform: PreviewPlatformKind): Boolean {
    return file.fileType == XamlFileType && platform == PreviewPlatformKind.NOESIS
  }

  override fun createEditor(
    project: Project,
    file: VirtualFile,
    parent: XamlSplitEditor,
    platform: PreviewPlatformKind
  ): XamlPreviewEditor {
    NoesisPreviewer.getInstance(project).isNoesis.set(true)
    // No toolbar is provided, and the zoom factor stays fixed at 1.0.
    return NoesisPreviewEditor(project, file, parent, null, Property(1.0))
  }
}
