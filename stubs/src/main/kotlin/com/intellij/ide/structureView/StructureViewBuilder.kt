// Stand-in for the host's structure view builder: what a file editor offers the structure tool window.
package com.intellij.ide.structureView

interface StructureViewBuilder
