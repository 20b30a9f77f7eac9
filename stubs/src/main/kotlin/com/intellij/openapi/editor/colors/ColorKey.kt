// Stand-in for the host's colour key: a named colour of the colour scheme; no scheme overrides it here, so it stands for its default colour.
package com.intellij.openapi.editor.colors

import java.awt.Color

class ColorKey private constructor(val externalName: String, val defaultColor: Color?) {
  override fun toString(): String = externalName

  companion object {
    @JvmStatic fun createColorKey(externalName: String, defaultColor: Color?): ColorKey = ColorKey(externalName, defaultColor)
  }
}
