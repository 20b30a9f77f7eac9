/*
 * Holds the state of one remote session built over a Host and answers the ModelContext queries
 * about it: session model, owner, root node, entries, handles, containment, descriptions, removal
 * and start-up. Almost every step resolves a Method or Field through ReflectionHelper from a fixed
 * id and a seed, and each method derives its own seeds by XORing that seed with fixed constants.
 * The constructor walks the host's handles and passes each with its key to a call on this object.
 * createHandle, contains, resolve and describe first compare the model with the root model.
 * Branches depend on whether ClientInfo.mode() is null and on the sign of the seed.
 */
package com.intellij.ide.proxy;

import com.intellij.account.client.Node2;
import com.intellij.ide.codewithme.ActionModel;
import com.intellij.ide.codewithme.Channel;
import com.intellij.ide.codewithme.ComponentSource;
import com.intellij.ide.codewithme.ConsentFilter;
import com.intellij.ide.codewithme.proxy.ModelContext;
import com.intellij.ide.codewithme.proxy.Result;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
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

import com.jetbrains.codeWithMe.model.ReflectionHelper;

/**
 * Extends SessionBase, which receives the same host and session key; every reflective field read
 * with get(this) reads state of this object, declared here or inherited.
 */
public class RemoteSessionState extends SessionBase implements ModelContext {
  /**
   * Display name taken unchanged from the hostName argument.
   */
  @NlsSafe private final String name;
  /**
   * Set from the constructor argument called owner, an ActionModel; the Result field called owner
   * below comes from the argument called type.
   */
  private final ActionModel key;
  /**
   * Never reassigned after construction, and annotated NotNull like the type argument it copies.
   */
  @NotNull private final Result owner;
  private final ConsentFilter descriptor;
  /**
   * Null when short1 is positive, ClientInfo.mode() is non-null and the host returns no root
   * binding.
   */
  private final ActionModel root;
  /**
   * Starts empty; as a HashMap its ActionModel keys rely on their equals and hashCode.
   */
  private final Map<ActionModel, Binding> bindings = new HashMap<>();
  private final List<ActionModel> items = new ArrayList<>();
  /**
   * The same Host that is passed to the superclass, kept with package visibility.
   */
  final Host host;

  /**
   * Takes three pieces of a 64-bit seed, startIndex, short2 and short1, which are packed before
   * any lookup; short1 also decides below whether a root key is derived from the root binding.
   */
  public RemoteSessionState(Host host,
                            short startIndex,
                            @NotNull String hostName,
                            int short2,
                            @NotNull @NlsContexts.DetailedDescription ActionModel owner,
                            @NotNull Result type,
                            int short1,
                            @NlsContexts.DetailedDescription ConsentFilter descriptor,
                            String sessionKey) {
    super(host, sessionKey);
    this.host = host;
    // Any Throwable from the body, checked or not, leaves through rethrow unchanged.
    try {
      // Call targets are looked up by key through ReflectionHelper; the keys derive from this seed.
      long seed = (long) startIndex << 48 | (long) short2 << 32 >>> 16 | (long) short1 << 48 >>> 48;
      // The packing puts startIndex into bits 48 to 63, the low 32 bits of short2 into bits 16 to
      // 47 and the low 16 bits of short1 into bits 0 to 15; startIndex 1, short2 2 and short1 3
      // give 0x0001000000020003. Every derived seed XORs this value with its own constant.
      long rootSeed = seed ^ 0xdcf38159aedL;
      long keySeed = seed ^ 0x57b27888ffa9L;
      // flag is read once and steers the branches below; only its nullness is ever tested.
      String flag = ClientInfo.mode();
      this.name = hostName;
      this.key = owner;
      this.owner = type;
      this.descriptor = descriptor;
      // The host is asked for the root binding with rootSeed as the sole argument.
      Object[] arguments = ReflectionHelper.args(rootSeed);
      Method method = ReflectionHelper.method(614559879506783688L, seed);
      Binding rootBinding;
      try {
        // A failure inside the invoked method arrives wrapped in InvocationTargetException;
        // rethrowing its target lets the callee's own exception leave the constructor, and the
        // same pattern surrounds every reflective call in this class.
        rootBinding = (Binding) method.invoke(host, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object rootValue = rootBinding;
      ActionModel rootKey;
      // With a positive short1, a non-null flag and no root binding, the root key is left null
      // instead of calling into a null binding.
      if (short1 > 0 && flag != null && rootValue == null) {
        rootKey = null;
      } else {
        if (short1 > 0) {
          // The root binding's key comes from the same lookup key and keySeed that later give each
          // handle its key.
          arguments = ReflectionHelper.args(keySeed);
          method = ReflectionHelper.method(819695345272953899L, seed);
          try {
            rootValue = method.invoke(rootValue, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        rootKey = (ActionModel) rootValue;
      }
      this.root = rootKey;

      // A field of the host is read and asked for an iterator, which the loop below walks.
      Object handles = ReflectionHelper.field(828125382036833692L, seed).get(host);
      arguments = ReflectionHelper.noArgs();
      method = ReflectionHelper.method(862774290769932987L, seed);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(handles, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The loop ends by returning from the constructor once the iterator reports no next element.
      do {
        arguments = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(864550858601590430L, seed);
        boolean hasNext;
        try {
          hasNext = (Boolean) method.invoke(iterator, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          return;
        }
        arguments = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(864682568727891069L, seed);
        Object next;
        try {
          next = method.invoke(iterator, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Binding handle = (Binding) next;
        // Each handle's key is derived with keySeed, exactly as the root key was.
        arguments = ReflectionHelper.args(keySeed);
        method = ReflectionHelper.method(819695345272953899L, seed);
        ActionModel handleKey;
        try {
          handleKey = (ActionModel) method.invoke(handle, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The key and its handle are passed together, key first, to a method on a field of this
        // object.
        Object target = ReflectionHelper.field(612587612433546325L, seed).get(this);
        arguments = ReflectionHelper.args(handleKey, handle);
        method = ReflectionHelper.method(806291983983033741L, seed);
        try {
          method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // handleKey must be non-null here, since equals is called on it; the comparison is against
        // a field of this object.
        boolean isRoot = handleKey.equals((ActionModel) ReflectionHelper.field(612653418621625512L, seed).get(this));
        // A continue jumps to the do-while condition, so the walk goes on only while flag is
        // non-null; handles whose key equals that field skip the extra call below.
        if (flag == null || isRoot) {
          continue;
        }
        // For other handles the key alone goes to a call on another field; its Boolean result is
        // unboxed and dropped, so a null result would throw.
        target = ReflectionHelper.field(612712726535945557L, seed).get(this);
        arguments = ReflectionHelper.args(handleKey);
        method = ReflectionHelper.method(861380458690652692L, seed);
        try {
          ((Boolean) method.invoke(target, arguments)).booleanValue();
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (flag != null);
    } catch (Throwable undeclared) {
      // rethrow throws the original Throwable, so construction fails with the same exception the
      // reflective callee raised.
      throw rethrow(undeclared);
    }
  }

  /**
   * Reports the session as active without consulting any state.
   */
  @Override
  public boolean isActive() {
    return true;
  }

  /**
   * Returns a field of this object when it is non-null or when flag is null; only with a non-null
   * flag and a null field is a value computed by a method on this with sessionSeed, and that value
   * is not stored here.
   */
  @Override
  public ActionModel getSession(long seed) {
    try {
      long sessionSeed = seed ^ 0x7641996b7930L;
      String flag = ClientInfo.mode();
      ActionModel session = (ActionModel) ReflectionHelper.field(-4413044248380398682L, seed).get(this);
      if (flag == null) {
        return session;
      }
      if (session != null) {
        return session;
      }
      Object[] arguments = ReflectionHelper.args(sessionSeed);
      Method method = ReflectionHelper.method(-4404533739179443171L, seed);
      try {
        return (ActionModel) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Reads one field of this object through ReflectionHelper with the caller's seed and returns it
   * as the Result.
   */
  @Override
  @NotNull
  public Result getOwner(long seed) {
    try {
      return (Result) ReflectionHelper.field(-4361858731224612791L, seed).get(this);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Reads one field of this object through ReflectionHelper with the caller's seed and returns it
   * as an ActionModel.
   */
  @Override
  public ActionModel getRootNode(long seed) {
    try {
      return (ActionModel) ReflectionHelper.field(-4904720177527302202L, seed).get(this);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Passes a field of this object to a static method, invoked with a null receiver, and returns
   * its Collection result.
   */
  @Override
  public Collection listEntries(long seed) {
    try {
      Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(-3297603255542355991L, seed).get(this));
      Method method = ReflectionHelper.method(-3319003205364016745L, seed);
      try {
        return (Collection) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Rebuilds a 64-bit seed from three parts as the constructor does, then returns a Channel for
   * the model: the root model is answered by a cached object, other models are looked up for a
   * binding, and a missing binding yields null.
   */
  @Override
  public Channel createHandle(short seedHigh, int seedMid, int seedLow, ActionModel model) {
    try {
      long seed = (long) seedHigh << 48 | (long) seedMid << 32 >>> 16 | (long) seedLow << 48 >>> 48;
      long rootSeed = seed ^ 0x5d9fe46ec629L;
      long cachedSeed = seed ^ 0x37ff7e607541L;
      long sourceKey = seed ^ 0x3e9072f16668L;
      // sourceKey is split back the way the seed was packed: bits 48 to 63, bits 16 to 47 and bits
      // 0 to 15, so 0x0001000000020003 gives 1, 2 and 3.
      int sourceHigh = (int) (sourceKey >>> 48);
      int sourceMid = (int) (sourceKey << 16 >>> 32);
      int sourceLow = (int) (sourceKey << 48 >>> 48);
      long stateSeed = seed ^ 0x380d9f4e04a5L;
      long enabledSeed = seed ^ 0x4014146d82c6L;
      long channelKey = seed ^ 0x5e4ebd5d98d9L;
      // channelKey is split the same way; its high part becomes the Channel's short id and its
      // middle and low parts are passed to the Channel too.
      int channelHigh = (int) (channelKey >>> 48);
      int channelMid = (int) (channelKey << 16 >>> 32);
      int channelLow = (int) (channelKey << 48 >>> 48);
      String flag = ClientInfo.mode();
      Object found = model;
      // Only a non-null flag leads to the root comparison and the binding lookup.
      if (flag != null) {
        Object[] arguments = ReflectionHelper.args(rootSeed);
        Method method = ReflectionHelper.method(9063169039454028548L, seed);
        ActionModel rootModel;
        try {
          rootModel = (ActionModel) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // model must be non-null, as equals is called on it; the root model short-circuits to a
        // call on a cached field with cachedSeed and never reaches the binding path.
        if (model.equals(rootModel)) {
          Object cached = ReflectionHelper.field(9062998111869444031L, seed).get(this);
          arguments = ReflectionHelper.args(cachedSeed);
          method = ReflectionHelper.method(9068329880501819451L, seed);
          try {
            return (Channel) method.invoke(cached, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object lookup = ReflectionHelper.field(9063352800303155474L, seed).get(this);
        arguments = ReflectionHelper.args(model);
        method = ReflectionHelper.method(9101293719434483316L, seed);
        try {
          found = method.invoke(lookup, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Binding binding = (Binding) found;
      // A binding yields a Channel built from three reflective results: a ComponentSource from the
      // binding, a state object from the binding, and that state's Boolean, which becomes the last
      // constructor argument.
      if (binding != null) {
        short channelId = (short) channelHigh;
        Object[] arguments = ReflectionHelper.args((short) sourceHigh, sourceMid, sourceLow);
        Method method = ReflectionHelper.method(9093673874630118519L, seed);
        ComponentSource source;
        try {
          source = (ComponentSource) method.invoke(binding, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = ReflectionHelper.args(stateSeed);
        method = ReflectionHelper.method(9082044920568699058L, seed);
        Object state;
        try {
          state = method.invoke(binding, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = ReflectionHelper.args(enabledSeed);
        method = ReflectionHelper.method(9081883300624145685L, seed);
        boolean enabled;
        try {
          enabled = (Boolean) method.invoke(state, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The sixth Channel argument is the constant true; the others come from channelKey, the
        // model and the calls above.
        return new Channel(channelId, model, channelMid, source, channelLow, true, enabled);
      }
      // No binding for the model means no channel.
      return null;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Answers whether the model is present: with a non-null flag the root model gives false, and
   * otherwise the model's binding is asked with checkSeed.
   */
  @Override
  public boolean contains(long seed, ActionModel model) {
    try {
      long rootSeed = seed ^ 0x5e9bb2e2f61bL;
      long checkSeed = seed ^ 0x7b368160c0fL;
      String flag = ClientInfo.mode();
      Object found = model;
      if (flag != null) {
        Object[] arguments = ReflectionHelper.args(rootSeed);
        Method method = ReflectionHelper.method(5617355688825451318L, seed);
        ActionModel rootModel;
        try {
          rootModel = (ActionModel) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (model.equals(rootModel)) {
          return false;
        }
        Object lookup = ReflectionHelper.field(5617532855506745632L, seed).get(this);
        arguments = ReflectionHelper.args(model);
        method = ReflectionHelper.method(5655475971314083398L, seed);
        try {
          found = method.invoke(lookup, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Binding binding = (Binding) found;
      Object value = binding;
      // For a positive seed with a non-null flag, a missing binding answers false instead of
      // calling into null.
      if (seed > 0L) {
        if (flag != null && value == null) {
          return false;
        }
        Object[] arguments = ReflectionHelper.args(checkSeed);
        Method method = ReflectionHelper.method(5636842965187242545L, seed);
        try {
          value = method.invoke(value, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Unboxing means a null from the check call throws NullPointerException, which rethrow
      // passes on.
      boolean present = (Boolean) value;
      return present;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Looks the model up through an entries field to get a ModelField, then either turns a missing
   * entry into a List from a static no-argument method or asks the entry for its collection with
   * entriesSeed.
   */
  @Override
  @NotNull
  public Collection lookupAll(long seed, ActionModel model) {
    try {
      long entriesSeed = seed ^ 0x645ea3a99d51L;
      String flag = ClientInfo.mode();
      Object entries = ReflectionHelper.field(197104578473490025L, seed).get(this);
      Object[] arguments = ReflectionHelper.args(model);
      Method method = ReflectionHelper.method(87104003464079631L, seed);
      Object found;
      try {
        found = method.invoke(entries, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ModelField entry = (ModelField) found;
      Object value = entry;
      Collection collection;
      // The fallback List is used only when seed is positive, flag is non-null and the entry is
      // null; all three must hold.
      if (seed > 0L && flag != null && value == null) {
        arguments = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(77458215248595716L, seed);
        try {
          collection = (List) method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        if (seed > 0L) {
          arguments = ReflectionHelper.args(entriesSeed);
          method = ReflectionHelper.method(97095929426603603L, seed);
          try {
            value = method.invoke(value, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        collection = (Collection) value;
      }
      return collection;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Runs a chain of reflective steps for the model's binding and the given source, then returns
   * the model's Channel from the lookup at the end. A FourthItemKind source may take a
   * check-and-refresh path, the root model or such a source takes a dispatcher built from a node
   * source, and other models take a dispatcher built from the binding; an accepted dispatcher
   * leads to recording, attaching, notifying and refreshing.
   */
  @Override
  public Channel resolve(ActionModel model, long seed, ComponentSource source) {
    try {
      long rootSeed = seed ^ 0x2a4256901e73L;
      long readySeed = seed ^ 0x41c601aeca66L;
      long idSeed = seed ^ 0x6e273b3741afL;
      long buildSeed = seed ^ 0x3e0a410dcdaaL;
      long refreshSeed = seed ^ 0x20aadcca1acL;
      long nodeKey = seed ^ 0x61f34a6e0cd1L;
      // nodeKey, acceptKey, notifyKey and handleKey are each split into bits 48 to 63, 16 to 47
      // and 0 to 15, the inverse of the seed packing; the high part is passed as a short.
      int nodeHigh = (int) (nodeKey >>> 48);
      int nodeMid = (int) (nodeKey << 16 >>> 32);
      int nodeLow = (int) (nodeKey << 48 >>> 48);
      long specialSeed = seed ^ 0x7224f10abba9L;
      long regularSeed = seed ^ 0x60e26955bc07L;
      long acceptKey = seed ^ 0x79b603c77f52L;
      int acceptHigh = (int) (acceptKey >>> 48);
      int acceptMid = (int) (acceptKey << 16 >>> 32);
      int acceptLow = (int) (acceptKey << 48 >>> 48);
      long recordSeed = seed ^ 0x5676aeeb0bbaL;
      long attachSeed = seed ^ 0x31145448b8b2L;
      long notifyKey = seed ^ 0x8423bea9b4bL;
      int notifyHigh = (int) (notifyKey >>> 48);
      int notifyMid = (int) (notifyKey << 16 >>> 32);
      int notifyLow = (int) (notifyKey << 48 >>> 48);
      long handleKey = seed ^ 0x77ddb2fed85aL;
      int handleHigh = (int) (handleKey >>> 48);
      int handleMid = (int) (handleKey << 16 >>> 32);
      int handleLow = (int) (handleKey << 48 >>> 48);
      String flag = ClientInfo.mode();
      Object[] arguments = ReflectionHelper.args(rootSeed);
      Method method = ReflectionHelper.method(-6513137561709896866L, seed);
      ActionModel rootModel;
      try {
        rootModel = (ActionModel) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // isRoot is computed once and reused both to choose the dispatcher and to decide whether
      // history is recorded.
      boolean isRoot = model.equals(rootModel);
      // Unlike createHandle, the binding is looked up whatever flag is.
      Object lookup = ReflectionHelper.field(-6513040107595738808L, seed).get(this);
      arguments = ReflectionHelper.args(model);
      method = ReflectionHelper.method(-6479486105717830098L, seed);
      Object found;
      try {
        found = method.invoke(lookup, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Binding binding = (Binding) found;
      resolved: {
        // A positive seed with no binding skips every step straight to the final handle lookup.
        if (seed > 0L && binding == null) {
          break resolved;
        }
        // special starts as the source's kind and, when seed is positive and flag non-null, is
        // replaced by isRoot once the source is known not to be a FourthItemKind.
        boolean special = source instanceof FourthItemKind;
        if (seed > 0L && flag != null) {
          // Under a positive seed and non-null flag a FourthItemKind source builds no dispatcher:
          // it must pass three checks on the state field, and only if all pass is that state
          // refreshed before leaving the block.
          if (special) {
            Object state = ReflectionHelper.field(-6513248367236266011L, seed).get(this);
            arguments = ReflectionHelper.args(readySeed);
            method = ReflectionHelper.method(-6427533376112298271L, seed);
            boolean ready;
            try {
              ready = (Boolean) method.invoke(state, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!ready) {
              break resolved;
            }
            // The model's id comes from a call on the model itself with idSeed; the same key is
            // used again when history is recorded.
            state = ReflectionHelper.field(-6513248367236266011L, seed).get(this);
            arguments = ReflectionHelper.args(idSeed);
            method = ReflectionHelper.method(-6469564705104688244L, seed);
            Object id;
            try {
              id = method.invoke(model, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            arguments = ReflectionHelper.args(id);
            method = ReflectionHelper.method(-6514858879928266586L, seed);
            boolean known;
            try {
              known = (Boolean) method.invoke(state, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!known) {
              break resolved;
            }
            state = ReflectionHelper.field(-6513248367236266011L, seed).get(this);
            // The third check receives the binding, the application's build time as a Date made
            // from its epoch milliseconds, and buildSeed.
            arguments = ReflectionHelper.args(binding,
                                              new Date(ApplicationInfoImpl.getShadowInstance().getBuildTime().toInstant().toEpochMilli()),
                                              buildSeed);
            method = ReflectionHelper.method(-6515123097969816612L, seed);
            boolean current;
            try {
              current = (Boolean) method.invoke(state, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!current) {
              break resolved;
            }
            state = ReflectionHelper.field(-6513248367236266011L, seed).get(this);
            // This refresh uses the same key and refreshSeed as the refresh at the end of the
            // accepted path.
            arguments = ReflectionHelper.args(refreshSeed);
            method = ReflectionHelper.method(-6454672564118671955L, seed);
            try {
              method.invoke(state, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            break resolved;
          }
          // Reached only for a source that is not a FourthItemKind, so from here special means the
          // model is the root model.
          special = isRoot;
        }

        Dispatcher dispatcher;
        // The special path asks the binding for a node source from nodeKey's three parts and hands
        // it, with specialSeed and the source, to the state; the regular path hands over the
        // binding itself, regularSeed, the source and a null fourth argument.
        if (special) {
          Object state = ReflectionHelper.field(-6513248367236266011L, seed).get(this);
          arguments = ReflectionHelper.args((short) nodeHigh, nodeMid, nodeLow);
          method = ReflectionHelper.method(-6453884951409110999L, seed);
          Object nodeSource;
          try {
            nodeSource = method.invoke(binding, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = ReflectionHelper.args(nodeSource, specialSeed, source);
          method = ReflectionHelper.method(-6513654726718043981L, seed);
          try {
            dispatcher = (Dispatcher) method.invoke(state, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object state = ReflectionHelper.field(-6513248367236266011L, seed).get(this);
          arguments = ReflectionHelper.args(binding, regularSeed, source, null);
          method = ReflectionHelper.method(-6461841344052472501L, seed);
          try {
            dispatcher = (Dispatcher) method.invoke(state, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        // The dispatcher decides acceptance from acceptKey's parts; a false answer skips every
        // remaining step except the final lookup.
        arguments = ReflectionHelper.args((short) acceptHigh, acceptMid, acceptLow);
        method = ReflectionHelper.method(-6452286456239226509L, seed);
        boolean accepted;
        try {
          accepted = (Boolean) method.invoke(dispatcher, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (accepted) {
          arguments = ReflectionHelper.noArgs();
          method = ReflectionHelper.method(-6421581543938307482L, seed);
          Node2 node;
          try {
            // The node is taken from the source before the seed check, so a source that fails here
            // fails even when seed is negative.
            node = (Node2) method.invoke(source, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A negative seed skips recording, attaching, notifying and refreshing.
          if (seed < 0L) {
            break resolved;
          }
          Object state;
          if (flag != null) {
            attach: {
              // The dispatcher is compared by identity with a static field read with a null
              // receiver; only the root model with that exact dispatcher can record history.
              if (isRoot && dispatcher == (Dispatcher) ReflectionHelper.field(-6458147789848899351L, seed).get(null)) {
                // Seed is at least zero here, so this break happens only for a seed of zero, and
                // it also skips the attach call because that call sits inside the same labelled
                // block.
                if (seed <= 0L) {
                  break attach;
                }
                // A null node records nothing, but the attach call below still runs.
                if (node != null) {
                  state = ReflectionHelper.field(-6513248367236266011L, seed).get(this);
                  Object history = ReflectionHelper.field(-6457529758046653793L, seed).get(state);
                  arguments = ReflectionHelper.args(idSeed);
                  method = ReflectionHelper.method(-6469564705104688244L, seed);
                  Object id;
                  try {
                    id = method.invoke(model, arguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // A history entry takes recordSeed, the model's id, the node and the current
                  // time.
                  arguments = ReflectionHelper.args(recordSeed, id, node, new Date());
                  method = ReflectionHelper.method(-6453328935150002038L, seed);
                  try {
                    method.invoke(history, arguments);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              }
              // The binding receives the source, true as the middle argument, and attachSeed.
              arguments = ReflectionHelper.args(source, true, attachSeed);
              method = ReflectionHelper.method(-6465185275226591913L, seed);
              try {
                method.invoke(binding, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            state = ReflectionHelper.field(-6513248367236266011L, seed).get(this);
            // The notify call receives notifyKey's parts with true between them and null last.
            arguments = ReflectionHelper.args((short) notifyHigh, notifyMid, true, notifyLow, null);
            method = ReflectionHelper.method(-6457524820536070486L, seed);
            try {
              method.invoke(state, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The refresh runs on every accepted path that reaches here, whatever flag is.
          state = ReflectionHelper.field(-6513248367236266011L, seed).get(this);
          arguments = ReflectionHelper.args(refreshSeed);
          method = ReflectionHelper.method(-6454672564118671955L, seed);
          try {
            method.invoke(state, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Every path ends in the same handle lookup for the model.
      arguments = ReflectionHelper.args((short) handleHigh, handleMid, handleLow, model);
      method = ReflectionHelper.method(-6520143241292035330L, seed);
      try {
        return (Channel) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Finds a description for the model: with a non-null flag the root model gives a field of this
   * object, other models give a name through their binding, and with a non-null flag a null result
   * falls back to a string from the model itself.
   */
  @Override
  public String describe(long seed, ActionModel model) {
    try {
      long rootSeed = seed ^ 0x374d6b8f0ea5L;
      long infoSeed = seed ^ 0x52df10afcc29L;
      long nameSeed = seed ^ 0x4827995e0502L;
      long fallbackSeed = seed ^ 0x34a764cc48d1L;
      String flag = ClientInfo.mode();
      String description = null;
      described: {
        Object found = model;
        if (flag != null) {
          Object[] arguments = ReflectionHelper.args(rootSeed);
          Method method = ReflectionHelper.method(-5383293684595291256L, seed);
          ActionModel rootModel;
          try {
            rootModel = (ActionModel) method.invoke(this, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (model.equals(rootModel)) {
            description = (String) ReflectionHelper.field(-5380238805934003676L, seed).get(this);
            break described;
          }
          Object lookup = ReflectionHelper.field(-5383185252913167970L, seed).get(this);
          arguments = ReflectionHelper.args(model);
          method = ReflectionHelper.method(-5277619837462176008L, seed);
          try {
            found = method.invoke(lookup, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Binding binding = (Binding) found;
        Object value = binding;
        // For a non-negative seed the binding is first turned into an info object with infoSeed
        // and the name is read from that; a negative seed reads the name from the binding
        // directly.
        if (seed >= 0L) {
          // A missing binding with a non-null flag leaves description null, which the fallback
          // below then covers.
          if (flag != null && value == null) {
            break described;
          }
          Object[] arguments = ReflectionHelper.args(infoSeed);
          Method method = ReflectionHelper.method(-5294670283263537090L, seed);
          try {
            value = method.invoke(value, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] arguments = ReflectionHelper.args(nameSeed);
        Method method = ReflectionHelper.method(-5294129317340986533L, seed);
        try {
          description = (String) method.invoke(value, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With a null flag the result is returned as is, even when null.
      if (flag == null) {
        return description;
      }
      if (description != null) {
        return description;
      }
      // Example: with a non-null flag, a non-root model with no binding and a non-negative seed
      // arrives here with description null and is described by its own call with fallbackSeed.
      Object[] arguments = ReflectionHelper.args(fallbackSeed);
      Method method = ReflectionHelper.method(-5323552627996778059L, seed);
      try {
        return (String) method.invoke(model, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Prepares the sources of an entity, then walks them again, resetting each and removing the
   * first whose node check answers false; a release call on a registry field follows the loops and
   * also runs before a failure is rethrown.
   */
  @Override
  public void removeAll(short seedHigh, int seedMid, int seedLow, ActionModel entity) {
    try {
      // The seed is packed from its three parts exactly as in the constructor.
      long seed = (long) seedHigh << 48 | (long) seedMid << 32 >>> 16 | (long) seedLow << 48 >>> 48;
      long sourcesSeed = seed ^ 0x3c97fdb99a54L;
      long prepareKey = seed ^ 0x3c79588b6e80L;
      // prepareKey is split differently from the other keys: into its upper and lower 32 bits,
      // both passed as ints.
      int prepareHigh = (int) (prepareKey >>> 32);
      int prepareLow = (int) (prepareKey << 32 >>> 32);
      long resetSeed = seed ^ 0x93ee8f96e28L;
      long checkSeed = seed ^ 0x6b552b6dff34L;
      long removeSeed = seed ^ 0x7581b8d83d75L;
      long releaseSeed = seed ^ 0x778b15149cd9L;
      String flag = ClientInfo.mode();
      try {
        // The sources come from a method on this given sourcesSeed and the entity.
        Object[] arguments = ReflectionHelper.args(sourcesSeed, entity);
        Method method = ReflectionHelper.method(-7428310481983150406L, seed);
        Collection sources;
        try {
          sources = (Collection) method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(-7236082860795145352L, seed);
        Iterator iterator;
        try {
          iterator = (Iterator) method.invoke(sources, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // restart records whether the second pass needs a fresh iterator; it stays true unless the
        // first pass stops after a successful prepare.
        boolean restart = true;
        while (true) {
          arguments = ReflectionHelper.noArgs();
          method = ReflectionHelper.method(-7235133566203887882L, seed);
          boolean hasNext;
          try {
            hasNext = (Boolean) method.invoke(iterator, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!hasNext) {
            break;
          }
          arguments = ReflectionHelper.noArgs();
          method = ReflectionHelper.method(-7235072378644849643L, seed);
          Object next;
          try {
            next = method.invoke(iterator, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ComponentSource source = (ComponentSource) next;
          try {
            arguments = ReflectionHelper.args(prepareHigh, prepareLow);
            method = ReflectionHelper.method(-7270530996008680605L, seed);
            try {
              method.invoke(source, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable ignored) {
            // A source that fails here is skipped.
            if (flag == null) {
              break;
            }
            continue;
          }
          // With a null flag the first pass prepares at most one source; after a successful
          // prepare it keeps the iterator where it is, so the second pass continues from the next
          // source, while a failed prepare stops the pass with restart still true.
          if (flag == null) {
            restart = false;
            break;
          }
        }

        // A fresh iterator over the same sources lets the second pass start again from the first
        // source.
        if (restart) {
          arguments = ReflectionHelper.noArgs();
          method = ReflectionHelper.method(-7236082860795145352L, seed);
          try {
            iterator = (Iterator) method.invoke(sources, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        while (true) {
          arguments = ReflectionHelper.noArgs();
          method = ReflectionHelper.method(-7235133566203887882L, seed);
          boolean hasNext;
          try {
            hasNext = (Boolean) method.invoke(iterator, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!hasNext) {
            break;
          }
          arguments = ReflectionHelper.noArgs();
          method = ReflectionHelper.method(-7235072378644849643L, seed);
          Object next;
          try {
            next = method.invoke(iterator, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ComponentSource componentSource = (ComponentSource) next;
          // Each source is reset with resetSeed before its node is read.
          arguments = ReflectionHelper.args(resetSeed);
          method = ReflectionHelper.method(-7274101499132655131L, seed);
          try {
            method.invoke(componentSource, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          arguments = ReflectionHelper.noArgs();
          method = ReflectionHelper.method(-7236017850484099309L, seed);
          Node2 node;
          try {
            node = (Node2) method.invoke(componentSource, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With a null flag the method returns after the first source is reset, before any node
          // check.
          if (flag == null) {
            return;
          }
          Object check = node;
          // Only a positive seedMid runs the node check, and then a null node moves on to the next
          // source.
          if (seedMid > 0) {
            if (check == null) {
              continue;
            }
            arguments = ReflectionHelper.args(checkSeed);
            method = ReflectionHelper.method(-7224344390129721977L, seed);
            try {
              check = method.invoke(check, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          boolean keep = (Boolean) check;
          // A source whose check answers false is removed through a method on this with the
          // entity, removeSeed and the source; the pass then stops, so at most one source is
          // removed per call.
          if (!keep) {
            arguments = ReflectionHelper.args(entity, removeSeed, componentSource);
            method = ReflectionHelper.method(-7428259098585616105L, seed);
            try {
              method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // A negative seedLow returns right after the removal; otherwise the loop breaks.
            if (seedLow < 0) {
              return;
            }
            break;
          }
        }
      } catch (Throwable failure) {
        // On failure the registry is released with releaseSeed before the same failure is
        // rethrown, so the caller still sees the original exception.
        Object registry = ReflectionHelper.field(-7428337254123865456L, seed).get(this);
        Object[] arguments = ReflectionHelper.args(releaseSeed);
        Method method = ReflectionHelper.method(-7270762522990931752L, seed);
        try {
          method.invoke(registry, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw failure;
      }
      Object registry = ReflectionHelper.field(-7428337254123865456L, seed).get(this);
      Object[] arguments = ReflectionHelper.args(releaseSeed);
      Method method = ReflectionHelper.method(-7270762522990931752L, seed);
      try {
        method.invoke(registry, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * With a null flag nothing happens. Otherwise, for an initial start, an uncompleted
   * StartupUtil.isInitialStart is completed with false, and then initialize is handed to the
   * application executor service through a reflective call.
   */
  @Override
  public void scheduleStart(long seed, boolean initialStart) {
    try {
      String flag = ClientInfo.mode();
      CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
      if (flag == null) {
        return;
      }
      if (initialStart) {
        CompletableDeferred deferred = isInitialStart;
        // The deferred is completed only while still open, so a value set earlier is kept.
        if (seed <= 0L || deferred != null) {
          if (!deferred.isCompleted()) {
            isInitialStart.complete(false);
          }
        }
      }
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      // A method reference to initialize is passed as a Runnable to a method of the app
      // ExecutorService.
      Object[] arguments = ReflectionHelper.args((Runnable) this::initialize);
      Method method = ReflectionHelper.method(-2971053377676472514L, seed);
      try {
        method.invoke(appExecutorService, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Runs the start-up sequence against a host field: opens and begins a progress object, with a
   * non-null flag applies a node filter, checks a binding's readiness, and may hand runStartup to
   * the host; a finishing call follows the guarded block whether it completes, leaves early or
   * throws.
   */
  private void initialize() {
    try {
      // A fixed seed, so every derived key in this method is the same on each run.
      long seed = 96878043942167L;
      long prepareSeed = seed ^ 0x1d84e64ff761L;
      long beginSeed = seed ^ 0xd83120c7b50L;
      long filterKey = seed ^ 0x35aed5771efL;
      int filterHigh = (int) (filterKey >>> 48);
      int filterMid = (int) (filterKey << 16 >>> 32);
      int filterLow = (int) (filterKey << 48 >>> 48);
      long applyKey = seed ^ 0x59e7e0e29109L;
      int applyHigh = (int) (applyKey >>> 48);
      int applyMid = (int) (applyKey << 16 >>> 32);
      int applyLow = (int) (applyKey << 48 >>> 48);
      long cancelSeed = seed ^ 0x1303bb360a7aL;
      long bindingSeed = seed ^ 0x57606caddd54L;
      long stateSeed = seed ^ 0x44c8fb0d365bL;
      long readySeed = seed ^ 0x756932868ad9L;
      long fallbackSeed = seed ^ 0x451cd11fff3bL;
      long runSeed = seed ^ 0x7d2102ec6c22L;
      long finishSeed = seed ^ 0x2a29dedb4793L;
      String flag = ClientInfo.mode();
      // The same field is read for progress, the filter, cancellation, scheduling and finishing.
      Object owningHost = ReflectionHelper.field(5708382925263777089L, seed).get(this);
      Object[] arguments = ReflectionHelper.args(prepareSeed);
      Method method = ReflectionHelper.method(5545070158955335092L, seed);
      Object progress;
      try {
        progress = method.invoke(owningHost, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The progress object is begun before the guarded block, so a failure up to here skips the
      // finishing call.
      arguments = ReflectionHelper.args(beginSeed);
      method = ReflectionHelper.method(5545318132923024154L, seed);
      try {
        method.invoke(progress, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      done: {
        try {
          Host target = (Host) ReflectionHelper.field(5708382925263777089L, seed).get(this);
          if (flag != null) {
            Object filterOwner = ReflectionHelper.field(5708382925263777089L, seed).get(this);
            // The filter is built from filterKey's parts, false, and isSupported as a Predicate
            // over Node2.
            arguments = ReflectionHelper.args((short) filterHigh, filterMid, false, filterLow,
                                              (Predicate<Node2>) RemoteSessionState::isSupported);
            method = ReflectionHelper.method(5532188886615196686L, seed);
            Object filter;
            try {
              filter = method.invoke(filterOwner, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            arguments = ReflectionHelper.args((short) applyHigh, applyMid, applyLow, filter);
            method = ReflectionHelper.method(5534825932585997776L, seed);
            Object outcome;
            try {
              outcome = method.invoke(target, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            arguments = ReflectionHelper.noArgs();
            method = ReflectionHelper.method(5536877468598449146L, seed);
            boolean ok;
            try {
              ok = (Boolean) method.invoke(outcome, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // An unsuccessful outcome cancels through the host field with cancelSeed and leaves
            // the block, skipping the binding check and any start.
            if (!ok) {
              Object canceller = ReflectionHelper.field(5708382925263777089L, seed).get(this);
              arguments = ReflectionHelper.args(cancelSeed);
              method = ReflectionHelper.method(5544845949154241886L, seed);
              try {
                method.invoke(canceller, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              break done;
            }
            // The host field is read again before the binding lookup.
            target = (Host) ReflectionHelper.field(5708382925263777089L, seed).get(this);
          }
          arguments = ReflectionHelper.args(bindingSeed);
          method = ReflectionHelper.method(5710001768856627825L, seed);
          Binding binding;
          try {
            binding = (Binding) method.invoke(target, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          boolean start;
          check: {
            // With a null flag the binding's readiness alone decides start; with a non-null flag a
            // ready binding ends the block without starting, and a missing or unready one falls
            // through to the static fallback.
            if (flag == null || binding != null) {
              arguments = ReflectionHelper.args(stateSeed);
              method = ReflectionHelper.method(5546072414030424652L, seed);
              Object state;
              try {
                state = method.invoke(binding, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              arguments = ReflectionHelper.args(readySeed);
              method = ReflectionHelper.method(5703373828428313570L, seed);
              try {
                start = (Boolean) method.invoke(state, arguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (flag == null) {
                break check;
              }
              if (start) {
                break done;
              }
            }
            // The fallback is a static method called with fallbackSeed; its Boolean decides start.
            arguments = ReflectionHelper.args(fallbackSeed);
            method = ReflectionHelper.method(5709456721144938237L, seed);
            try {
              start = (Boolean) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // A true start passes runStartup as a Runnable, with runSeed, to a method on the host
          // field.
          if (start) {
            Object runner = ReflectionHelper.field(5708382925263777089L, seed).get(this);
            arguments = ReflectionHelper.args((Runnable) this::runStartup, runSeed);
            method = ReflectionHelper.method(5699282273216468006L, seed);
            try {
              method.invoke(runner, arguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable failure) {
          // The finishing call gets the value of another field of this object and finishSeed, then
          // the original failure is rethrown.
          Object finisher = ReflectionHelper.field(5708382925263777089L, seed).get(this);
          arguments = ReflectionHelper.args(ReflectionHelper.field(5703275386681641277L, seed).get(this), finishSeed);
          method = ReflectionHelper.method(5706078075830062628L, seed);
          try {
            method.invoke(finisher, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw failure;
        }
      }
      // Reached after normal completion and after any break out of done, so on those paths the
      // finishing call runs exactly once.
      Object finisher = ReflectionHelper.field(5708382925263777089L, seed).get(this);
      arguments = ReflectionHelper.args(ReflectionHelper.field(5703275386681641277L, seed).get(this), finishSeed);
      method = ReflectionHelper.method(5706078075830062628L, seed);
      try {
        method.invoke(finisher, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Makes one reflective call, with startSeed, on a field of this object; it runs only when
   * initialize schedules it.
   */
  private void runStartup() {
    try {
      long seed = 70459176989093L;
      long startSeed = seed ^ 0x2245aa3b11f5L;
      Object target = ReflectionHelper.field(3713877666669187571L, seed).get(this);
      Object[] arguments = ReflectionHelper.args(startSeed);
      Method method = ReflectionHelper.method(3717523984689614635L, seed);
      try {
        method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Filter predicate that initialize passes to the host. With a null flag it accepts only
   * AppInfoRecord nodes; otherwise every non-record node, null included, is accepted, and a record
   * is accepted only if its check with checkSeed returns true.
   */
  private static boolean isSupported(Node2 node) {
    try {
      long seed = 136897641656039L;
      long checkSeed = seed ^ 0x5f6866b289d7L;
      String flag = ClientInfo.mode();
      boolean isRecord = node instanceof AppInfoRecord;
      if (flag == null) {
        return isRecord;
      }
      if (isRecord) {
        AppInfoRecord record = (AppInfoRecord) node;
        Object[] arguments = ReflectionHelper.args(checkSeed);
        Method method = ReflectionHelper.method(3398781745957050430L, seed);
        boolean supported;
        try {
          supported = (Boolean) method.invoke(record, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!supported) {
          return false;
        }
      }
      return true;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Throws the given Throwable unchanged: the cast to T is erased, and at each call T is inferred
   * as RuntimeException, so checked exceptions pass through without being declared or wrapped. It
   * never returns; the RuntimeException return type only lets callers write throw rethrow(x) so
   * the compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
