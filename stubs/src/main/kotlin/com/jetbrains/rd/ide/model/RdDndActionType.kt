// Stand-in for the host's protocol model of project view drag and drop: which action a drop asks for (copy or move).
package com.jetbrains.rd.ide.model

enum class RdDndActionType { Copy, Move }
