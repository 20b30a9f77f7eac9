// Stand-in for the host's protocol model of a control's visibility.
package com.jetbrains.ide.model.uiautomation

enum class ControlVisibility { Visible, Hidden, Collapsed }
