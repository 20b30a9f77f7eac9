// Stand-in for the host's usage target: what a search looks for.
package com.intellij.usages

interface UsageTarget
