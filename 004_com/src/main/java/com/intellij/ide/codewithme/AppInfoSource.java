/*
 * Callers build an AppInfoRecord through createInfo, read dates by key and obtain a
 * ConditionChecker for node checks.
 */
package com.intellij.ide.codewithme;

import com.intellij.ide.proxy.AppInfoRecord;

import java.util.Date;

/**
 * Where the licensing code reads the application's build facts from.
 */
public interface AppInfoSource {
  AppInfoRecord createInfo(String id, long created, long masked, String firstText, String secondText, int number,
                           String thirdText, String fourthText, String fifthText);

  Date getMajorReleaseDate(long key);

  /**
   * The build date takes its key split into a short and two ints, whereas the release date takes a
   * single long.
   */
  Date getBuildDate(short keyHigh, int keyMiddle, int keyLow);

  ConditionChecker createChecker();
}
