// Stand-in for the host's protocol model of how a dialog or popup ended.
package com.jetbrains.ide.model.uiautomation

enum class DialogResult { OK, CANCEL, CLOSE }
