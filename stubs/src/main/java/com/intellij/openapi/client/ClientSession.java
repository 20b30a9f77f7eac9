// Stand-in for the host's client session type: a session of one client (application- or project-level) that holds the client's services.
package com.intellij.openapi.client;

public interface ClientSession {
  <T> T getService(Class<T> serviceClass);
}
