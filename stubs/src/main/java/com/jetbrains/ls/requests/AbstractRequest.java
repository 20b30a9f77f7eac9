// Stand-in for the licence server client library: what every request to the licence server carries.
package com.jetbrains.ls.requests;

import java.util.Map;

public abstract class AbstractRequest {
  private long timestamp;
  private Map fields;

  protected AbstractRequest() {
  }

  protected AbstractRequest(long timestamp) {
    this.timestamp = timestamp;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public Map getFields() {
    return fields;
  }

  public void setFields(Map fields) {
    this.fields = fields;
  }
}
