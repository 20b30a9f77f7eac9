// Stand-in for the host's remote control protocol model: the metrics measured for a key.
package com.jetbrains.codeWithMe.model

data class FontMetrics(val key: FontMetricsKey, val advances: CharacterAdvances)
