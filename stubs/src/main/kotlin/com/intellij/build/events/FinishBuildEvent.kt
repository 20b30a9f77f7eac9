// Stand-in for the host's event of a build that finished.
package com.intellij.build.events

interface FinishBuildEvent : FinishEvent
