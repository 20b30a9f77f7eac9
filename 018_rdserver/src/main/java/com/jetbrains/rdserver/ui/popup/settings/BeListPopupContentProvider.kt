/*
 * Wraps the table, list or tree that a chooser popup shows, along with the options and callbacks
 * the popup was set up with. The public constructors accept only those three component kinds. The
 * private one stores the component unchanged, and getInitialContent returns that same component
 * each time. Callbacks are assigned through explicit setter methods and can only be read from
 * outside. chooseItem passes one chosen item to each chosen-callback that is set.
 */
package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.util.Consumer
import com.intellij.util.Function
import java.awt.Font
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree

/** The content of a chooser popup: a list (table, tree) of items, and what happens when the client selects or chooses them. */
class BeListPopupContentProvider<T> private constructor(private val chooser: JComponent) : BePopupContentProvider() {
  constructor(table: JTable) : this(table as JComponent)
  constructor(list: JList<T>) : this(list as JComponent)
  constructor(tree: JTree) : this(tree as JComponent)

  var autoSelectIfEmpty: Boolean = true
  var filterAlwaysVisible: Boolean = false
  var isAutoselectOnMove: Boolean = true
  var isCloseOnEnter: Boolean = true

  var itemChosenCallback: Consumer<in T>? = null
    private set
  var itemsChosenCallback: Consumer<in MutableSet<out T>>? = null
    private set
  var itemChosenRunnable: Runnable? = null
    private set
  var itemSelectedCallback: Consumer<in T>? = null
    private set
  var namerForFiltering: Function<in T, String>? = null
    private set
  var shouldScrollToPreselectedValue: Boolean = true
    private set

  override fun getInitialContent(): JComponent = chooser

  fun setItemChosenCallBack(callback: Consumer<in T>) { itemChosenCallback = callback }

  fun setItemsChosenCallBack(callback: Consumer<in MutableSet<out T>>) { itemsChosenCallback = callback }

  fun setItemChosenRunnable(runnable: Runnable) { itemChosenRunnable = runnable }

  fun setItemSelectedCallback(callback: Consumer<in T>?) { itemSelectedCallback = callback }

  fun setNamerForFiltering(namer: Function<in T, String>?) { namerForFiltering = namer }

  fun setShouldScrollToPreselectedValue(shouldScroll: Boolean) { shouldScrollToPreselectedValue = shouldScroll }

  /**
   * The font is not kept here; it goes straight onto the wrapped component, so the popup content
   * shows it.
   */
  fun setFont(font: Font?) { chooser.font = font }

  /** The client chose [item]: the callbacks are told (the single-item one, the set one, then the runnable). */
  fun chooseItem(item: T) {
    itemChosenCallback?.consume(item)
    // The set callback receives a new one-element mutable set built from the single item.
    // Callbacks left null are skipped by the safe calls, so chooseItem with no callbacks set does
    // nothing.
    itemsChosenCallback?.consume(mutableSetOf(item))
    itemChosenRunnable?.run()
  }
}
