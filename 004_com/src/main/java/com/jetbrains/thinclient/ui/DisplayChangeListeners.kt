package com.jetbrains.thinclient.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.GraphicsEnvironment
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

// Tells listeners when the screens change (added, removed, moved, resized or rescaled): the screen layout is compared once a second.
private val displayListeners = CopyOnWriteArrayList<() -> Unit>()

private fun screenLayout(): List<Any> =
  if (GraphicsEnvironment.isHeadless()) emptyList()
  else GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.map { it.defaultConfiguration.let { c -> c.bounds to c.defaultTransform } }

private val displayWatcher by lazy {
  var last = screenLayout()
  Executors.newSingleThreadScheduledExecutor { Thread(it, "display change watcher").apply { isDaemon = true } }.scheduleWithFixedDelay({
    val now = screenLayout()
    if (now != last) {
      last = now
      displayListeners.forEach { it() }
    }
  }, 1, 1, TimeUnit.SECONDS)
}

/** Calls [listener] whenever the screens change, while this lifetime lasts. */
fun Lifetime.addDisplayChangeListener(listener: () -> Unit) {
  displayWatcher
  displayListeners.add(listener)
  onTermination { displayListeners.remove(listener) }
}

/** Calls [listener] whenever the screens change, while [lifetime] lasts. */
@JvmName("addDisplayChangeListenerFor")
fun addDisplayChangeListener(lifetime: Lifetime, listener: () -> Unit) = lifetime.addDisplayChangeListener(listener)
