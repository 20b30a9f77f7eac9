// Stand-in for the host's protocol model of project view drag and drop: how a project view node takes drops.
package com.jetbrains.rd.ide.model

enum class RdDndTargetType { Default }
