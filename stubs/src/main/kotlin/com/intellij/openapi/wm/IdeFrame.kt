// Stand-in for the host's IDE frame: the main window of a project.
package com.intellij.openapi.wm

interface IdeFrame
