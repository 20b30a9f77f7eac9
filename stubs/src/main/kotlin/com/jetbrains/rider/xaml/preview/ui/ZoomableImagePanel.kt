// Stand-in for the host's XAML preview UI: the panel that shows the preview image at a zoom factor.
package com.jetbrains.rider.xaml.preview.ui

import javax.swing.JPanel

class ZoomableImagePanel(var zoomFactor: Double = 1.0) : JPanel()
