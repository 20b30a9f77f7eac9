// Stand-in for the host's content factory: creates the tabs of tool windows.
package com.intellij.ui.content

import com.intellij.ui.content.impl.ContentImpl
import javax.swing.JComponent

class ContentFactory {
  fun createContent(component: JComponent?, displayName: String?, isLockable: Boolean): Content = ContentImpl(component, displayName, isLockable)

  companion object {
    private val instance = ContentFactory()
    @JvmStatic fun getInstance(): ContentFactory = instance
  }
}
