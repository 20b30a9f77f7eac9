// Stand-in for the host's XAML preview UI: the preview image with its border; rectangle is where the image lies, null until laid out.
package com.jetbrains.rider.xaml.preview.ui

import java.awt.Rectangle

class ImagePreview(val root: PreviewRootPanel) {
  var rectangle: Rectangle? = null
}
