// Stand-in for the host's trial-survey experiment switch: on when the property idea.trial.survey is true.
package com.intellij.platform.experiment.ab.temporary;

public final class ShowTrialSurveyOption {
  private ShowTrialSurveyOption() {
  }

  public static boolean isTrialSurveyEnabled() {
    return Boolean.getBoolean("idea.trial.survey");
  }
}
