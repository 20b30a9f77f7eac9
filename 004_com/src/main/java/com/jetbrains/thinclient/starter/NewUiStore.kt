package com.jetbrains.thinclient.starter

import com.intellij.ui.ExperimentalUI

/** Keeps the UI the link asked for (set for this session by premain) as the client's setting. */
internal fun storeNewUiInStart() {
  ExperimentalUI.setNewUI(ExperimentalUI.isNewUI())
}
