// Stand-in for the host's protocol model of project view drag and drop: where a dropped item goes beside the target.
package com.jetbrains.rd.ide.model

enum class RdDndOrderType { None }
