package com.jetbrains.rdserver.lux.adapter

import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Frame

/** A mirrored frame. */
class LuxFrameAdapter(outerLifetime: Lifetime, model: LxPanel, window: Frame) : LuxComponentAdapter(outerLifetime, model, window)
