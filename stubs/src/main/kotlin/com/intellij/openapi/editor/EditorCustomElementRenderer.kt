// Stand-in for the host's renderer of an inlay: its size and how it paints.
package com.intellij.openapi.editor

import com.intellij.openapi.editor.markup.TextAttributes
import java.awt.Graphics
import java.awt.Rectangle

interface EditorCustomElementRenderer {
  fun calcWidthInPixels(inlay: Inlay<*>): Int
  fun calcHeightInPixels(inlay: Inlay<*>): Int = inlay.editor.lineHeight
  fun paint(inlay: Inlay<*>, g: Graphics, targetRegion: Rectangle, textAttributes: TextAttributes) {}
}
