// Stand-in for the host's successful build result.
package com.intellij.build.events

interface SuccessResult : EventResult
