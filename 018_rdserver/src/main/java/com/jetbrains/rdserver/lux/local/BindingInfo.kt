package com.jetbrains.rdserver.lux.local

import com.jetbrains.rd.ide.model.LxLocalComponent
import javax.swing.JComponent

/** A bound component: the model the client shows and the component of the window it stands for. */
internal class BindingInfo(val localComponent: LxLocalComponent, val hostComponent: JComponent)
