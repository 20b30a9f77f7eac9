// Stand-in for the host's protocol model of popups: the client shows the popup where it shows popups by default (at its caret).
package com.jetbrains.ide.model.popups

class RdDefaultPopupWindowContext : RdPopupWindowContext()
