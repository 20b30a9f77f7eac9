// Stand-in for the host's component managers, in part: getService is declared in Java, as the host's is, so that Kotlin callers
// get the service as a platform type (used as it is, or checked for null).
package com.intellij.openapi.components;

import com.intellij.openapi.util.UserDataHolderBase;

public abstract class ServiceLookup extends UserDataHolderBase {
  /** The registered or light service of the class, or null when it is neither. */
  public <T> T getService(Class<T> serviceClass) { return lookUpService(serviceClass); }

  protected abstract <T> T lookUpService(Class<T> serviceClass);
}
