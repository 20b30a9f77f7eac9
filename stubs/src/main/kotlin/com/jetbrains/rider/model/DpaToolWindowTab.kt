// Stand-in for the host's protocol model of the tabs of the dynamic program analysis tool window.
package com.jetbrains.rider.model

enum class DpaToolWindowTab(val title: String) { Issues("Issues"), Memory("Memory Allocation"), Database("Database"), Settings("Settings") }
