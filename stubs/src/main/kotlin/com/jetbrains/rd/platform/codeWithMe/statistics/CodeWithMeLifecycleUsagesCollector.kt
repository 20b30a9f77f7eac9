// Stand-in for the host's usage statistics of shared sessions: the clicks on the users' circles, each with the user's anonymized id.
package com.jetbrains.rd.platform.codeWithMe.statistics

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.jetbrains.codeWithMe.model.RdUserModel

object CodeWithMeLifecycleUsagesCollector : CounterUsagesCollector() {
  private val GROUP = EventLogGroup("collaboration.lifecycle", 1)
  private val CIRCLE_LEFT_CLICK_START = GROUP.registerEvent("circle.left.click.start", EventFields.AnonymizedId)
  private val CIRCLE_LEFT_CLICK_STOP = GROUP.registerEvent("circle.left.click.stop", EventFields.AnonymizedId)
  private val CIRCLE_RIGHT_CLICK = GROUP.registerEvent("circle.right.click", EventFields.AnonymizedId)

  override fun getGroup(): EventLogGroup = GROUP

  object CodeWithMeLifecycleLogger {
    fun onCircleLeftClickStart(user: RdUserModel) = CIRCLE_LEFT_CLICK_START.log(null, user.userId.clientIdValue)
    fun onCircleLeftClickStop(user: RdUserModel) = CIRCLE_LEFT_CLICK_STOP.log(null, user.userId.clientIdValue)
    fun onCircleRightClick(user: RdUserModel) = CIRCLE_RIGHT_CLICK.log(null, user.userId.clientIdValue)
  }
}
