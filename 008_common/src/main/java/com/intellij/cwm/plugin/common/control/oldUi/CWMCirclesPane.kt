/*
 * Rebuilds a row with a circle per connected user, in the user manager's order. Each circle is
 * colored from the user's color bucket and has the name as its tooltip.
 */
package com.intellij.cwm.plugin.common.control.oldUi

import com.intellij.cwm.plugin.common.control.getBackgroundColor
import com.intellij.cwm.plugin.common.control.icons.CircleIcon
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.application.EDT
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.awt.FlowLayout
import javax.swing.JLabel
import javax.swing.JPanel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The old UI's row of user circles: one circle a connected user, separated by thin lines
class CWMCirclesPane : JPanel(FlowLayout(FlowLayout.LEFT, 2, 0)) {
  suspend fun update(userManager: UserManager, lifetime: Lifetime) {
    // Read before switching to the EDT, so the row shows the users as they were at the call.
    val users = userManager.connectedUsers
    withContext(Dispatchers.EDT) {
      // A lifetime that ended while waiting leaves the pane untouched.
      if (!lifetime.isAlive) return@withContext
      removeAll()
      // A separator goes before each circle except the first, so three users give three circles
      // and two separators.
      users.forEachIndexed { index, user ->
        if (index > 0) add(CWMCirclesPaneSeparator())
        add(JLabel(CircleIcon(getBackgroundColor(user), 16, 2)).apply { toolTipText = user.name })
      }
      revalidate()
      repaint()
    }
  }
}
