// Stand-in for the host's event of a build step that starts.
package com.intellij.build.events

interface StartEvent : BuildEvent
