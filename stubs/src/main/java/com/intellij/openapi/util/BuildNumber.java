// Stand-in for the host's build number: a product code and dot-separated components, parsed from text such as "IU-251.23774".
package com.intellij.openapi.util;

public class BuildNumber {
  private final String productCode;
  private final String components;

  public BuildNumber(String productCode, String components) {
    this.productCode = productCode;
    this.components = components;
  }

  public static BuildNumber fromString(String text) {
    int dash = text.indexOf('-');
    return dash < 0 ? new BuildNumber("", text) : new BuildNumber(text.substring(0, dash), text.substring(dash + 1));
  }

  public String getProductCode() {
    return productCode;
  }

  public String asStringWithoutProductCodeAndSnapshot() {
    return components.replace(".SNAPSHOT", "");
  }

  @Override
  public String toString() {
    return productCode.isEmpty() ? components : productCode + "-" + components;
  }
}
