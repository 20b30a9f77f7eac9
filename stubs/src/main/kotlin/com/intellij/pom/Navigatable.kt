// Stand-in for the host's navigatable: something the user can navigate to (a file position, a tree node).
package com.intellij.pom

interface Navigatable
