/*
 * Counts a project's connected guests with an atomic counter that connect and disconnect calls
 * move up and down.
 */
package com.intellij.cwm.plugin.statistics

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import java.time.Instant
import java.util.concurrent.atomic.AtomicInteger

// How many guests a project's shared session has now
@Service(Service.Level.PROJECT)
class CwmSessionStatisticsManager(private val project: Project) {
  private val guests = AtomicInteger()

  val currentGuestsCount: Int get() = guests.get()

  fun guestConnected() {
    guests.incrementAndGet()
  }

  fun guestDisconnected() {
    // Never goes below zero: a disconnect at 0 leaves 0.
    guests.updateAndGet { if (it > 0) it - 1 else 0 }
  }
}

/**
 * Milliseconds since the Unix epoch, by the system clock.
 */
fun getEpochMilli(): Long = Instant.now().toEpochMilli()
