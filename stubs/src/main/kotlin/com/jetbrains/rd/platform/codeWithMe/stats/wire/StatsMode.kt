// Stand-in for the host's protocol statistics: how the wire counts traffic, not at all, in total, or for each protocol entity.
package com.jetbrains.rd.platform.codeWithMe.stats.wire

enum class StatsMode { Disabled, Total, PerEntity }
