// Stand-in for the host's protocol model of UI mirroring (lux): the kind of a mouse event.
package com.jetbrains.rd.ide.model

enum class LxMouseEventType { Pressed, Released, Clicked, Moved, Dragged, Entered, Exited }
