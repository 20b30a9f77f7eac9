// Stand-in for the host's colour scheme manager: the global scheme.
package com.intellij.openapi.editor.colors

class EditorColorsManager private constructor() {
  val globalScheme: EditorColorsScheme = EditorColorsScheme("Default")

  companion object {
    private val instance = EditorColorsManager()
    @JvmStatic fun getInstance(): EditorColorsManager = instance
  }
}
