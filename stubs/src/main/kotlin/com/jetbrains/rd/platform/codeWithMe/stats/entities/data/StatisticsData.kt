// Stand-in for the host's protocol statistics: the messages and bytes sent and received for one protocol entity.
package com.jetbrains.rd.platform.codeWithMe.stats.entities.data

import java.util.concurrent.atomic.AtomicLong

class StatisticsData {
  val messagesSent: AtomicLong = AtomicLong()
  val bytesSent: AtomicLong = AtomicLong()
  val messagesReceived: AtomicLong = AtomicLong()
  val bytesReceived: AtomicLong = AtomicLong()
}
