// Stand-in for the host's usage: one place a search found.
package com.intellij.usages

interface Usage
