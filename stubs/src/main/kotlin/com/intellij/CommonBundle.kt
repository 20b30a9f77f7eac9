// Stand-in for the host's common UI texts: the labels of the standard dialog buttons.
package com.intellij

object CommonBundle {
  @JvmStatic fun getOkButtonText(): String = "OK"
  @JvmStatic fun getCancelButtonText(): String = "Cancel"
}
