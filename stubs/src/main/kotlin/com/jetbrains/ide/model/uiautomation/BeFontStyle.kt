// Stand-in for the host's protocol model of the font a text control is shown in.
package com.jetbrains.ide.model.uiautomation

enum class BeFontStyle { PLAIN, MONOSPACE }
