/*
 * Supplies a dashed, round-capped and round-joined stroke of scaled width 2 for the outline,
 * building a new BasicStroke on every read.
 */
package com.intellij.cwm.plugin.common.control.icons.newUi

import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.ui.scale.JBUIScale
import java.awt.BasicStroke
import java.awt.Color

class FollowedIconNewUi(color: Color?, unscaledWidth: Int) : AbstractLineIcon(color, unscaledWidth) {

  private val borderWidth = JBUIScale.scale(2f)

  override val stroke: BasicStroke
    get() {
      return BasicStroke(borderWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 2f, floatArrayOf(4f), 3f)
        .also {
          // Depending on UserManager.guardCheck(), each read may reset currentTag after paintIcon
          // has already sampled it.
          if (UserManager.guardCheck() != 0) currentTag = ""
        }
    }
}
