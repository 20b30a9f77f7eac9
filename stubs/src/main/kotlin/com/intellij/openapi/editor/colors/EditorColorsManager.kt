// Stand-in for the host's colour scheme manager: the global scheme.
package com.intellij.openapi.editor.colors

class EditorColorsManager private constructor() {
  val globalScheme: EditorColorsScheme = EditorColorsScheme("Default")

  companion object {
    private val instance = EditorColorsManager()
    @JvmField val TOPIC: com.intellij.util.messages.Topic<EditorColorsListener> = com.intellij.util.messages.Topic(EditorColorsListener::class.java)
    @JvmStatic fun getInstance(): EditorColorsManager = instance
  }
}
