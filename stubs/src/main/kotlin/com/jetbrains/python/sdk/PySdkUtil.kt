// Stand-in for the Python plugin's SDK lookup: the Python interpreter set for a module or for the project.
package com.jetbrains.python.sdk

import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.roots.ProjectRootManager

fun getPythonSdk(module: Module): Sdk? = ModuleRootManager.getInstance(module).sdk

fun getPythonSdk(project: Project): Sdk? = ProjectRootManager.getInstance(project).projectSdk
