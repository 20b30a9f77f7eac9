// Stand-in for the host's colour scheme: the text attributes kept under each key.
package com.intellij.openapi.editor.colors

import com.intellij.openapi.editor.markup.TextAttributes
import java.util.concurrent.ConcurrentHashMap

class EditorColorsScheme(val name: String) {
  private val attributes = ConcurrentHashMap<TextAttributesKey, TextAttributes>()

  val fontPreferences: FontPreferences = FontPreferences()

  val attributeKeys: Set<TextAttributesKey> get() = attributes.keys

  fun getAttributes(key: TextAttributesKey): TextAttributes? = attributes[key] ?: key.fallbackAttributeKey?.let { getAttributes(it) }

  fun setAttributes(key: TextAttributesKey, value: TextAttributes) { attributes[key] = value }
}
