package com.jetbrains.rdserver.lux.adapter

import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Dialog

/** A mirrored dialog; [isModal] tells whether it blocks the windows below it. */
class LuxDialogAdapter(outerLifetime: Lifetime, model: LxPanel, window: Dialog) : LuxComponentAdapter(outerLifetime, model, window) {
  val isModal: Boolean get() = (window as Dialog).isModal
}
