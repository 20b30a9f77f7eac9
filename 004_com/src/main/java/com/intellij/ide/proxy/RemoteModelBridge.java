package com.intellij.ide.proxy;

import com.intellij.account.model.Node2;
import com.intellij.ide.codewithme.ActionModel;
import com.intellij.ide.codewithme.Channel;
import com.intellij.ide.codewithme.ComponentSource;
import com.intellij.ide.codewithme.ConsentButton;
import com.intellij.ide.codewithme.ConsentButton.ModelContext;
import com.intellij.ide.codewithme.ConsentFilter;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

final class RemoteModelBridge extends SessionBase implements ModelContext {
  private final Map<ActionModel, Binding> bindings = new HashMap<>();
  private final ConsentFilter descriptor;
  private final ActionModel model;
  @NotNull private final ConsentButton.Result context;
  final ClientInfo clientInfo;

  RemoteModelBridge(ClientInfo clientInfo, @NotNull ActionModel model, ConsentButton.Result result, @NlsContexts.DetailedDescription short targetId, @NlsContexts.DetailedDescription ConsentFilter consentFilter, int loadError, String inlineSharingMode, int initiatedBy) {
    super(clientInfo, inlineSharingMode);
    this.clientInfo = clientInfo;
    // the three key parts are packed into one long from which call arguments are derived
    long key = (long) targetId << 48 | (long) loadError << 32 >>> 16 | (long) initiatedBy << 48 >>> 48;
    this.model = model;
    context = result;
    descriptor = consentFilter;

    for(Binding binding: clientInfo.remoteLocals) {
      bindings.put(binding.providerFingerprint(key ^ 0x7c682b3c58b9L), binding);
    }
  }

  @Override
  public ActionModel lookupDefault(long key) {
    return null;
  }

  @Override
  public boolean isApplicable(long key, ActionModel attachedDescriptor) {
    var binding = bindings.get(attachedDescriptor);
    return binding != null && binding.include(key ^ 0x7b368160c0fL);
  }

  @Override
  public @NotNull Collection filterCollection(long key, ActionModel attachedDescriptor) {
    var binding = bindings.get(attachedDescriptor);
    return binding != null ? binding.filterCollection(key ^ 0x645ea3a99d51L) : List.of();
  }

  @Override
  public String resolveName(long key, ActionModel attachedDescriptor) {
    var binding = bindings.get(attachedDescriptor);
    var providedName = binding != null ? binding.nameSource(key ^ 0x52df10afcc29L).resolveName(key ^ 0x4827995e0502L) : null;
    if (providedName != null) {
      return providedName;
    } else {
      return attachedDescriptor.calculateName(key ^ 0x34a764cc48d1L);
    }
  }

  @Override
  public ActionModel findEntry(long key) {
    return model != null ? model : lookupDefault(key ^ 0x7641996b7930L);
  }

  @Override
  public @NotNull ConsentButton.Result ensureContext(long key) {
    return context;
  }

  @Override
  public Collection getModels(long key) {
    return Collections.unmodifiableCollection(bindings.keySet());
  }

  @Override
  public Channel createHolder(short targetId, int loadError, int initiatedBy, ActionModel attachedDescriptor) {
    long key = (long) targetId << 48 | (long) loadError << 32 >>> 16 | (long) initiatedBy << 48 >>> 48;
    long triggerKey = key ^ 0x3e9072f16668L;
    long retentionKey = key ^ 0x380d9f4e04a5L;
    long retainKey = key ^ 0x4014146d82c6L;
    long channelKey = key ^ 0x5e4ebd5d98d9L;
    var bind = bindings.get(attachedDescriptor);
    if (bind != null) {
      ComponentSource trigger = bind.triggerFor((short) (triggerKey >>> 48), (int) (triggerKey << 16 >>> 32), (int) (triggerKey << 48 >>> 48));
      boolean retained = bind.retention(retentionKey).canRetain(retainKey);
      return new Channel((short) (channelKey >>> 48), attachedDescriptor, (int) (channelKey << 16 >>> 32), trigger, (int) (channelKey << 48 >>> 48), true, retained);
    }
    return null;
  }

  @Override
  public Channel attachHolder(ActionModel activator, long key, ComponentSource via) {
    var task = bindings.get(activator);
    if (task != null) {
      var holder = clientInfo.attachConsent(task, key ^ 0x60e26955bc07L, via, null);
      long bindKey = key ^ 0x79b603c77f52L;
      if (holder.binds((short) (bindKey >>> 48), (int) (bindKey << 16 >>> 32), (int) (bindKey << 48 >>> 48))) {
        task.setForward(via, true, key ^ 0x31145448b8b2L);
        long forwardKey = key ^ 0x8423bea9b4bL;
        clientInfo.setForwardChannel((short) (forwardKey >>> 48), (int) (forwardKey << 16 >>> 32), true, (int) (forwardKey << 48 >>> 48), null);
        clientInfo.setUsageScope(key ^ 0x20aadcca1acL);
      }
    }

    long holderKey = key ^ 0x77ddb2fed85aL;
    return createHolder((short) (holderKey >>> 48), (int) (holderKey << 16 >>> 32), (int) (holderKey << 48 >>> 48), activator);
  }

  @Override
  public void processEntries(short initiatedBy, int value2, int loadError, ActionModel attachedDescriptor) {
    long key = (long) initiatedBy << 48 | (long) value2 << 32 >>> 16 | (long) loadError << 48 >>> 48;
    long clearKey = key ^ 0x3c79588b6e80L;
    var attached = filterCollection(key ^ 0x3c97fdb99a54L, attachedDescriptor);
    try {
      for (Object entry : attached) {
        ComponentSource holder = (ComponentSource) entry;
        try {
          holder.clear((int) (clearKey >>> 32), (int) (clearKey << 32 >>> 32));
        } catch (Throwable startupSuppression) {
          // failures while clearing are ignored
        }
      }
      for (Object entry : attached) {
        ComponentSource holder = (ComponentSource) entry;
        holder.prepare(key ^ 0x93ee8f96e28L);
        Node2 trigger = holder.clientTransport();
        if (trigger != null && !trigger.needsKeepalive(key ^ 0x6b552b6dff34L)) {
          attachHolder(attachedDescriptor, key ^ 0x7581b8d83d75L, holder);
          return;
        }
      }
    }
    finally {
      clientInfo.releaseModels(key ^ 0x778b15149cd9L);
    }
  }

  @Override
  public void scheduleRefresh(long key, boolean usesGuestCredentials) {
    AppExecutorUtil.getAppExecutorService().submit(() -> this.refreshState(usesGuestCredentials));
  }

  private static boolean isEligible(Node2 node) {
    return node instanceof AppInfoRecord ? ((AppInfoRecord)node).matchesHandler(102385854351965L ^ 0x7ef701852d6dL) : true;
  }

  private void refreshState(boolean usesGuestCredentials) {
    long key = 75188202146898L;
    long persistKey = key ^ 0x5a99fe776b84L;
    long captureKey = key ^ 0x1f24de26b0aaL;
    long syncKey = key ^ 0x4599d393504cL;
    clientInfo.bulkCaptureNodes(key ^ 0x1fad53e3624L).lockedCanDsl(key ^ 0x11fd217dba15L);
    if (usesGuestCredentials) {
      clientInfo.persistFields((short) (persistKey >>> 48), (int) (persistKey << 16 >>> 32), (int) (persistKey << 48 >>> 48));
      return;
    }

    try {
      var nodes = clientInfo.captureNodes((short) (captureKey >>> 48), (int) (captureKey << 16 >>> 32), false, (int) (captureKey << 48 >>> 48), (Predicate<Node2>) RemoteModelBridge::isEligible);
      boolean synced = clientInfo.syncRemoteFields((short) (syncKey >>> 48), (int) (syncKey << 16 >>> 32), (int) (syncKey << 48 >>> 48), nodes).applyDslDefaults();
      if (!synced) {
        clientInfo.terminateRemoteSession(key ^ 0xf7d8847cb3fL);
      }
    } finally {
      clientInfo.captureBootstrapLinks(descriptor, key ^ 0x3657edaa86d6L);
    }
  }
}
