// Stand-in for the host's protocol model of UI mirroring (lux): a part of a mirrored window that the client shows with its own control.
package com.jetbrains.rd.ide.model

abstract class LxLocalComponent
