// Stand-in for the host's mark of what works while the indexes are built.
package com.intellij.openapi.project

interface DumbAware
