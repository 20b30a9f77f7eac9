// Stand-in for the host's text attributes key: the name under which a colour scheme keeps the attributes of a kind of text; one key per name.
package com.intellij.openapi.editor.colors

import java.util.concurrent.ConcurrentHashMap

class TextAttributesKey private constructor(val externalName: String, val fallbackAttributeKey: TextAttributesKey?) {
  override fun toString(): String = externalName

  companion object {
    private val keys = ConcurrentHashMap<String, TextAttributesKey>()

    @JvmStatic fun createTextAttributesKey(externalName: String): TextAttributesKey = keys.computeIfAbsent(externalName) { TextAttributesKey(it, null) }

    @JvmStatic fun createTextAttributesKey(externalName: String, fallbackAttributeKey: TextAttributesKey?): TextAttributesKey =
      keys.computeIfAbsent(externalName) { TextAttributesKey(it, fallbackAttributeKey) }

    @JvmStatic fun find(externalName: String): TextAttributesKey = createTextAttributesKey(externalName)
  }
}
