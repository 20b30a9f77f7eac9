// Stand-in for the host's IDE view: the directories where a new element may be created.
package com.intellij.ide

import com.intellij.psi.PsiDirectory

interface IdeView {
  val directories: Array<PsiDirectory>
}
