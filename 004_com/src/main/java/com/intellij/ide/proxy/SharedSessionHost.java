/*
 * Acts as a session tied to an owning AbstractSession. It answers per-model queries (active and
 * primary session, settings, names, access, matching entries) and creates and releases Channel
 * handles for action models. Almost every member it touches is resolved at run time through
 * ReflectionHelper from a numeric id plus a seed or packed key, then called through invoke, and
 * any throwable is rethrown unchecked via sneakyThrow. Most methods read ClientInfo.getState()
 * once and branch on whether it is null, and the null case takes a shorter route. Lookups for a
 * model compare it with the active session first and otherwise go through a reflectively read
 * container on this object. scheduleStartup hands runDeferredInit to the application executor,
 * which prepares the owner, may cancel, and otherwise starts and finishes the session.
 */
package com.intellij.ide.proxy;

import com.intellij.account.model.Node2;
import com.intellij.ide.codewithme.ActionModel;
import com.intellij.ide.codewithme.Channel;
import com.intellij.ide.codewithme.ComponentSource;
import com.intellij.ide.codewithme.ConsentButton;
import com.intellij.ide.codewithme.ConsentFilter;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

/**
 * The seed given to each override is passed to ReflectionHelper to resolve members. It is also
 * XORed with per-call constants to derive the extra key arguments those members receive.
 */
@SuppressWarnings("ALL")
public class SharedSessionHost extends SessionBase implements ConsentButton.ModelContext {
  /**
   * Set from the sharedSession constructor argument and never reassigned.
   */
  @NlsSafe
  private final String displayName;
  /**
   * The pinned event model passed to the constructor.
   */
  private final ActionModel session;
  /**
   * Settings result supplied by the caller; declared non-null.
   */
  @NotNull
  private final ConsentButton.Result settings;
  /**
   * Consent filter supplied as the consentSettings argument.
   */
  private final ConsentFilter descriptor;
  /**
   * Obtained in the constructor by asking a model object taken from the owner. It is the only
   * final field whose value comes through reflective calls.
   */
  private final ActionModel delegate;
  /**
   * Map keyed by action model, created empty when the instance is built.
   */
  private final Map<ActionModel, Binding> handlers = new HashMap<>();
  /**
   * Package-visible, so other classes in this package can reach the owning session directly.
   */
  final AbstractSession owner;

  /**
   * Copies its arguments into the final fields, derives three keys from seed and fetches the
   * delegate model through the owner. It then walks the owner's bindings and registers each one
   * under the model that binding reports. The seed is passed unchanged to every ReflectionHelper
   * lookup.
   */
  SharedSessionHost(AbstractSession owner,
                    String sharedSession,
                    @NotNull ActionModel pinnedEventModel,
                    long seed,
                    @NotNull ConsentButton.@NlsContexts.DetailedDescription Result settings,
                    @NlsContexts.DetailedDescription ConsentFilter consentSettings,
                    String sessionId) {
    // The owner and session id go to SessionBase before any field of this class is set.
    super(owner, sessionId);
    // Each key is seed XORed with its own constant, so the same seed always yields the same keys.
    long lookupKey = seed ^ 0x17b81bc0d52aL;
    long delegateKey = seed ^ 0x542fd14d0baaL;
    long bindingKey = seed ^ 0x519f2dd32a85L;
    // Read once here and reused as the loop condition below.
    String state = ClientInfo.getState();
    this.owner = owner;
    try {
      displayName = sharedSession;
      session = pinnedEventModel;
      this.settings = settings;
      descriptor = consentSettings;
      // First resolves a model object from the owner, then asks that object for the delegate. The
      // second call is made on the result of the first, so this order is fixed.
      Object ownerModel = invoke(ReflectionHelper.method(-2424141116709372771L, seed), owner,
              ReflectionHelper.args(lookupKey));
      ActionModel delegateModel = (ActionModel) invoke(ReflectionHelper.method(-2432298230121246146L, seed),
              ownerModel, ReflectionHelper.args(delegateKey));
      delegate = delegateModel;
      // The owner's binding collection is read as a field and walked with a reflectively obtained
      // iterator.
      Object bindings = ReflectionHelper.field(-2426857969417088848L, seed).get(owner);
      Iterator iterator = (Iterator) invoke(ReflectionHelper.method(-2389944068836317289L, seed), bindings,
              ReflectionHelper.noArgs());
      // Registers every binding of the owner under its model.
      do {
        boolean hasNext = (Boolean) invoke(ReflectionHelper.method(-2390419360445416526L, seed), iterator,
                ReflectionHelper.noArgs());
        // An empty or exhausted iterator ends the constructor here. Every final field is assigned
        // above, so returning early leaves the object complete.
        if (!hasNext) {
          return;
        }
        Binding binding = (Binding) invoke(ReflectionHelper.method(-2390287588018333359L, seed), iterator,
                ReflectionHelper.noArgs());
        // The target container is read again from this object on each pass rather than cached.
        Object handlerMap = ReflectionHelper.field(-2423834960840850108L, seed).get(this);
        // The model a binding is registered under is asked of the binding itself, using
        // bindingKey.
        Object bindingModel = invoke(ReflectionHelper.method(-2428527893138978553L, seed), binding,
                ReflectionHelper.args(bindingKey));
        // Stores the binding under that model. The loop repeats only while state is non-null, so
        // with a null state at most one binding is registered before the constructor ends.
        invoke(ReflectionHelper.method(-2441935727469631327L, seed), handlerMap,
                ReflectionHelper.args(bindingModel, binding));
      } while (state != null);
    } catch (Throwable t) {
      // Any failure, checked or not, leaves the constructor as the original throwable, unwrapped
      // by invoke and rethrown by sneakyThrow.
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the active model held in a reflectively read field. With a null state the field value
   * is returned as is, even when it is null. With a non-null state, a null field triggers a
   * resolving call on this object with resolveKey. Example: state set and field null gives the
   * resolving call's result; a set field is returned without that call.
   */
  @Override
  public ActionModel getActiveSession(long seed) {
    try {
      long resolveKey = seed ^ 0x7641996b7930L;
      String state = ClientInfo.getState();
      ActionModel active = (ActionModel) ReflectionHelper.field(-4533853293748205692L, seed).get(this);
      if (state == null) return active;
      if (active != null) return active;
      return (ActionModel) invoke(ReflectionHelper.method(-4534962918649938617L, seed), this,
              ReflectionHelper.args(resolveKey));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads one field reflectively and returns it unchanged; no object is created in this method.
   */
  @Override
  @NotNull
  public ConsentButton.Result getOrCreateSettings(long seed) {
    try {
      return (ConsentButton.Result) ReflectionHelper.field(-4565891800840651304L, seed).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads one field reflectively and returns it as the primary session, with no fallback when it
   * is null.
   */
  @Override
  public ActionModel getPrimarySession(long seed) {
    try {
      return (ActionModel) ReflectionHelper.field(-5177633020203823218L, seed).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads a container field and asks it for its values. Those values are passed to a member
   * resolved with a null target, and its result is returned as a Collection.
   */
  @Override
  public Collection collectEntries(long seed) {
    try {
      Object entries = ReflectionHelper.field(-3329130539737969964L, seed).get(this);
      Object values = invoke(ReflectionHelper.method(-3318880359672297703L, seed), entries,
              ReflectionHelper.noArgs());
      // The null target means the resolved member is static.
      return (Collection) invoke(ReflectionHelper.method(-3319003205364016745L, seed), null,
              ReflectionHelper.args(values));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Finds the Channel for a model. With a non-null state, the active model is answered by the
   * primary object's own member, and other models are looked up in this object's binding
   * container. A missing binding yields null. For a found binding, a new Channel is built from the
   * binding's component source, its state flag and three values unpacked from channelKey.
   */
  @Override
  public Channel findHandle(short high, int mid, int low, ActionModel model) {
    try {
      // The three arguments are one packed lookup key.
      long key = (long) high << 48 | (long) mid << 32 >>> 16 | (long) low << 48 >>> 48;
      long activeKey = key ^ 0x5d9fe46ec629L;
      long primaryKey = key ^ 0x37ff7e607541L;
      long sourceKey = key ^ 0x3e9072f16668L;
      // Unpacking reverses the packing: >>>48 gives the top 16 bits, <<16>>>32 the middle 32 bits,
      // and <<48>>>48 the bottom 16 bits. This lets the key be passed as a (short, int, int)
      // triple.
      int sourceHigh = (int) (sourceKey >>> 48);
      int sourceMid = (int) (sourceKey << 16 >>> 32);
      int sourceLow = (int) (sourceKey << 48 >>> 48);
      long stateKey = key ^ 0x380d9f4e04a5L;
      long flagKey = key ^ 0x4014146d82c6L;
      long channelKey = key ^ 0x5e4ebd5d98d9L;
      int channelHigh = (int) (channelKey >>> 48);
      int channelMid = (int) (channelKey << 16 >>> 32);
      int channelLow = (int) (channelKey << 48 >>> 48);
      String state = ClientInfo.getState();
      // With a null state the model argument itself is cast to Binding below, so no container
      // lookup happens on that path.
      Object found = model;
      if (state != null) {
        ActionModel active = (ActionModel) invoke(ReflectionHelper.method(9081993115690631774L, key), this,
                ReflectionHelper.args(activeKey));
        // The active model is answered from the primary object instead of the binding container.
        if (model.equals(active)) {
          Object primary = ReflectionHelper.field(9094563235457346746L, key).get(this);
          return (Channel) invoke(ReflectionHelper.method(9092935014361783542L, key), primary,
                  ReflectionHelper.args(primaryKey));
        }
        Object bindings = ReflectionHelper.field(9095000440386889007L, key).get(this);
        found = invoke(ReflectionHelper.method(9101293719434483316L, key), bindings, ReflectionHelper.args(model));
      }
      Binding binding = (Binding) found;
      if (binding != null) {
        // Only the top 16 bits of channelKey are used as the channel id, narrowed to short.
        short channelId = (short) channelHigh;
        ComponentSource source = (ComponentSource) invoke(ReflectionHelper.method(9093673874630118519L, key),
                binding, ReflectionHelper.args((short) sourceHigh, sourceMid, sourceLow));
        Object bindingState = invoke(ReflectionHelper.method(9082044920568699058L, key), binding,
                ReflectionHelper.args(stateKey));
        boolean bindingFlag = (Boolean) invoke(ReflectionHelper.method(9081883300624145685L, key), bindingState,
                ReflectionHelper.args(flagKey));
        // The sixth argument is fixed to true; the last one is the flag read from the binding's
        // state.
        return new Channel(channelId, model, channelMid, source, channelLow, true, bindingFlag);
      }
      // No binding for the model means no channel: callers get null, not an exception.
      return null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Looks up the model's binding and, for a positive seed, asks the binding whether it is
   * accessible using accessKey. A non-null state with no binding returns false before any call on
   * the binding.
   */
  @Override
  public boolean isAccessible(long seed, ActionModel model) {
    try {
      long accessKey = seed ^ 0x7b368160c0fL;
      String state = ClientInfo.getState();
      Object bindings = ReflectionHelper.field(5622161061953410333L, seed).get(this);
      Binding binding = (Binding) invoke(ReflectionHelper.method(5655475971314083398L, seed), bindings,
              ReflectionHelper.args(model));
      Object result = binding;
      if (seed > 0L) {
        if (state != null && binding == null) {
          return false;
        }
        result = invoke(ReflectionHelper.method(5636842965187242545L, seed), binding,
                ReflectionHelper.args(accessKey));
      }
      return (Boolean) result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Picks an entry for the model and turns it into a Collection. With a null state the entry is
   * the model itself; otherwise the active model uses the owner's entry and other models use a
   * container lookup.
   */
  @Override
  @NotNull
  public Collection listMatching(long seed, ActionModel model) {
    try {
      long activeKey = seed ^ 0x635413f1b952L;
      long entriesKey = seed ^ 0x645ea3a99d51L;
      String state = ClientInfo.getState();
      BindingBase entry;
      if (state == null) {
        Object found = model;
        entry = (BindingBase) found;
      } else {
        ActionModel active = (ActionModel) invoke(ReflectionHelper.method(104293442067627301L, seed), this,
                ReflectionHelper.args(activeKey));
        if (model.equals(active)) {
          // For the active model the entry is a field of the owner session object, not of this
          // one.
          Object ownerSession = ReflectionHelper.field(93836549289694145L, seed).get(this);
          entry = (BindingBase) ReflectionHelper.field(95949659867365349L, seed).get(ownerSession);
        } else {
          Object bindings = ReflectionHelper.field(93678929282816596L, seed).get(this);
          entry = (BindingBase) invoke(ReflectionHelper.method(87104003464079631L, seed), bindings,
                  ReflectionHelper.args(model));
        }
      }
      Collection entries;
      if (seed < 0L) {
        entries = (Collection) (Object) entry;
      } else if (state != null && entry == null) {
        entries = (List) invoke(ReflectionHelper.method(77458215248595716L, seed), null, ReflectionHelper.noArgs());
      } else {
        // Otherwise the entry itself is asked for its entries with entriesKey.
        entries = (Collection) invoke(ReflectionHelper.method(97095929426603603L, seed), entry,
                ReflectionHelper.args(entriesKey));
      }
      return entries;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Attaches a component to the model's entry and returns the resulting Channel. The entry is
   * chosen as in listMatching, but without the null-state shortcut. A BoundComponentSource with a
   * positive seed and non-null state goes through owner checks (permission, known model id,
   * acceptance) and a refresh instead of binding. Other cases bind or resolve a HandleState; when
   * it is ready, the method records, attaches, notifies and refreshes as the branches allow.
   */
  @Override
  public Channel createHandle(ActionModel model, long seed, ComponentSource component) {
    try {
      // Several keys are split into a short and two ints, so they can be passed to members that
      // take a packed triple.
      long activeKey = seed ^ 0x2a4256901e73L;
      long ownerCheckKey = seed ^ 0x41c601aeca66L;
      long modelIdKey = seed ^ 0x6e273b3741afL;
      long acceptKey = seed ^ 0x116a309ca050L;
      int acceptHigh = (int) (acceptKey >>> 48);
      int acceptMid = (int) (acceptKey << 16 >>> 32);
      int acceptLow = (int) (acceptKey << 48 >>> 48);
      long refreshKey = seed ^ 0x20aadcca1acL;
      long bindKey = seed ^ 0x60e26955bc07L;
      long sourceKey = seed ^ 0x61f34a6e0cd1L;
      int sourceHigh = (int) (sourceKey >>> 48);
      int sourceMid = (int) (sourceKey << 16 >>> 32);
      int sourceLow = (int) (sourceKey << 48 >>> 48);
      long resolveKey = seed ^ 0x3e069d0685L;
      int resolveHigh = (int) (resolveKey >>> 48);
      int resolveMid = (int) (resolveKey << 16 >>> 32);
      int resolveLow = (int) (resolveKey << 48 >>> 48);
      long readyKey = seed ^ 0x79b603c77f52L;
      int readyHigh = (int) (readyKey >>> 48);
      int readyMid = (int) (readyKey << 16 >>> 32);
      int readyLow = (int) (readyKey << 48 >>> 48);
      long recordKey = seed ^ 0x5676aeeb0bbaL;
      long attachKey = seed ^ 0x31145448b8b2L;
      long notifyKey = seed ^ 0x8423bea9b4bL;
      int notifyHigh = (int) (notifyKey >>> 48);
      int notifyMid = (int) (notifyKey << 16 >>> 32);
      int notifyLow = (int) (notifyKey << 48 >>> 48);
      long fallbackKey = seed ^ 0x77ddb2fed85aL;
      int fallbackHigh = (int) (fallbackKey >>> 48);
      int fallbackMid = (int) (fallbackKey << 16 >>> 32);
      int fallbackLow = (int) (fallbackKey << 48 >>> 48);
      String state = ClientInfo.getState();
      ActionModel active = (ActionModel) invoke(ReflectionHelper.method(-6461593151601223164L, seed), this,
              ReflectionHelper.args(activeKey));
      // Computed once and reused. It decides where the entry comes from, and later whether a
      // history record is written and whether the attach call is made.
      boolean isActive = model.equals(active);
      BindingBase entry;
      if (isActive) {
        Object ownerSession = ReflectionHelper.field(-6454759090060135200L, seed).get(this);
        entry = (BindingBase) ReflectionHelper.field(-6452065471665071932L, seed).get(ownerSession);
      } else {
        Object bindings = ReflectionHelper.field(-6454334005512307339L, seed).get(this);
        entry = (BindingBase) invoke(ReflectionHelper.method(-6479486105717830098L, seed), bindings,
                ReflectionHelper.args(model));
      }
      // Every path that leaves this block ends in the lookup by packed key below.
      handling:
      {
        Object ownerSession;
        boolean bound;
        resolving:
        {
          // A positive seed with no entry skips all handling and goes straight to the final
          // lookup.
          if (seed > 0L && entry == null) {
            break handling;
          }
          bound = component instanceof BoundComponentSource;
          // This reduces to one rule: only a positive seed with a non-null state continues into
          // the owner checks. Every other case leaves resolving with bound taken from the
          // component type.
          if (seed < 0L || state == null || seed <= 0L) {
            break resolving;
          }
          // Each refusal below ends handling without binding anything.
          if (bound) {
            ownerSession = ReflectionHelper.field(-6454759090060135200L, seed).get(this);
            boolean allowed = (Boolean) invoke(ReflectionHelper.method(-6427533376112298271L, seed), ownerSession,
                    ReflectionHelper.args(ownerCheckKey));
            if (!allowed) {
              break handling;
            }
            // The active model skips the known-model check; any other model needs an id the owner
            // recognises.
            if (!isActive) {
              ownerSession = ReflectionHelper.field(-6454759090060135200L, seed).get(this);
              Object modelId = invoke(ReflectionHelper.method(-6469564705104688244L, seed), model,
                      ReflectionHelper.args(modelIdKey));
              boolean known = (Boolean) invoke(ReflectionHelper.method(-6450549457104124572L, seed), ownerSession,
                      ReflectionHelper.args(modelId));
              if (!known) {
                break handling;
              }
            }
            ownerSession = ReflectionHelper.field(-6454759090060135200L, seed).get(this);
            // Acceptance receives the entry, the packed acceptKey and the application's build
            // time, converted to a Date through its epoch milliseconds.
            boolean accepted = (Boolean) invoke(ReflectionHelper.method(-6449585173134895443L, seed), ownerSession,
                    ReflectionHelper.args(entry, (short) acceptHigh,
                            new Date(ApplicationInfoImpl.getShadowInstance().getBuildTime().toInstant().toEpochMilli()),
                            acceptMid, acceptLow));
            if (!accepted) {
              break handling;
            }
            // After a successful acceptance the owner is refreshed and handling ends, so bound
            // components on this path never reach the HandleState steps below.
            ownerSession = ReflectionHelper.field(-6454759090060135200L, seed).get(this);
            invoke(ReflectionHelper.method(-6454672564118671955L, seed), ownerSession,
                    ReflectionHelper.args(refreshKey));
            break handling;
          }
          // Reached only for an unbound component with a positive seed and non-null state; it
          // falls back to whether the entry itself is a Binding.
          bound = entry instanceof Binding;
        }
        HandleState handleState;
        // A Binding entry is bound directly with bindKey. Any other entry first yields a source
        // object, which the owner resolves together with the component.
        if (bound) {
          ownerSession = ReflectionHelper.field(-6454759090060135200L, seed).get(this);
          handleState = (HandleState) invoke(ReflectionHelper.method(-6461841344052472501L, seed), ownerSession,
                  ReflectionHelper.args((Binding) entry, bindKey, component, null));
        } else {
          ownerSession = ReflectionHelper.field(-6454759090060135200L, seed).get(this);
          Object entrySource = invoke(ReflectionHelper.method(-6453884951409110999L, seed), entry,
                  ReflectionHelper.args((short) sourceHigh, sourceMid, sourceLow));
          handleState = (HandleState) invoke(ReflectionHelper.method(-6451342854898252963L, seed), ownerSession,
                  ReflectionHelper.args((short) resolveHigh, entrySource, resolveMid, component, resolveLow));
        }
        // Readiness is checked with the packed readyKey. If the handle is not ready, nothing more
        // happens before the final lookup.
        boolean ready = (Boolean) invoke(ReflectionHelper.method(-6452286456239226509L, seed), handleState,
                ReflectionHelper.args((short) readyHigh, readyMid, readyLow));
        if (ready) {
          Node2 node = (Node2) invoke(ReflectionHelper.method(-6421581543938307482L, seed), component,
                  ReflectionHelper.noArgs());
          // A negative seed stops after reading the node, without attach, notify or refresh.
          if (seed < 0L) {
            break handling;
          }
          if (state != null) {
            // Here seed is zero or positive. A positive seed always passes; with a zero seed only
            // a non-active model does.
            if (!isActive || seed > 0L) {
              // A history entry with the model id, the node and the current time is written only
              // under three conditions: the model is active, the handle state is the same object
              // as one static HandleState value, and a node exists.
              if (isActive
                      && handleState == (HandleState) ReflectionHelper.field(-6458147789848899351L, seed).get(null)
                      && node != null) {
                ownerSession = ReflectionHelper.field(-6454759090060135200L, seed).get(this);
                Object history = ReflectionHelper.field(-6457529758046653793L, seed).get(ownerSession);
                Object modelId = invoke(ReflectionHelper.method(-6469564705104688244L, seed), model,
                        ReflectionHelper.args(modelIdKey));
                invoke(ReflectionHelper.method(-6453328935150002038L, seed), history,
                        ReflectionHelper.args(recordKey, modelId, node, new Date()));
              }
              // The component is attached to the entry with the flag true and attachKey.
              invoke(ReflectionHelper.method(-6451194352240868837L, seed), entry,
                      ReflectionHelper.args(component, true, attachKey));
            }
            // The owner is notified whenever state is non-null, including when the attach branch
            // was skipped.
            ownerSession = ReflectionHelper.field(-6454759090060135200L, seed).get(this);
            invoke(ReflectionHelper.method(-6457524820536070486L, seed), ownerSession,
                    ReflectionHelper.args((short) notifyHigh, notifyMid, true, notifyLow, null));
          }
          // The refresh runs for every ready handle that got past the negative-seed check,
          // whatever the state.
          ownerSession = ReflectionHelper.field(-6454759090060135200L, seed).get(this);
          invoke(ReflectionHelper.method(-6454672564118671955L, seed), ownerSession,
                  ReflectionHelper.args(refreshKey));
        }
      }
      return (Channel) invoke(ReflectionHelper.method(-6461940948471740074L, seed), this,
              ReflectionHelper.args((short) fallbackHigh, fallbackMid, fallbackLow, model));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the model's display name. Under a non-null state, the active model takes the name
   * stored in a field of this object; other models get it from their binding's source. If a
   * non-null state still leaves the name null, the model itself supplies a default name via
   * defaultNameKey.
   */
  @Override
  public String getName(long seed, ActionModel model) {
    try {
      long activeKey = seed ^ 0x374d6b8f0ea5L;
      long sourceKey = seed ^ 0x52df10afcc29L;
      long nameKey = seed ^ 0x4827995e0502L;
      long defaultNameKey = seed ^ 0x34a764cc48d1L;
      String state = ClientInfo.getState();
      String name = null;
      lookup:
      {
        Object found = model;
        if (state != null) {
          ActionModel active = (ActionModel) invoke(ReflectionHelper.method(-5294594561859302702L, seed), this,
                  ReflectionHelper.args(activeKey));
          if (model.equals(active)) {
            name = (String) ReflectionHelper.field(-5294194624104591154L, seed).get(this);
            break lookup;
          }
          Object bindings = ReflectionHelper.field(-5279480572615725661L, seed).get(this);
          found = invoke(ReflectionHelper.method(-5277619837462176008L, seed), bindings, ReflectionHelper.args(model));
        }
        Binding binding = (Binding) found;
        Object source = binding;
        // With a positive seed the name comes from the binding's source. A missing binding under a
        // non-null state leaves name null for the fallback below.
        if (seed > 0L) {
          if (state != null && binding == null) {
            break lookup;
          }
          source = invoke(ReflectionHelper.method(-5294670283263537090L, seed), binding,
                  ReflectionHelper.args(sourceKey));
        }
        name = (String) invoke(ReflectionHelper.method(-5294129317340986533L, seed), source,
                ReflectionHelper.args(nameKey));
      }
      // A null state returns the name as found, even when it is null; the default is used only
      // when state is non-null.
      if (state == null) return name;
      if (name != null) return name;
      return (String) invoke(ReflectionHelper.method(-5323552627996778059L, seed), model,
              ReflectionHelper.args(defaultNameKey));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Detaches and releases the component sources that match the model. The sources come from a
   * member called on this object with matchKey and the model. One pass detaches each source; then
   * a fresh iterator walks them again, resetting each source and releasing one whose node check
   * fails. A completion member on a field of this object runs after the processing block, and also
   * before any failure is rethrown.
   */
  @Override
  public void releaseResources(short high, int mid, int low, ActionModel model) {
    try {
      // Packed the same way as in findHandle.
      long key = (long) high << 48 | (long) mid << 32 >>> 16 | (long) low << 48 >>> 48;
      long matchKey = key ^ 0x3c97fdb99a54L;
      long detachKey = key ^ 0x3c79588b6e80L;
      // This key is split into two 32-bit halves rather than a short/int/int triple.
      int detachHigh = (int) (detachKey >>> 32);
      int detachLow = (int) (detachKey << 32 >>> 32);
      long resetKey = key ^ 0x93ee8f96e28L;
      long checkKey = key ^ 0x6b552b6dff34L;
      long releaseKey = key ^ 0x7581b8d83d75L;
      long completeKey = key ^ 0x778b15149cd9L;
      String state = ClientInfo.getState();
      processing:
      {
        try {
          Collection sources = (Collection) invoke(ReflectionHelper.method(-7270605815296052560L, key), this,
                  ReflectionHelper.args(matchKey, model));
          Object iterator = (Iterator) invoke(ReflectionHelper.method(-7236082860795145352L, key), sources,
                  ReflectionHelper.noArgs());
          // First pass detaches every source, ignoring failures; the second pass checks and releases them.
          while (true) {
            boolean hasNext = (Boolean) invoke(ReflectionHelper.method(-7235133566203887882L, key), iterator,
                    ReflectionHelper.noArgs());
            Object element = null;
            boolean exhausted;
            // An exhausted iterator is marked, so the next step switches from detaching to the
            // second pass.
            if (hasNext) {
              element = invoke(ReflectionHelper.method(-7235072378644849643L, key), iterator,
                      ReflectionHelper.noArgs());
              exhausted = false;
            } else {
              exhausted = true;
            }
            while (true) {
              Object pending = null;
              boolean checkPending;
              selecting:
              {
                if (!exhausted) {
                  ComponentSource source = (ComponentSource) element;
                  detaching:
                  {
                    // A failing detach is swallowed and the walk moves on to the next source.
                    try {
                      invoke(ReflectionHelper.method(-7270530996008680605L, key), source,
                              ReflectionHelper.args(detachHigh, detachLow));
                    } catch (Throwable ignored) {
                      break detaching;
                    }
                    pending = state;
                    if (mid < 0) {
                      checkPending = true;
                      break selecting;
                    }
                    if (pending == null) {
                      checkPending = false;
                      break selecting;
                    }
                  }
                  // With a non-null state the inner loop is left to fetch the next element, which
                  // the outer loop then detaches.
                  if (state == null) {
                    exhausted = true;
                    continue;
                  }
                  break;
                }
                // The second pass asks the collection for a new iterator, because the first one is
                // used up.
                element = (Iterator) invoke(ReflectionHelper.method(-7236082860795145352L, key), sources,
                        ReflectionHelper.noArgs());
                if (mid < 0) {
                  exhausted = false;
                  continue;
                }
                iterator = element;
                checkPending = false;
              }
              while (true) {
                // pending holds the last hasNext result. When it is true, the next source is
                // fetched, reset with resetKey and asked for its node.
                if (checkPending) {
                  if ((Boolean) pending) {
                    ComponentSource source = (ComponentSource) invoke(
                            ReflectionHelper.method(-7235072378644849643L, key), iterator, ReflectionHelper.noArgs());
                    invoke(ReflectionHelper.method(-7274101499132655131L, key), source, ReflectionHelper.args(resetKey));
                    Node2 node = (Node2) invoke(ReflectionHelper.method(-7236017850484099309L, key), source,
                            ReflectionHelper.noArgs());
                    if (state == null) {
                      return;
                    }
                    checking:
                    {
                      Object check = node;
                      // With a non-negative high, a source without a node is left as it is;
                      // otherwise its node is checked with checkKey.
                      if (high >= 0) {
                        if (node == null) {
                          break checking;
                        }
                        check = invoke(ReflectionHelper.method(-7224344390129721977L, key), node,
                                ReflectionHelper.args(checkKey));
                      }
                      // A failed check releases the source through a member on this object, with
                      // the model and releaseKey. After that one release the walk stops, either by
                      // breaking out or by returning.
                      if (!(Boolean) check) {
                        invoke(ReflectionHelper.method(-7267101144778319872L, key), this,
                                ReflectionHelper.args(model, releaseKey, source));
                        if (mid > 0) {
                          break;
                        }
                        return;
                      }
                    }
                    checkPending = false;
                    continue;
                  }
                  // No more sources: the walk ends and the completion step runs.
                  break;
                }
                pending = invoke(ReflectionHelper.method(-7235133566203887882L, key), iterator,
                        ReflectionHelper.noArgs());
                checkPending = true;
              }
              break processing;
            }
          }
        } catch (Throwable e) {
          // On any failure the completion member runs first, and then the original throwable
          // propagates.
          Object completion = ReflectionHelper.field(-7270670928854005355L, key).get(this);
          invoke(ReflectionHelper.method(-7270762522990931752L, key), completion, ReflectionHelper.args(completeKey));
          throw e;
        }
      }
      // A normal end of processing also runs the completion member with completeKey.
      Object completion = ReflectionHelper.field(-7270670928854005355L, key).get(this);
      invoke(ReflectionHelper.method(-7270762522990931752L, key), completion, ReflectionHelper.args(completeKey));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Does nothing when state is null. Otherwise, when aborted, it completes
   * StartupUtil.isInitialStart with false. It then passes a Runnable calling
   * runDeferredInit(aborted) to a reflectively resolved member of the application executor
   * service.
   */
  @Override
  public void scheduleStartup(long seed, boolean aborted) {
    try {
      String state = ClientInfo.getState();
      CompletableDeferred initialStart = StartupUtil.isInitialStart;
      if (state == null) {
        return;
      }
      // The isCompleted check leaves a deferred that is already completed untouched.
      if (aborted && (seed < 0L || initialStart != null) && !initialStart.isCompleted()) {
        initialStart.complete(false);
      }
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      invoke(ReflectionHelper.method(-2997095670953732246L, seed), executor,
              ReflectionHelper.args((Runnable) () -> runDeferredInit(aborted)));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Prepares the owner and cancels when aborted. Otherwise it checks the channel's node against
   * isSupportedEvent and the owner's registry, then starts the session with filtered events and
   * calls a fallback if the start reports false. Its seed is a constant in this method, so all its
   * members are resolved from that value.
   */
  private void runDeferredInit(boolean aborted) {
    try {
      long seed = 2582318765239L;
      long sessionKey = seed ^ 0x47c1f51beec1L;
      long prepareKey = seed ^ 0x57c6015862f0L;
      long cancelKey = seed ^ 0x1ca2de52b361L;
      int cancelHigh = (int) (cancelKey >>> 48);
      int cancelMid = (int) (cancelKey << 16 >>> 32);
      int cancelLow = (int) (cancelKey << 48 >>> 48);
      long channelKey = seed ^ 0x117f09775e1fL;
      long nodeKey = seed ^ 0x32a8456575e9L;
      int nodeHigh = (int) (nodeKey >>> 48);
      int nodeMid = (int) (nodeKey << 16 >>> 32);
      int nodeLow = (int) (nodeKey << 48 >>> 48);
      long validKey = seed ^ 0x4f89565c3145L;
      long sourceKey = seed ^ 0x52e8c3fa809fL;
      long idKey = seed ^ 0x3f7afedeb2abL;
      long acceptKey = seed ^ 0x1e1a1e58cf6eL;
      long filterKey = seed ^ 0x591ffe03684fL;
      int filterHigh = (int) (filterKey >>> 48);
      int filterMid = (int) (filterKey << 16 >>> 32);
      int filterLow = (int) (filterKey << 48 >>> 48);
      long startKey = seed ^ 0x3a2f3b688a9L;
      int startHigh = (int) (startKey >>> 48);
      int startMid = (int) (startKey << 16 >>> 32);
      int startLow = (int) (startKey << 48 >>> 48);
      long fallbackKey = seed ^ 0x4946a86213daL;
      long finishKey = seed ^ 0x706ccd8f5e33L;
      String state = ClientInfo.getState();
      // The owner is read through the same field id each time it is needed.
      Object ownerSession = ReflectionHelper.field(6154247590370346980L, seed).get(this);
      Object prepared = invoke(ReflectionHelper.method(6148629186760332308L, seed), ownerSession,
              ReflectionHelper.args(sessionKey));
      // The prepared object is set up before any cancel or start decision, so this also happens on
      // the abort path.
      invoke(ReflectionHelper.method(6148740821815188154L, seed), prepared, ReflectionHelper.args(prepareKey));
      // With a non-null state, an abort cancels through the owner using the packed cancelKey and
      // ends here.
      if (state != null && aborted) {
        ownerSession = ReflectionHelper.field(6154247590370346980L, seed).get(this);
        invoke(ReflectionHelper.method(6157877563359952241L, seed), ownerSession,
                ReflectionHelper.args((short) cancelHigh, cancelMid, cancelLow));
        return;
      }
      Predicate predicate = (Predicate<Node2>) SharedSessionHost::isSupportedEvent;
      ownerSession = ReflectionHelper.field(6154247590370346980L, seed).get(this);
      Channel channel = (Channel) invoke(ReflectionHelper.method(6156067440018716584L, seed), ownerSession,
              ReflectionHelper.args(channelKey));
      Node2 node = (Node2) invoke(ReflectionHelper.method(6140598787619461880L, seed), channel,
              ReflectionHelper.args((short) nodeHigh, nodeMid, nodeLow));
      // Starting needs a node that the predicate supports and that is either not valid by validKey
      // or accepted by the owner's registry for the channel source's id. Any other case cancels
      // and returns. Example: node present, supported and valid, but the registry refuses, so the
      // method cancels.
      if (state != null) {
        boolean proceed = false;
        if (node != null) {
          boolean supported = (Boolean) invoke(ReflectionHelper.method(6148563144755938762L, seed), predicate,
                  ReflectionHelper.args(node));
          if (supported) {
            boolean valid = (Boolean) invoke(ReflectionHelper.method(6182560281781769206L, seed), node,
                    ReflectionHelper.args(validKey));
            if (!valid) {
              proceed = true;
            } else {
              ownerSession = ReflectionHelper.field(6154247590370346980L, seed).get(this);
              Object registry = ReflectionHelper.field(6153728793035178395L, seed).get(ownerSession);
              Object source = invoke(ReflectionHelper.method(6128197750090127627L, seed), channel,
                      ReflectionHelper.args(sourceKey));
              Object sourceId = invoke(ReflectionHelper.method(6139299577812842632L, seed), source,
                      ReflectionHelper.args(idKey));
              proceed = (Boolean) invoke(ReflectionHelper.method(6148765707236576667L, seed), registry,
                      ReflectionHelper.args(acceptKey, sourceId, node));
            }
          }
        }
        if (!proceed) {
          ownerSession = ReflectionHelper.field(6154247590370346980L, seed).get(this);
          invoke(ReflectionHelper.method(6157877563359952241L, seed), ownerSession,
                  ReflectionHelper.args((short) cancelHigh, cancelMid, cancelLow));
          return;
        }
      }
      AbstractSession session;
      SharedSessionHost host;
      // The finishing call always runs, also when starting fails.
      finishing:
      {
        Throwable failure;
        failing:
        {
          boolean started;
          try {
            session = (AbstractSession) ReflectionHelper.field(6154247590370346980L, seed).get(this);
            host = this;
            // With a null state the start is skipped and only the finishing call below runs.
            if (state == null) {
              break finishing;
            }
            Object hostOwner = ReflectionHelper.field(6154247590370346980L, seed).get(host);
            // Events are filtered through isSupportedEvent, with the false flag, before the
            // session start call.
            Object filtered = invoke(ReflectionHelper.method(6153625999860047278L, seed), hostOwner,
                    ReflectionHelper.args((short) filterHigh, filterMid, false, filterLow, predicate));
            Object start = invoke(ReflectionHelper.method(6156416951682632816L, seed), session,
                    ReflectionHelper.args((short) startHigh, startMid, startLow, filtered));
            started = (Boolean) invoke(ReflectionHelper.method(6158297547501251162L, seed), start,
                    ReflectionHelper.noArgs());
          } catch (Throwable e) {
            failure = e;
            break failing;
          }
          try {
            // A false start result triggers a fallback member on the owner with fallbackKey.
            if (!started) {
              Object current = ReflectionHelper.field(6154247590370346980L, seed).get(this);
              invoke(ReflectionHelper.method(6148286805831464190L, seed), current, ReflectionHelper.args(fallbackKey));
            }
          } catch (Throwable e) {
            failure = e;
            break failing;
          }
          session = (AbstractSession) ReflectionHelper.field(6154247590370346980L, seed).get(this);
          host = this;
          break finishing;
        }
        // On failure the finishing call targets the owner, read again here, and then the failure
        // is rethrown.
        ownerSession = ReflectionHelper.field(6154247590370346980L, seed).get(this);
        invoke(ReflectionHelper.method(6159078073389223743L, seed), ownerSession,
                ReflectionHelper.args(ReflectionHelper.field(6148333512852880122L, seed).get(this), finishKey));
        throw failure;
      }
      // On the normal path the finishing call receives a field of this instance and finishKey.
      invoke(ReflectionHelper.method(6159078073389223743L, seed), session,
              ReflectionHelper.args(ReflectionHelper.field(6148333512852880122L, seed).get(host), finishKey));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Predicate used by runDeferredInit. With a null state it accepts only AppInfoRecord nodes.
   * Otherwise it accepts every non-record node and lets each record decide through a reflective
   * member with recordKey. Example: a non-record node under a non-null state gives true.
   */
  private static boolean isSupportedEvent(Node2 node) {
    try {
      long seed = 19939282099512L;
      long recordKey = seed ^ 0x31cbe82c3a08L;
      String state = ClientInfo.getState();
      boolean record = node instanceof AppInfoRecord;
      if (state == null) return record;
      if (!record) return true;
      AppInfoRecord appInfo = (AppInfoRecord) node;
      return (Boolean) invoke(ReflectionHelper.method(-7136644798617441311L, seed), appInfo,
              ReflectionHelper.args(recordKey));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Calls a reflectively resolved member and rethrows what the callee itself threw.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    // Exceptions that Method.invoke throws itself, such as IllegalAccessException, are not caught
    // here and reach the caller unchanged.
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable leaves as is. The RuntimeException return
    // type only lets callers write throw sneakyThrow(t); the method never returns normally.
    throw (T) thrown;
  }
}
