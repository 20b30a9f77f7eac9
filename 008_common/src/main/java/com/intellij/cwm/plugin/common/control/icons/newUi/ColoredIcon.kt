package com.intellij.cwm.plugin.common.control.icons.newUi

import java.awt.Color
import javax.swing.Icon

// An icon drawn in the color of the user it stands for
interface ColoredIcon : Icon {
  var color: Color?
}
