// Stand-in for the host's protocol model of UI mirroring (lux): an input event sent by the client for a mirrored window.
package com.jetbrains.rd.ide.model

abstract class LxEvent
