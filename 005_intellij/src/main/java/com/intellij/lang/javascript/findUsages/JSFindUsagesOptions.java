/*
 * Carries JavaScript-specific find-usages flags alongside the generic options; dynamic usages
 * start hidden and component usages shown.
 */
package com.intellij.lang.javascript.findUsages;

import com.intellij.find.findUsages.FindUsagesOptions;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSFindUsagesOptions extends FindUsagesOptions{
  public boolean isShowDynamicUsages = false;
  /**
   * Toggle state the usage view copies into isShowDynamicUsages, which the filtering rule reads.
   */
  public boolean isShowDynamicUsagesInPopup = false;
  public boolean isExcludeDynamicUsages = true;
  public boolean isShowComponentUsages = true;
  public JSFindUsagesOptions(@NotNull Project project, @Nullable DataContext dataContext) {
    super(project, dataContext);
  }
}
