// Stand-in for the host's protocol model of where a client's focus is (the editor area, a tool window, …).
package com.jetbrains.codeWithMe.model

abstract class RdFocusLocation
