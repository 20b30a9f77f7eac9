// Stand-in for the host's graphics helpers.
package com.intellij.openapi.rd

import java.awt.Color
import java.awt.Graphics2D
import java.awt.Rectangle

fun Graphics2D.fill2DRect(rect: Rectangle, color: Color?) {
  val previous = this.color
  this.color = color
  fill(rect)
  this.color = previous
}
