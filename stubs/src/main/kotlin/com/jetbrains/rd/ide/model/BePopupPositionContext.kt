// Stand-in for the host's protocol model of where the client shows a popup (its kinds are subclasses).
package com.jetbrains.rd.ide.model

abstract class BePopupPositionContext
