package com.jetbrains.rdserver.ui.feelLuckUi

/** Marks the UI a client's action shows while it runs (what kind of interaction the client is to expect). */
interface FeelLuckyUiMarker
