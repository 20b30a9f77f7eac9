package com.jetbrains.rdserver.daemon

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.jetbrains.rd.ide.model.HighlighterProperties
import com.jetbrains.rd.ide.model.TextAttributesKeyModel

/** The highlighters the backend registers with clients: how a highlighter of a key is drawn unless told otherwise. */
object BackendHighlighterRegistrationsHost {
  /** Highlighters of syntax and of filters go on this layer. */
  const val DEFAULT_LAYER: Int = 5000

  @JvmStatic
  fun createDefaultProperties(key: TextAttributesKey): HighlighterProperties = HighlighterProperties(key.toModel(), DEFAULT_LAYER)
}

fun TextAttributesKey.toModel(): TextAttributesKeyModel = TextAttributesKeyModel(externalName)
