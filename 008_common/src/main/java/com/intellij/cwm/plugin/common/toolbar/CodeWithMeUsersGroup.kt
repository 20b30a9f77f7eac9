/*
 * Formats a user's name with extra text, either as HTML with the text in italics or as plain text.
 */
package com.intellij.cwm.plugin.common.toolbar

import com.jetbrains.codeWithMe.model.RdUserModel

object CodeWithMeUsersGroup {
  fun getName(user: RdUserModel): String = user.name

  fun getAdditionText(user: RdUserModel, text: String): String = "($text)"

  fun getNameWithInfo(user: RdUserModel, additionText: String, html: Boolean): String =
    if (html) "<html>${getName(user)} <i>$additionText</i></html>" else "${getName(user)} $additionText"
}
