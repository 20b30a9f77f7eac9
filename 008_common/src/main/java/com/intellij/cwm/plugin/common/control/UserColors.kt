package com.intellij.cwm.plugin.common.control

import com.jetbrains.codeWithMe.model.RdUserModel
import java.awt.Color

// One color per bucket; the session hands each user a bucket
private val userColors = listOf(
  Color(0x3574F0), Color(0xE55765), Color(0x5FB865), Color(0xE08855),
  Color(0x955AE0), Color(0x2FC2B6), Color(0xD6AE58), Color(0xE05EB9),
)

fun getBackgroundColor(user: RdUserModel): Color = userColors[Math.floorMod(user.colorBucket, userColors.size)]
