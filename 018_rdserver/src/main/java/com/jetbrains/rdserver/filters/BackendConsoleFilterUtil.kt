package com.jetbrains.rdserver.filters

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.TextAttributes

internal val LOG: Logger = Logger.getInstance(BackendConsoleFilterHost::class.java)

/** The key of [scheme] whose attributes are [attributes], which a filter gave as attributes only (none when no key has them). */
internal fun tryRecoverKey(scheme: EditorColorsScheme, attributes: TextAttributes?): TextAttributesKey? {
  if (attributes == null) return null
  return scheme.attributeKeys.firstOrNull { scheme.getAttributes(it) == attributes }
}
