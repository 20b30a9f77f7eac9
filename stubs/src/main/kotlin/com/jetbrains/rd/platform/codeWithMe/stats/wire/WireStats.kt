// Stand-in for the host's protocol statistics of a wire: its counting mode, and the statistics of each protocol entity by id.
package com.jetbrains.rd.platform.codeWithMe.stats.wire

import com.jetbrains.rd.platform.codeWithMe.stats.entities.data.StatisticsData
import java.util.concurrent.ConcurrentHashMap

class WireStats(private val mode: StatsMode) {
  private val entities = ConcurrentHashMap<Long, StatisticsData>()

  fun statsMode(): StatsMode = mode

  /** The statistics of the entity [rdid], created on first request. */
  fun statisticsFor(rdid: Long): StatisticsData = entities.getOrPut(rdid) { StatisticsData() }
}
