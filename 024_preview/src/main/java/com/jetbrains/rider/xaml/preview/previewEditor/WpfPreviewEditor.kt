package com.jetbrains.rider.xaml.preview.previewEditor

import com.intellij.openapi.project.Project
import com.jetbrains.rider.xaml.splitEditor.XamlSplitEditor

/**
 * The WPF preview half of a XAML split editor: the project and the split editor it belongs to.
 */
class WpfPreviewEditor(val project: Project, val parent: XamlSplitEditor) {
    /** The split editor that takes focus when the preview is clicked. */
    val parentEditor: XamlSplitEditor? get() = parent
}
