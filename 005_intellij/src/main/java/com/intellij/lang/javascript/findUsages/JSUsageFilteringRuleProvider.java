/*
 * Hides JavaScript dynamic usages from usage views unless the project's find-usages options allow
 * them, and adds a toggle action for this to views on JavaScript dialects. The filtering rule
 * reads isShowDynamicUsages from the shared options on every check. createFilteringActions seeds
 * that flag from the popup setting, lets the action write both flags, and clears the rule flag
 * when the view is disposed. The language comes from the data context first, then from the view's
 * first target element.
 */
package com.intellij.lang.javascript.findUsages;

import com.intellij.icons.AllIcons;
import com.intellij.ide.DataManager;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.psi.PsiElement;
import com.intellij.usages.PsiElementUsageTarget;
import com.intellij.usages.Usage;
import com.intellij.usages.UsageTarget;
import com.intellij.usages.UsageView;
import com.intellij.usages.impl.UsageViewImpl;
import com.intellij.usages.impl.actions.RuleAction;
import com.intellij.usages.rules.UsageFilteringRule;
import com.intellij.usages.rules.UsageFilteringRuleProvider;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Usages filtering rule for Javascript
 */
public class JSUsageFilteringRuleProvider implements UsageFilteringRuleProvider {

  @Override
  public UsageFilteringRule @NotNull [] getActiveRules(@NotNull Project project) {
    return new UsageFilteringRule[]{
      /*
       * Rule decides whether or not JavaScript dynamic usages should be filtered out. The "show dynamic usages" setting
       * is applied.
       */
      new UsageFilteringRule() {
        @Override
        public boolean isVisible(@NotNull Usage usage,
                                 @NotNull UsageTarget @NotNull [] targets) {
          // Options are looked up on every call, so a toggle from the action takes effect on the
          // next visibility check without rebuilding the rule.
          if (JavaScriptFindUsagesConfiguration.getFindUsagesOptions(project, null).isShowDynamicUsages) {
            return true;
          }
          return !JSUsageViewElementsListener.isJavaScriptDynamicUsage(usage, targets);
        }
      }
    };
  }

  @Override
  public AnAction @NotNull [] createFilteringActions(@NotNull UsageView view) {
    DataContext context = DataManager.getInstance().getDataContext();
    Language language = getLanguage(view, context);
    // Non-JavaScript languages, including a null result from getLanguage, get no actions.
    if (!(language instanceof JSLanguageDialect)) {
      return AnAction.EMPTY_ARRAY;
    }
    Project project = context.getData(CommonDataKeys.PROJECT);
    if (project == null) {
      return AnAction.EMPTY_ARRAY;
    }

    JSFindUsagesOptions options = JavaScriptFindUsagesConfiguration.getFindUsagesOptions(project, context);
    // Seeds the flag the rule reads from the remembered toggle, so a view opens with the last
    // chosen state.
    options.isShowDynamicUsages = options.isShowDynamicUsagesInPopup;

    RuleAction showDynamicUsagesAction = new RuleAction(JavaScriptBundle.messagePointer("js.show.dynamic.usages"),
                                                        AllIcons.Actions.DynamicUsages) {
      @Override
      protected boolean getOptionValue(@NotNull AnActionEvent e) {
        return options.isShowDynamicUsagesInPopup;
      }

      @Override
      protected void setOptionValue(@NotNull AnActionEvent e, boolean value) {
        options.isShowDynamicUsagesInPopup = value;
        // Both flags are written: the popup one keeps the choice, the other drives the filtering
        // rule.
        options.isShowDynamicUsages = value;
      }
    };
    // reset when the usage view is disposed
    Disposer.register(view, () -> {
      // Only the rule flag is cleared; the popup toggle keeps its value for the next view.
      options.isShowDynamicUsages = false;
    });

    return new AnAction[]{showDynamicUsagesAction};
  }

  private static @Nullable Language getLanguage(@NotNull UsageView view, @NotNull DataContext context) {
    Language language = context.getData(CommonDataKeys.LANGUAGE);
    if (language != null) {
      return language;
    }

    // fall back to the language of the first usage target's element
    if (view instanceof UsageViewImpl) {
      // Only the first target is consulted; an empty target array yields null here, and the method
      // then returns null.
      UsageTarget target = ArrayUtil.getFirstElement(((UsageViewImpl)view).getTargets());
      if (target instanceof PsiElementUsageTarget) {
        PsiElement element = ((PsiElementUsageTarget)target).getElement();
        if (element != null) {
          return DialectDetector.languageOfElement(element);
        }
      }
    }
    return null;
  }
}
