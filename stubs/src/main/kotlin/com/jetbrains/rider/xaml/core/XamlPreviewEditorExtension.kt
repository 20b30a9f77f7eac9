// Stand-in for the host's XAML support: the extension that creates the preview of a XAML file for one preview platform.
package com.jetbrains.rider.xaml.core

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.model.PreviewPlatformKind
import com.jetbrains.rider.xaml.splitEditor.XamlSplitEditor

interface XamlPreviewEditorExtension {
  fun accepts(file: VirtualFile, platform: PreviewPlatformKind): Boolean
  fun createEditor(project: Project, file: VirtualFile, parent: XamlSplitEditor, platform: PreviewPlatformKind): XamlPreviewEditor
}
