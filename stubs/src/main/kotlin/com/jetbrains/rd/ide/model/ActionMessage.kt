// Stand-in for the host's protocol model of the external application window host: the process asks the IDE to run the action [id] (or, with [contextMenuValues], to show a
// context menu), with the values of the place it was asked from.
package com.jetbrains.rd.ide.model

import java.io.Serializable

class ActionMessage(
  val id: String,
  val intContextValues: List<ActionContextValue<Int>> = emptyList(),
  val stringContextValues: List<ActionContextValue<String>> = emptyList(),
  val booleanContextValues: List<ActionContextValue<Boolean>> = emptyList(),
  val contextMenuValues: ActionContextValue<BaseActionDef>? = null,
) : Serializable
