// Stand-in for the host's licensing facade: the confirmation stamps of the licences the IDE holds. The stand-in holds no licence,
// so it hands out no stamp for any product.
package com.intellij.ui

class LicensingFacade {
  fun getConfirmationStamp(productCode: String): String? = null

  companion object {
    private val instance = LicensingFacade()
    @JvmStatic fun getInstance(): LicensingFacade? = instance
  }
}
