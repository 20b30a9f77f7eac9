// Stand-in for the host's XAML support: opens XAML files in a split editor, previewed on the platform the backend reported, by the preview extensions.
package com.jetbrains.rider.xaml.splitEditor

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.ideaInterop.fileTypes.xaml.XamlFileType
import com.jetbrains.rider.model.PreviewPlatformKind
import com.jetbrains.rider.xaml.core.XamlPreviewEditorExtension

class XamlSplitEditorProvider(private val platform: PreviewPlatformKind, private val extensions: List<XamlPreviewEditorExtension>) : FileEditorProvider {
  override fun accept(project: Project, file: VirtualFile): Boolean = file.fileType == XamlFileType

  override fun createEditor(project: Project, file: VirtualFile): FileEditor = XamlSplitEditor(project, file, platform, extensions)
}
