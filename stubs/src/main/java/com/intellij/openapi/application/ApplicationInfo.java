// Stand-in for the host's information on the running build (the shadow instance of ApplicationInfoImpl).
package com.intellij.openapi.application;

import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.BuildNumber;

public abstract class ApplicationInfo {
  public static ApplicationInfo getInstance() {
    return ApplicationInfoImpl.getShadowInstance();
  }

  public abstract BuildNumber getBuild();

  public abstract String getVersionName();

  public abstract java.util.Calendar getBuildTime();
}
