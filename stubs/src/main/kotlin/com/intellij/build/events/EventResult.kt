// Stand-in for the host's result of a build or of a build step.
package com.intellij.build.events

interface EventResult
