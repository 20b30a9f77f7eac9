// Stand-in for the host's protocol model of an icon: the id of an icon the frontend knows.
package com.jetbrains.rd.ide.model

data class IconModel(val id: String)
