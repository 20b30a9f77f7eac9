/*
 * Wraps CWMCirclesPane.update as a suspend extension, passing the user manager and lifetime
 * straight through.
 */
package com.intellij.cwm.plugin.common.control.oldUi

import com.intellij.cwm.plugin.common.users.UserManager
import com.jetbrains.rd.util.lifetime.Lifetime

internal object CWMCirclesPaneUpdate {

  internal suspend fun CWMCirclesPane.showUpdate(userManager: UserManager, lifetime: Lifetime){
    update(userManager, lifetime)
  }

}
