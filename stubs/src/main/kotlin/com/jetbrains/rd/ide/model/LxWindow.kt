// Stand-in for the host's protocol model of UI mirroring (lux): a mirrored panel that is a whole window of its own.
package com.jetbrains.rd.ide.model

class LxWindow(location: String) : LxPanel(location)
