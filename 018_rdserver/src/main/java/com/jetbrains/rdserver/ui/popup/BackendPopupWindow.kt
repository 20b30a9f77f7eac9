package com.jetbrains.rdserver.ui.popup

import java.awt.Window
import javax.swing.JWindow

/** The window that stands for a backend popup the client shows, owned by the window the popup was shown for. */
class BackendPopupWindow(owner: Window?) : JWindow(owner)
