// Stand-in for the host's protocol model of the external application window host: a context-menu item: the process's action, its title, icon and shortcut.
package com.jetbrains.rd.ide.model

class SingleRiderActionDef(val actionId: String, val title: String, val icon: String? = null, val shortcut: String? = null) : BaseActionDef()
