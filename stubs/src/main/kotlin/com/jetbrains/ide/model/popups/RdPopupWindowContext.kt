// Stand-in for the host's protocol model of popups: where the client shows a popup (its kinds are subclasses).
package com.jetbrains.ide.model.popups

abstract class RdPopupWindowContext
