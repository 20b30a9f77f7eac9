// Stand-in for the host's switches for remote UI transfer: per component or editor flags kept as client properties / user data.
package com.intellij.ui

import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.util.Key
import javax.swing.JComponent

/**
 * Each flag is stored as true in a component client property or editor user data; queries compare
 * with true.
 */
object RemoteTransferUIManager {
  private const val FORBID_IN_LUX = "RemoteTransferUIManager.forbidBeControlizationInLux"
  private const val WELL_CONTROLIZABLE = "RemoteTransferUIManager.wellBeControlizable"
  private val EDITOR_FORBID_IN_LUX = Key.create<Boolean>(FORBID_IN_LUX)

  @JvmStatic fun forbidBeControlizationInLux(component: JComponent) = component.putClientProperty(FORBID_IN_LUX, true)
  @JvmStatic fun forbidBeControlizationInLux(editor: EditorImpl) = editor.putUserData(EDITOR_FORBID_IN_LUX, true)
  @JvmStatic fun setWellBeControlizable(component: JComponent) = component.putClientProperty(WELL_CONTROLIZABLE, true)

  @JvmStatic fun isBeControlizationForbiddenInLux(component: JComponent): Boolean = component.getClientProperty(FORBID_IN_LUX) == true
  @JvmStatic fun isBeControlizationForbiddenInLux(editor: EditorImpl): Boolean = editor.getUserData(EDITOR_FORBID_IN_LUX) == true
  @JvmStatic fun isWellBeControlizable(component: JComponent): Boolean = component.getClientProperty(WELL_CONTROLIZABLE) == true
}
