package com.jetbrains.rdserver.lux.util

import com.jetbrains.rdserver.lux.awt.LuxWindowWithAdapter
import java.awt.Component
import java.awt.Window
import javax.swing.SwingUtilities

/** Whether this component is shown to the client by mirroring its window (it is in a lux host window). */
fun Component.isUnderDirectTransfer(): Boolean = (this as? Window ?: SwingUtilities.getWindowAncestor(this)) is LuxWindowWithAdapter
