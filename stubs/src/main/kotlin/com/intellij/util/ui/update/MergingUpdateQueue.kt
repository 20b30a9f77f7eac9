// Stand-in for the host's merging update queue: updates queued within the merging time span run once, on a timer thread, after the span.
package com.intellij.util.ui.update

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import javax.swing.JComponent

open class MergingUpdateQueue @JvmOverloads constructor(
  val name: String,
  mergingTimeSpan: Int,
  isActive: Boolean,
  modalityStateComponent: JComponent?,
  parent: Disposable? = null,
) : Disposable {
  private val timer = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, name).apply { isDaemon = true } }
  private val pending = LinkedHashSet<Update>()
  private var flushTask: ScheduledFuture<*>? = null
  private var restartTimerOnAdd = false
  @Volatile var isActive: Boolean = isActive
    private set
  /** How long queued updates wait, in milliseconds. */
  @Volatile var mergingTimeSpan: Int = mergingTimeSpan

  init {
    if (parent != null) Disposer.register(parent, this)
  }

  fun setRestartTimerOnAdd(restart: Boolean): MergingUpdateQueue = apply { restartTimerOnAdd = restart }

  /** An update equal to a pending one replaces it; the timer starts (or, with restart on add, starts again). */
  fun queue(update: Update) = synchronized(pending) {
    pending.remove(update)
    pending.removeIf { update.canEat(it) }
    pending.add(update)
    if (restartTimerOnAdd) flushTask?.cancel(false)
    if (flushTask == null || flushTask!!.isDone || restartTimerOnAdd) {
      flushTask = timer.schedule({ if (isActive) flush() }, mergingTimeSpan.toLong(), TimeUnit.MILLISECONDS)
    }
  }

  fun flush() {
    val updates = synchronized(pending) { pending.toList().also { pending.clear() } }
    updates.forEach { it.run() }
  }

  fun activate() { isActive = true; flush() }

  fun isEmpty(): Boolean = synchronized(pending) { pending.isEmpty() }

  override fun dispose() {
    isActive = false
    timer.shutdownNow()
  }

  companion object {
    /** The component to give when updates may run in any modality. */
    @JvmField val ANY_COMPONENT: JComponent = javax.swing.JPanel()
  }
}
