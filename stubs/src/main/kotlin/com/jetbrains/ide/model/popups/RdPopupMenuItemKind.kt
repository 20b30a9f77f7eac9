// Stand-in for the host's protocol model of popups: the kind of an intention menu item.
package com.jetbrains.ide.model.popups

enum class RdPopupMenuItemKind { ErrorFix, InspectionFix, Intention, Gutter, Notification, Other }
