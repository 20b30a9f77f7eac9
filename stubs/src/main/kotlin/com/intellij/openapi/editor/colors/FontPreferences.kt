// Stand-in for the host's editor font preferences: the family (property idea.editor.font, else the logical monospaced font),
// its size (property idea.editor.font.size, else 13) and its regular and bold sub-families (none).
package com.intellij.openapi.editor.colors

import java.awt.Font

class FontPreferences {
  val fontFamily: String get() = System.getProperty("idea.editor.font") ?: Font.MONOSPACED
  val regularSubFamily: String? get() = null
  val boldSubFamily: String? get() = null

  fun getSize2D(fontFamily: String): Float = System.getProperty("idea.editor.font.size")?.toFloatOrNull() ?: 13f
}
