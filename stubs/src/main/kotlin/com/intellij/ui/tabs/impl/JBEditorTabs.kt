// Stand-in for the host's editor tabs component.
package com.intellij.ui.tabs.impl

open class JBEditorTabs : JBTabsImpl()
