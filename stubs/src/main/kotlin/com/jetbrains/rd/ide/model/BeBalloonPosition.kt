// Stand-in for the host's protocol model of where a balloon goes beside its point.
package com.jetbrains.rd.ide.model

enum class BeBalloonPosition { Below, Above, AtLeft, AtRight }
