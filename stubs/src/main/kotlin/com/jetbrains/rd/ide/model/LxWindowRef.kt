// Stand-in for the host's protocol model of UI mirroring (lux): a reference to a window the client knows.
package com.jetbrains.rd.ide.model

abstract class LxWindowRef
