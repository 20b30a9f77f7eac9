package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.editor.impl.view.FontLayoutService
import java.awt.FontMetrics

/** The font layout of the IDE with mirrored windows: it measures text as [delegate] does. */
class LuxFontLayoutService(private val delegate: FontLayoutService) : FontLayoutService() {
  override fun charWidth(fontMetrics: FontMetrics, c: Char): Int = delegate.charWidth(fontMetrics, c)
  override fun stringWidth(fontMetrics: FontMetrics, str: String): Int = delegate.stringWidth(fontMetrics, str)
  override fun getHeight(fontMetrics: FontMetrics): Int = delegate.getHeight(fontMetrics)
  override fun getAscent(fontMetrics: FontMetrics): Int = delegate.getAscent(fontMetrics)
  override fun getDescent(fontMetrics: FontMetrics): Int = delegate.getDescent(fontMetrics)
}
