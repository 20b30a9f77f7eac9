// Stand-in for the host's protocol model of UI mirroring (lux): which side lays out a mirrored panel.
package com.jetbrains.rd.ide.model

enum class LuxLayoutSource { Frontend, Backend }
