// Stand-in for the host's content manager implementation: its component shows the selected content's component; its listeners
// hear each content added, removed and selected.
package com.intellij.ui.content.impl

import com.intellij.openapi.util.Disposer
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerEvent
import com.intellij.ui.content.ContentManagerListener
import java.awt.BorderLayout
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent
import javax.swing.JPanel

class ContentManagerImpl : ContentManager {
  private val panel = JPanel(BorderLayout())
  private val contents = CopyOnWriteArrayList<Content>()
  private val listeners = CopyOnWriteArrayList<ContentManagerListener>()
  private var selected: Content? = null

  override fun getComponent(): JComponent = panel

  override fun addContent(content: Content) {
    if (content in contents) return
    contents.add(content)
    (content as? ContentImpl)?.manager = this
    val event = ContentManagerEvent(this, content, contents.indexOf(content))
    listeners.forEach { it.contentAdded(event) }
    if (selected == null) setSelectedContent(content, false)
  }

  /**
   * This stub sends no contentRemoveQuery first, so unlike in the host's manager, no listener can
   * veto the removal.
   */
  override fun removeContent(content: Content, dispose: Boolean): Boolean {
    val index = contents.indexOf(content)
    if (index < 0) return false
    contents.remove(content)
    (content as? ContentImpl)?.manager = null
    if (selected === content) {
      selected = null
      contents.firstOrNull()?.let { setSelectedContent(it, false) } ?: show(null)
    }
    val event = ContentManagerEvent(this, content, index)
    listeners.forEach { it.contentRemoved(event) }
    if (dispose) Disposer.dispose(content)
    return true
  }

  override fun getContents(): Array<Content> = contents.toTypedArray()

  override fun setSelectedContent(content: Content, requestFocus: Boolean) {
    if (content !in contents || selected === content) return
    selected = content
    show(content)
    if (requestFocus) content.preferredFocusableComponent?.requestFocusInWindow()
    val event = ContentManagerEvent(this, content, contents.indexOf(content))
    listeners.forEach { it.selectionChanged(event) }
  }

  override fun getSelectedContent(): Content? = selected

  override fun addContentManagerListener(listener: ContentManagerListener) { listeners.add(listener) }

  override fun removeContentManagerListener(listener: ContentManagerListener) { listeners.remove(listener) }

  internal fun componentChanged(content: Content) { if (selected === content) show(content) }

  private fun show(content: Content?) {
    panel.removeAll()
    content?.component?.let { panel.add(it, BorderLayout.CENTER) }
    panel.revalidate()
    panel.repaint()
  }

  override fun dispose() {
    contents.toList().forEach { removeContent(it, true) }
    listeners.clear()
  }
}
