// Stand-in for the host's window manager: the component that has the focus in a project's frame; the host sets it for a project
// when no window of this process has the keyboard focus (as without a display).
package com.intellij.openapi.wm

import com.intellij.openapi.project.Project
import java.awt.Component
import java.awt.KeyboardFocusManager
import java.util.Collections
import java.util.WeakHashMap

open class WindowManager {
  private val focused = Collections.synchronizedMap(WeakHashMap<Project, Component>())

  open fun getFocusedComponent(project: Project?): Component? =
    KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner ?: project?.let { focused[it] }

  /** The host gives the focus in [project]'s frame to [component] (none when null). */
  fun setFocusedComponent(project: Project, component: Component?) { if (component == null) focused.remove(project) else focused[project] = component }

  companion object {
    private val instance = WindowManager()
    @JvmStatic fun getInstance(): WindowManager = instance
  }
}
