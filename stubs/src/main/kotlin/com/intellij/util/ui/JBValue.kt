// Stand-in for the host's scaled UI value: a size given unscaled, read in the user scale.
package com.intellij.util.ui

class JBValue(private val unscaled: Int) {
  val float: Float get() = JBUI.scale(unscaled).toFloat()
}

