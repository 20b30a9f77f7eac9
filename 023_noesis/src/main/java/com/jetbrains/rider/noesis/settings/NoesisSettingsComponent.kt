/*
 * Builds the settings UI as one DialogPanel, created at construction, with the LSP checkbox on the
 * first row and an indented comment row beneath it.
 */
package com.jetbrains.rider.noesis.settings

import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.rider.noesis.NoesisPluginBundle
import javax.swing.JCheckBox

class NoesisSettingsComponent {
    val panel: DialogPanel
    /**
     * Kept as a public field so callers can read and set its checked state.
     */
    val enableLsp = JCheckBox(NoesisPluginBundle.message("noesis.configurable.enableLsp.settings.label"))

    init {
        panel = panel {
            row {
                cell(enableLsp)
            }
            indent {
                row {
                    comment(NoesisPluginBundle.message("noesis.configurable.settings.label"))
                }
            }
        }
    }
}
