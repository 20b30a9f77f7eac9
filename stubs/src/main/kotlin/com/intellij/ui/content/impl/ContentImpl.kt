// Stand-in for the host's content implementation: a tab's component, name, icon, closeability and user data; its manager shows
// a new component at once.
package com.intellij.ui.content.impl

import com.intellij.openapi.util.Computable
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentManager
import javax.swing.Icon
import javax.swing.JComponent

class ContentImpl(private var component: JComponent?, private var displayName: String?, val isLockable: Boolean) : UserDataHolderBase(), Content {
  private var icon: Icon? = null
  private var closeable = true
  private var preferredFocus: Computable<out JComponent>? = null
  internal var manager: ContentManagerImpl? = null

  override fun getComponent(): JComponent? = component
  override fun setComponent(component: JComponent?) {
    this.component = component
    manager?.componentChanged(this)
  }
  override fun getDisplayName(): String? = displayName
  /**
   * This stub fires no property change, unlike the host's content, which notifies its listeners
   * when the name or icon changes.
   */
  override fun setDisplayName(displayName: String?) { this.displayName = displayName }
  override fun getIcon(): Icon? = icon
  override fun setIcon(icon: Icon?) { this.icon = icon }
  override fun isCloseable(): Boolean = closeable
  override fun setCloseable(closeable: Boolean) { this.closeable = closeable }
  override fun setPreferredFocusedComponent(computable: Computable<out JComponent>?) { preferredFocus = computable }
  override fun getPreferredFocusableComponent(): JComponent? = preferredFocus?.compute() ?: component
  override fun getManager(): ContentManager? = manager
  override fun dispose() { component = null }
  override fun toString(): String = "Content($displayName)"
}
