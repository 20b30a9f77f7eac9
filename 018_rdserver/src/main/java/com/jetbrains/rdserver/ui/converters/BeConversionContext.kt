package com.jetbrains.rdserver.ui.converters

/** Where a Swing component is converted to a backend control: it decides which borders and size constraints go along. */
enum class BeConversionContext { DEFAULT, POPUP, LUX, SCROLL_PANE, TREE_GRID }
