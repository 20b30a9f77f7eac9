package com.jetbrains.crypto;

/**
 * XmlItem of the part (members as its callers use them): one provider entry of an XML descriptor,
 * its name, client id, client secret and worker address (read through the callers' reflective calls).
 */
public class XmlItem {
  private final String name;
  private final String clientId;
  private final String clientSecret;
  private final String workerUrl;

  public XmlItem(String name, String clientId, String clientSecret, String workerUrl) {
    this.name = name;
    this.clientId = clientId;
    this.clientSecret = clientSecret;
    this.workerUrl = workerUrl;
  }

  public String getName() {
    return name;
  }

  public String getClientId() {
    return clientId;
  }

  public String getClientSecret() {
    return clientSecret;
  }

  public String getWorkerUrl() {
    return workerUrl;
  }
}
