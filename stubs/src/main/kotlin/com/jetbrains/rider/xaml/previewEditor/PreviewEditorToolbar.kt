// Stand-in for the host's XAML preview toolbar (zoom and fit buttons above a preview); a preview may have none.
package com.jetbrains.rider.xaml.previewEditor

import javax.swing.JPanel

open class PreviewEditorToolbar : JPanel()
