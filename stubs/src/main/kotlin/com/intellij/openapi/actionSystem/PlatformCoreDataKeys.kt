// Stand-in for the host's core platform data keys.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.module.Module
import java.awt.Component

/**
 * Unlike the platform class, which extends the common keys, this stub offers no keys such as
 * PROJECT or EDITOR.
 */
object PlatformCoreDataKeys {
  @JvmField val MODULE: DataKey<Module> = DataKey.create("module")
  @JvmField val SELECTED_ITEM: DataKey<Any> = DataKey.create("selectedItem")
  @JvmField val SELECTED_ITEMS: DataKey<Array<out Any>> = DataKey.create("selectedItems")
  @JvmField val CONTEXT_COMPONENT: DataKey<Component> = DataKey.create("contextComponent")
}
