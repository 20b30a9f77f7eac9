// Stand-in for the host's protocol model of the issues the dynamic program analysis found: how many, how many are new.
package com.jetbrains.rider.model

data class IssueNotificationData(val totalIssues: Int, val newIssues: Int)
