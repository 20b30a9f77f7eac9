/*
 * Supplies the statistics framework, through BalloonIdsHolder, with the balloon ids of
 * CommonNotifications.
 */
package com.intellij.cwm.plugin.common.statistics

import com.intellij.cwm.plugin.common.CommonNotifications
import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder

class CwmBalloonIdsHolder : BalloonIdsHolder {
  override fun getBalloonIds(): List<String> {
    // Each DisplayId constant maps to its value string, in declaration order.
    return CommonNotifications.DisplayId.values().map { it.value }
  }
}
