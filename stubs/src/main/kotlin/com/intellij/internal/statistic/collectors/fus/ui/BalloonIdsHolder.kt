// Stand-in for the host's extension that lists the ids of a plugin's notification balloons for usage statistics.
package com.intellij.internal.statistic.collectors.fus.ui

interface BalloonIdsHolder {
  fun getBalloonIds(): List<String>
}
