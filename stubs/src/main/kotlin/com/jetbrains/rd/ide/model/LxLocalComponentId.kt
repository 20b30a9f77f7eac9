// Stand-in for the host's protocol model of UI mirroring (lux): the id of a local component within its panel.
package com.jetbrains.rd.ide.model

data class LxLocalComponentId(val id: Int)
