// Stand-in for the host's protocol model of the external application window host: a context-menu submenu.
package com.jetbrains.rd.ide.model

class GroupRiderActionDef(val title: String, val children: List<BaseActionDef>) : BaseActionDef()
