// Stand-in for the host's XAML preview UI: the preview's root panel, holding the image panel.
package com.jetbrains.rider.xaml.preview.ui

import javax.swing.JPanel

class PreviewRootPanel(val imagePanel: ZoomableImagePanel) : JPanel() {
  init { add(imagePanel) }
}
