// Stand-in for the host's text of a declined connection, by the reason the host gave.
package com.jetbrains.thinclient.connection.decline

import com.jetbrains.rd.platform.codeWithMe.model.DeclineReason
import com.jetbrains.thinclient.PlatformFrontendSplitBundle

class DeclineMessage(private val reason: DeclineReason) {
  fun text(): String = PlatformFrontendSplitBundle.message(when (reason) {
    DeclineReason.UserDeclined -> "decline.user.declined"
    DeclineReason.GuestLimitReached -> "decline.guest.limit.reached"
    DeclineReason.OtherControllerLaunched -> "decline.other.controller.launched"
  })
}
