package com.intellij.ide.proxy;

import com.intellij.ide.codewithme.ActionModel;

import java.io.File;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.BiConsumer;

/**
 * Obfuscated class of the part, known from its one caller (ClientSessionBootstrap): the licensing session of a host whose
 * product does not ship the plugin looked up there; beside what a {@link ProjectLicensingSession} takes, it keeps the host's
 * plugins and the product's extra data.
 */
public class mW extends ProjectLicensingSession {
  private final Collection hostPlugins;
  private final Object productData;

  public mW(ActionModel model, Collection hostPlugins, int authorId, String sessionId, Object productData, long key,
            Collection entries, AccountInfoStore store, String ownerName, Future pendingProject, BiConsumer onProjectReady,
            BiConsumer onLicense, File licenseFile) {
    super(model, authorId, sessionId, entries, store, ownerName, key, pendingProject, onProjectReady, onLicense, licenseFile);
    this.hostPlugins = hostPlugins;
    this.productData = productData;
  }

  public Collection hostPlugins() {
    return hostPlugins;
  }

  public Object productData() {
    return productData;
  }
}
