package com.intellij.survey.model;

/**
 * SurveyResult of the part (members as its callers use them).
 */
public class SurveyResult {
}
