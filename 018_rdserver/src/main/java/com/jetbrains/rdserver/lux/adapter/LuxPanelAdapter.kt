package com.jetbrains.rdserver.lux.adapter

import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Window

/** A mirrored panel: a component shown by the client in a host window of its own. */
class LuxPanelAdapter(outerLifetime: Lifetime, model: LxPanel, window: Window) : LuxComponentAdapter(outerLifetime, model, window)
