// Stand-in for the host's text antialiasing setting: the AWT hint of the UI or of the editor, from the property
// idea.antialiasing (idea.antialiasing.editor for the editor): SUBPIXEL, GREYSCALE or OFF, greyscale when unset.
package com.intellij.ide.ui

import java.awt.RenderingHints

enum class AntialiasingType(val hint: Any) {
  SUBPIXEL(RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB),
  GREYSCALE(RenderingHints.VALUE_TEXT_ANTIALIAS_ON),
  OFF(RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

  companion object {
    @JvmStatic fun getKeyForCurrentScope(inEditor: Boolean): Any =
      (System.getProperty(if (inEditor) "idea.antialiasing.editor" else "idea.antialiasing")?.let { valueOf(it) } ?: GREYSCALE).hint
  }
}
