// Stand-in for the host's information on the running build: a release build, not an early access one.
package com.intellij.openapi.application.impl

class ApplicationInfoImpl : com.intellij.openapi.application.ex.ApplicationInfoEx() {
  val isEAP: Boolean = false
  /** The build, from the system property idea.build.number (product code, dash, components). */
  override fun getBuild(): com.intellij.openapi.util.BuildNumber =
    com.intellij.openapi.util.BuildNumber.fromString(System.getProperty("idea.build.number", "0.0"))
  override fun getVersionName(): String = System.getProperty("idea.product.name", "IDE")
  /** The major release is dated as the build here. */
  override fun getMajorReleaseBuildDate(): java.util.Calendar = builtAt
  /** No subscription form is configured unless the system property idea.subscription.form names one. */
  override fun getSubscriptionFormId(): String? = System.getProperty("idea.subscription.form")
  override fun areSubscriptionTipsAvailable(): Boolean = getSubscriptionFormId() != null
  /** When this build was made: here, when the running stand-in classes were built (the jar's or folder's time). */
  private val builtAt: java.util.Calendar = java.util.Calendar.getInstance().apply {
    timeInMillis = java.io.File(ApplicationInfoImpl::class.java.protectionDomain.codeSource.location.toURI()).lastModified()
  }
  override fun getBuildTime(): java.util.Calendar = builtAt

  companion object {
    private val instance = ApplicationInfoImpl()
    @JvmStatic fun getShadowInstance(): ApplicationInfoImpl = instance
  }
}
