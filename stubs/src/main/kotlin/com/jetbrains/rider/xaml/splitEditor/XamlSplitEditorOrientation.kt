// Stand-in for the host's XAML split editor: how code and preview share it (side by side when VERTICAL, stacked when HORIZONTAL).
package com.jetbrains.rider.xaml.splitEditor

enum class XamlSplitEditorOrientation { VERTICAL, HORIZONTAL }
