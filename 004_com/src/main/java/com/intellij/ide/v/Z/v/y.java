/*
 * Builds a card container. The constructor checks a card list, groups the first H, s and j cards
 * into the map H, takes the first u as the root Z, and then hooks listeners between itself, each
 * card and the rpc peer. Many member calls and field reads go through Method objects from z.d and
 * readable handles from z.c, each chosen by a long constant plus a key. Every reflective call
 * unwraps an InvocationTargetException to its target, so callers see the target's own exception.
 * Keys travel split into a short, an int and an int: each method rebuilds the 48-bit key, XORs it
 * with per-call constants and splits the result again for its callees. Error-message text comes
 * from a packed table, which the static block unpacks once and decrypt decodes entry by entry on
 * demand.
 */
package com.intellij.ide.codewithme.Z.v;

import com.intellij.ide.codewithme.Z.mK;
import com.intellij.ide.codewithme.Z.mg;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * H and Z are final and are assigned once during construction, so no method can replace them
 * afterwards.
 */
public class y extends z implements W {
	/**
	 * Holds one card per group key and is assigned from the LinkedHashMap built by the grouping
	 * method, so iteration follows the order in which the three lookups inserted their groups.
	 */
	private final Map<com.intellij.ide.codewithme.Z.B, q> H;
	/**
	 * Holds the first card in the constructor's list that is assignable to u; if no such card
	 * resolves, construction throws instead of leaving this unset.
	 */
	private final u Z;
	private boolean g;
	/**
	 * Holds the 21 entries unpacked by the static block, still encoded; decrypt reads it by slot
	 * number.
	 */
	private static final String[] encodedStrings;
	/**
	 * Has the same length as encodedStrings. Each slot stays null until decrypt decodes and
	 * interns that entry; after that the cached string is returned.
	 */
	private static final String[] decodedStrings;

	// Unpacks the string table read by decrypt.
	static {
		// There is one slot for each unpacked entry, and count advances once per decoded chunk
		// across both streams.
		String[] strings = new String[21];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		// This is the length of the first chunk in the first stream; every later length is read
		// from the character that follows the previous chunk.
		char chunkLength = '\u0012';
		// Starts at -1 because each pass increments offset before slicing, and that same increment
		// steps over the length character read at the end of the previous chunk.
		int offset = -1;
		segments: while (true) {
			// The first stream XORs with seed 72; the second stream, reached once the first is
			// used up, switches to 81.
			int seed = 72;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			// A phase of -1 marks the first stream and sends its results to the default case; 0
			// marks the second stream and its case 0.
			int phase = -1;
			while (true) {
				int currentPhase = phase;
				int phaseCopy = phase;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int position = 0;
				int limit = charCount;
				char[] buffer = chars;
				int mask = seed;
				int scanning;
				// A chunk of one char or less starts directly at the XOR step. Longer chunks pass
				// through the end-of-chunk test first, which falls through to the XOR while
				// position is below limit.
				if (charCount <= 1) {
					scanning = 0;
				} else {
					scanning = 1;
				}
				while (true) {
					if (scanning != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int maskCopy = mask;
						limit = limitCopy;
						if (limitCopy <= position) {
							// The whole chunk is decoded at this point; interning lets equal
							// entries share one String instance.
							String decoded = new String(buffer).intern();
							int limitSnapshot = limit;
							switch (currentPhase) {
								// Second stream: store the entry, then either read the next chunk
								// length or, when the stream is spent, publish both arrays and
								// leave every loop.
								case 0:
									strings[count++] = decoded;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										break;
									}
									encodedStrings = strings;
									decodedStrings = new String[21];
									break segments;
								// First stream: store the entry and move to the next chunk. When
								// the stream runs out, reset to the second stream with a chunk
								// length of 10 and an offset of -1.
								default:
									strings[count++] = decoded;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										continue segments;
									}
									packed = "";
									packedLength = ""
											.length();
									chunkLength = '\n';
									offset = -1;
									break;
							}
							// Sets the seed, offset and chunk for the next pass over the second
							// stream; phase 0 keeps the later results in case 0.
							seed = 81;
							offset++;
							chunk = packed.substring(offset, offset + chunkLength);
							phase = 0;
							break;
						}
						scanning = 0;
						continue;
					}
					int maskValue = mask;
					char[] target = buffer;
					int index = position;
					while (true) {
						char[] targetChars = target;
						int targetIndex = index;
						int currentMask = maskValue;
						char original = target[index];
						int salt;
						// The salt cycles through seven values by position mod 7. For example,
						// position 8 gives 8 % 7 = 1, so the salt is 60 and that char is XORed
						// with seed ^ 60.
						switch (position % 7) {
							case 0:
								salt = 80;
								break;
							case 1:
								salt = 60;
								break;
							case 2:
								salt = 119;
								break;
							case 3:
								salt = 100;
								break;
							case 4:
								salt = 120;
								break;
							case 5:
								salt = 10;
								break;
							default:
								salt = 32;
								break;
						}
						// Each char is XORed with both the seed and the salt for its position, so
						// the same stored value decodes differently at different positions.
						targetChars[targetIndex] = (char) (original ^ (currentMask ^ salt));
						position++;
						// mask always holds the seed, which is only ever 72 or 81, so control
						// returns to the end-of-chunk test after every single char.
						if (mask != 0) {
							scanning = 1;
							break;
						}
						maskValue = mask;
						target = buffer;
						index = mask;
					}
				}
			}
		}
	}

	/**
	 * Packs cardState, cardIndex and cardCount into one 48-bit key. The super call receives that
	 * key XORed with a constant and split back into short, int and int, plus a static mK value
	 * read through z.c. The body then validates initialCards, builds H, resolves Z, populates from
	 * scenario and rpc, and registers listeners, in that order.
	 */
	public y(@NotNull com.intellij.ide.v.l scenario, @NotNull mg rpc, @NotNull short cardState, int cardIndex, int cardCount, @NotNull List initialCards)
			throws IllegalAccessException {
		super((short) (int) ((((long) cardState << 48 | (long) cardIndex << 32 >>> 16 | (long) cardCount << 48 >>> 48) ^ 0x3bbc9435022eL) >>> 48),
				(int) ((((long) cardState << 48 | (long) cardIndex << 32 >>> 16 | (long) cardCount << 48 >>> 48) ^ 0x3bbc9435022eL) << 16 >>> 32),
				scenario, rpc,
				(mK) com.jetbrains.codeWithMe.model.z.c(5074683878783111644L,
						(long) cardState << 48 | (long) cardIndex << 32 >>> 16 | (long) cardCount << 48 >>> 48).get(null),
				(int) ((((long) cardState << 48 | (long) cardIndex << 32 >>> 16 | (long) cardCount << 48 >>> 48) ^ 0x3bbc9435022eL) << 48 >>> 48));
		// Example: cardState 1, cardIndex 2 and cardCount 3 give 0x0001_0000_0002_0003. The short
		// fills bits 48-63, the low 32 bits of the middle int land in bits 16-47, and the low 16
		// bits of the last int fill bits 0-15; the sign-extension bits of a negative int are
		// shifted out.
		long key = (long) cardState << 48 | (long) cardIndex << 32 >>> 16 | (long) cardCount << 48 >>> 48;
		// Each callee gets its own key, made by XORing the base key with a fixed constant; callees
		// that take three parts get their key split the same way as the super call's argument.
		long validateKey = key ^ 0x668d470f973fL;
		long groupsKey = key ^ 0x228c343a0e43L;
		// Splitting reverses the packing: >>>48 takes bits 48-63, <<16>>>32 takes bits 16-47 and
		// <<48>>>48 takes bits 0-15, so 0x0001_0000_0002_0003 splits into 1, 2 and 3.
		int groupsKeyHigh = (int) (groupsKey >>> 48);
		int groupsKeyMiddle = (int) (groupsKey << 16 >>> 32);
		int groupsKeyLow = (int) (groupsKey << 48 >>> 48);
		long rootKey = key ^ 0x21e596e499e6L;
		long populateKey = key ^ 0x11c5d28a8aa0L;
		int populateKeyHigh = (int) (populateKey >>> 48);
		int populateKeyMiddle = (int) (populateKey << 16 >>> 32);
		int populateKeyLow = (int) (populateKey << 48 >>> 48);
		long listenerKey = key ^ 0x3f6e41ca8ce3L;
		// Uses the same constant as listenerKey, so both subscription calls below receive an
		// identical key.
		long cardListenerKey = key ^ 0x3f6e41ca8ce3L;
		// Read once here; the card loop checks it after every card to decide whether to continue.
		int flow = Q.m();
		try {
			// Sets a boolean field of this instance to false through the z.c handle before any
			// validation or subscription runs.
			com.jetbrains.codeWithMe.model.z.c(5077433479143066049L, key).setBoolean(this, false);
			// The arguments are initialCards and validateKey, which fit the (List, long) form of
			// the validating m below. A failed check reaches the caller as its own
			// IllegalStateException, because the catch rethrows the target exception rather than
			// the reflective wrapper.
			Object[] validateArgs = com.jetbrains.codeWithMe.model.z.a(initialCards, validateKey);
			Method validate = com.jetbrains.codeWithMe.model.z.d(5077652952597430425L, key);
			try {
				validate.invoke(this, validateArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The arguments follow the (short, int, List, int) form of the grouping m below, so
			// groupsKey travels as its three parts.
			Object[] groupsArgs = com.jetbrains.codeWithMe.model.z.a((short) groupsKeyHigh, groupsKeyMiddle, initialCards, groupsKeyLow);
			Method groupsMethod = com.jetbrains.codeWithMe.model.z.d(5077551151917568328L, key);
			Map groups;
			try {
				groups = (Map) groupsMethod.invoke(this, groupsArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// Stores the reference to the returned map; assignment does not copy it.
			H = groups;
			// The arguments follow the (long, List, Class) form of the find-first m below and ask
			// for the first card assignable to u.
			Object[] rootArgs = com.jetbrains.codeWithMe.model.z.a(rootKey, initialCards, u.class);
			Method rootMethod = com.jetbrains.codeWithMe.model.z.d(5077776973949190520L, key);
			Object rootLookup;
			try {
				rootLookup = rootMethod.invoke(this, rootArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The supplier, when called, builds an IllegalStateException whose message places the
			// scenario's string form between two decrypted table entries; String.valueOf turns a
			// null into the text null.
			Object[] resolveArgs = com.jetbrains.codeWithMe.model.z.a((Supplier<IllegalStateException>) () -> {
				long stringKey = 6376381055639L;
				String scenarioText = String.valueOf(scenario);
				return new IllegalStateException(decrypt(-1645321710 - 31491, -1645321710 + -(char) -10990, (int) stringKey) + scenarioText
						+ decrypt(-1645321710 - 31493, 1645321710 + (char) -18702, (int) stringKey));
			});
			Method resolveMethod = com.jetbrains.codeWithMe.model.z.d(5077690115095237964L, key);
			Object root;
			try {
				// This is invoked on the lookup result rather than on this, with the supplier as
				// its only argument.
				root = resolveMethod.invoke(rootLookup, resolveArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The cast throws ClassCastException if the resolved object is not a u.
			Z = (u) root;
			// The arguments follow the (short, l, int, mg, int) form of the second m below, with
			// the key parts placed around scenario and rpc.
			Object[] populateArgs = com.jetbrains.codeWithMe.model.z.a((short) populateKeyHigh, scenario, populateKeyMiddle, rpc, populateKeyLow);
			Method populate = com.jetbrains.codeWithMe.model.z.d(5075638916370113019L, key);
			try {
				populate.invoke(this, populateArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// Registers a Consumer of q that forwards each entry, with a key derived inside the
			// lambda, to a method of this; the (long, q) arguments match v below. Checked
			// exceptions from the reflective call escape through rethrow, since Consumer.accept
			// declares none.
			Object[] listenerArgs = com.jetbrains.codeWithMe.model.z.a(com.jetbrains.codeWithMe.model.z.c(5075619069287962463L,
					key).get(null), (Consumer<q>) entry -> {
				try {
					long lambdaKey = 120721068638913L;
					Object[] lambdaArgs = com.jetbrains.codeWithMe.model.z.a(lambdaKey ^ 0x3cb85c93b391L, entry);
					Method lambdaTarget = com.jetbrains.codeWithMe.model.z.d(-4560354230754025884L, lambdaKey);
					try {
						lambdaTarget.invoke(this, lambdaArgs);
						return;
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}, listenerKey);
			// Uses the same Method constant and key as contextSubscribe further down, so both
			// registrations go through one method of this.
			Method subscribe = com.jetbrains.codeWithMe.model.z.d(5007291464342132998L, key);
			try {
				subscribe.invoke(this, listenerArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// Walks initialCards through three reflective calls. The first returns an Iterator,
			// the second a Boolean that ends the loop when false, and the third the next element,
			// which is cast to q.
			Object[] iteratorArgs = com.jetbrains.codeWithMe.model.z.d();
			Method iteratorMethod = com.jetbrains.codeWithMe.model.z.d(4995429380186520593L, key);
			Iterator iterator;
			try {
				iterator = (Iterator) iteratorMethod.invoke(initialCards, iteratorArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			while (true) {
				Object[] hasNextArgs = com.jetbrains.codeWithMe.model.z.d();
				Method hasNextMethod = com.jetbrains.codeWithMe.model.z.d(4996150344377147444L, key);
				boolean hasNext;
				try {
					hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (!hasNext) {
					break;
				}
				Object[] nextArgs = com.jetbrains.codeWithMe.model.z.d();
				Method nextMethod = com.jetbrains.codeWithMe.model.z.d(4996071021015515863L, key);
				Object next;
				try {
					next = nextMethod.invoke(iterator, nextArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				q card = (q) next;
				// Gives each card a Consumer of eventlog H events. It forwards each event to a
				// method of this, together with a static value and the split parts of a fixed
				// lambda key.
				try {
					Object[] handlerArgs = com.jetbrains.codeWithMe.model.z.a(com.jetbrains.codeWithMe.model.z.c(5065108804306479997L,
							key).get(null), (Consumer<com.intellij.ide.eventlog.H>) handle -> {
						try {
							long lambdaKey = 57026606043336L;
							long derivedKey = lambdaKey ^ 0x75b2c1cca7edL;
							Object[] lambdaArgs = com.jetbrains.codeWithMe.model.z.a((short) (int) (derivedKey >>> 48),
									(int) (derivedKey << 16 >>> 32),
									com.jetbrains.codeWithMe.model.z.c(-7888418851075981391L, lambdaKey).get(null),
									(int) (derivedKey << 48 >>> 48), handle);
							Method lambdaTarget = com.jetbrains.codeWithMe.model.z.d(-7956035881771589778L, lambdaKey);
							try {
								lambdaTarget.invoke(this, lambdaArgs);
								return;
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						} catch (Throwable thrown) {
							throw rethrow(thrown);
						}
					}, cardListenerKey);
					Method handlerMethod = com.jetbrains.codeWithMe.model.z.d(5067689586752194100L, key);
					try {
						handlerMethod.invoke(card, handlerArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					// After each card, when cardState >= 0, a zero flow returns from the
					// constructor at once and skips the context subscription; when cardState < 0,
					// a zero flow breaks out to that subscription. A nonzero flow moves on to the
					// next card in both cases, so with flow 0 only the first card gets a handler.
					int state = flow;
					if (cardState >= 0) {
						if (state == 0) {
							return;
						}
						state = flow;
					}
					if (state != 0) {
						continue;
					}
				} catch (IllegalStateException e) {
					throw passThrough(e);
				}
				break;
			}
			// Subscribes a Consumer of Q contexts that passes each context to every card of
			// initialCards in list order, through a method invoked on the card itself.
			Object[] contextArgs = com.jetbrains.codeWithMe.model.z.a(com.jetbrains.codeWithMe.model.z.c(5065245532882211240L,
					key).get(null), (Consumer<com.intellij.ide.codewithme.Z.Q>) context -> initialCards.forEach((Consumer<q>) entry -> {
				try {
					long lambdaKey = 31387717652089L;
					long derivedKey = lambdaKey ^ 0x5ae34e96f95cL;
					Object[] lambdaArgs = com.jetbrains.codeWithMe.model.z.a((short) (int) (derivedKey >>> 48),
							(int) (derivedKey << 16 >>> 32),
							com.jetbrains.codeWithMe.model.z.c(-3731751336804049963L, lambdaKey).get(null),
							(int) (derivedKey << 48 >>> 48), context);
					Method lambdaTarget = com.jetbrains.codeWithMe.model.z.d(-3735524692070337770L, lambdaKey);
					try {
						lambdaTarget.invoke(entry, lambdaArgs);
						return;
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			}), listenerKey);
			Method contextSubscribe = com.jetbrains.codeWithMe.model.z.d(5007291464342132998L, key);
			try {
				contextSubscribe.invoke(this, contextArgs);
				return;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Validates the card list for the constructor. With a positive key and a zero flow it
	 * requires, in order, that the list's no-argument Boolean query returns false, that some
	 * element is a u and that some element is an s. Each failed step throws an
	 * IllegalStateException whose message places the owner's text between two decrypted entries. A
	 * nonpositive key or a nonzero flow takes shorter paths through these checks.
	 */
	private void m(@NotNull List initialCards, long deleteCardCache) {
		try {
			long ownerKey = deleteCardCache ^ 0x537753302c12L;
			// Comes from Q.v(), unlike the Q.m() used by the constructor; when it is zero, the
			// owner comes from the reflective call below.
			int flow = Q.v();
			Object resolved;
			resolve: {
				try {
					resolved = initialCards;
					if (flow != 0) {
						break resolve;
					}
				} catch (IllegalStateException e) {
					try {
						throw passThrough(e);
					} catch (IllegalStateException inner) {
						throw passThrough(inner);
					}
				}
				// The owner comes from a method of this, called with ownerKey and a static value;
				// in this method it appears only in error messages.
				Object[] ownerArgs = com.jetbrains.codeWithMe.model.z.a(ownerKey,
						com.jetbrains.codeWithMe.model.z.c(-3361600038100823648L, deleteCardCache).get(null));
				Method ownerMethod = com.jetbrains.codeWithMe.model.z.d(-3262493491123593901L, deleteCardCache);
				try {
					resolved = ownerMethod.invoke(this, ownerArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			com.intellij.ide.v.l owner = (com.intellij.ide.v.l) resolved;
			boolean check;
			verified: {
				IllegalStateException failure;
				IllegalStateException rethrown;
				rethrowFailure: {
					int state;
					checkRetained: {
						checkRoot: {
							checkEmpty: {
								IllegalStateException pending;
								try {
									Object[] checkArgs = com.jetbrains.codeWithMe.model.z.d();
									Method checkMethod = com.jetbrains.codeWithMe.model.z.d(-3285092391516365464L, deleteCardCache);
									try {
										// This is the list's no-argument Boolean query; on the
										// main path a true result fails validation.
										check = (Boolean) checkMethod.invoke(initialCards, checkArgs);
									} catch (InvocationTargetException e) {
										throw e.getTargetException();
									}
									state = flow;
									// A nonpositive key skips the failure for a true query and
									// jumps to the last check, with state set from flow.
									if (deleteCardCache <= 0L) {
										break checkRetained;
									}
									if (state != 0) {
										break checkRoot;
									}
									if (!check) {
										break checkEmpty;
									}
								} catch (IllegalStateException e) {
									try {
										throw passThrough(e);
									} catch (IllegalStateException inner) {
										pending = inner;
										throw passThrough(pending);
									}
								}
								// The message is built and thrown inside a try so the catch can
								// pass the same exception to passThrough, which returns it
								// unchanged for the throw below.
								try {
									String ownerText = String.valueOf(owner);
									throw new IllegalStateException(decrypt(-1494329070 + -(char) -23957,
											1494329070 + (char) -12978, (int) deleteCardCache) + ownerText
											+ decrypt(-1494329070 + -(char) -23956, 1494329070 + (char) -24562, (int) deleteCardCache));
								} catch (IllegalStateException e) {
									pending = e;
								}
								throw passThrough(pending);
							}
							// Any element that is an instance of u, including instances of
							// subclasses, satisfies this; ContainerUtil.exists returns false for
							// an empty list.
							check = ContainerUtil.exists(initialCards, item -> item instanceof u);
						}
						try {
							if (deleteCardCache <= 0L) {
								break verified;
							}
							state = flow;
						} catch (IllegalStateException e) {
							failure = e;
							break rethrowFailure;
						}
					}
					checkFound: {
						try {
							if (state != 0) {
								break verified;
							}
							if (check) {
								break checkFound;
							}
						} catch (IllegalStateException e) {
							failure = e;
							break rethrowFailure;
						}
						try {
							String ownerText = String.valueOf(owner);
							throw new IllegalStateException(decrypt(-1494329070 + -(char) -23955, 1494329070 + 27711,
									(int) deleteCardCache) + ownerText
									+ decrypt(-1494329070 + -(char) -23954, 1494329070 + (char) -19978, (int) deleteCardCache));
						} catch (IllegalStateException e) {
							rethrown = e;
							throw passThrough(rethrown);
						}
					}
					// The same test for s; its result feeds the final check after the block.
					check = ContainerUtil.exists(initialCards, item -> item instanceof s);
					break verified;
				}
				try {
					throw passThrough(failure);
				} catch (IllegalStateException e) {
					rethrown = e;
				}
				throw passThrough(rethrown);
			}
			try {
				// Fails unless the last check held, with a message that names the owner.
				if (!check) {
					String ownerText = String.valueOf(owner);
					throw new IllegalStateException(decrypt(-1494329070 + -(char) -23953, -1494329070 - 31846, (int) deleteCardCache) + ownerText
							+ decrypt(-1494329070 + -(char) -23952, -1494329070 + -(char) -29500, (int) deleteCardCache));
				}
				return;
			} catch (IllegalStateException e) {
				throw passThrough(e);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Rebuilds its key from the three parts and connects this instance to rpc (the mg parameter
	 * named initialCards) and to the scenario card. When the middle part is nonnegative, it first
	 * registers a factory that maps a view and a group key to a card. It then registers the
	 * current key set and a static pair. Only when rpc returns scenarioCard as its owner, compared
	 * by reference, does it send the owner label and link listeners between this and each entry.
	 */
	private void m(@NotNull short deleteTags, @NotNull com.intellij.ide.v.l scenarioCard, int compressedCardLabel, @NotNull mg initialCards, int deleteCardCache) {
		try {
			long key = (long) deleteTags << 48 | (long) compressedCardLabel << 32 >>> 16 | (long) deleteCardCache << 48 >>> 48;
			long factoryKey = key ^ 0x60495cf9244dL;
			long registerKey = key ^ 0x3131783cf981L;
			int registerKeyHigh = (int) (registerKey >>> 48);
			int registerKeyMiddle = (int) (registerKey << 16 >>> 32);
			int registerKeyLow = (int) (registerKey << 48 >>> 48);
			long ownerKey = key ^ 0x7859074b0e54L;
			long labelKey = key ^ 0x1a0a8b0672aaL;
			int labelKeyHigh = (int) (labelKey >>> 48);
			int labelKeyMiddle = (int) (labelKey << 16 >>> 32);
			int labelKeyLow = (int) (labelKey << 48 >>> 48);
			long notifyKey = key ^ 0x31e050010aa9L;
			long entriesKey = key ^ 0x5cfcd48e8288L;
			long entryListenerKey = key ^ 0x2eab93400643L;
			long changeListenerKey = key ^ 0x2eab93400643L;
			int flow = Q.m();
			setup: {
				try {
					// A negative middle part skips only the factory registration; the
					// registrations after this block run in every case.
					if (compressedCardLabel < 0) {
						break setup;
					}
				} catch (IllegalStateException e) {
					throw passThrough(e);
				}
				Object[] factoryArgs = com.jetbrains.codeWithMe.model.z.a(com.jetbrains.codeWithMe.model.z.c(-3688402589460652545L,
						key).get(null), factoryKey, com.jetbrains.codeWithMe.model.z.c(-3675646952763815105L, key).get(null),
						com.jetbrains.codeWithMe.model.z.c(-3688026448746665521L, key).get(null),
						(BiFunction<V, com.intellij.ide.codewithme.Z.B, q>) (view, groupKey) -> {
					try {
						long lambdaKey = 15901161893678L;
						long derivedKey = lambdaKey ^ 0x494bc1231063L;
						int lambdaFlow = Q.v();
						Object result;
						resolved: {
							lookup: {
								IllegalStateException pending;
								try {
									Object[] lambdaArgs = com.jetbrains.codeWithMe.model.z.a(derivedKey);
									Method lambdaTarget = com.jetbrains.codeWithMe.model.z.d(3276180978609143965L, lambdaKey);
									try {
										result = lambdaTarget.invoke(view, lambdaArgs);
									} catch (InvocationTargetException e) {
										throw e.getTargetException();
									}
									if (lambdaFlow != 0) {
										break resolved;
									}
									if (result == null) {
										break lookup;
									}
								} catch (IllegalStateException e) {
									try {
										throw passThrough(e);
									} catch (IllegalStateException inner) {
										pending = inner;
										throw passThrough(pending);
									}
								}
								try {
									return (u) com.jetbrains.codeWithMe.model.z.c(3267494795243342860L, lambdaKey).get(this);
								} catch (IllegalStateException e) {
									pending = e;
								}
								throw passThrough(pending);
							}
							Object lookupTable = com.jetbrains.codeWithMe.model.z.c(3268406340052166681L, lambdaKey).get(this);
							Object[] lambdaArgs = com.jetbrains.codeWithMe.model.z.a(groupKey);
							Method lambdaTarget = com.jetbrains.codeWithMe.model.z.d(3353317800157349555L, lambdaKey);
							try {
								result = lambdaTarget.invoke(lookupTable, lambdaArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						}
						return (q) result;
					} catch (Throwable thrown) {
						throw rethrow(thrown);
					}
				});
				Method factoryMethod = com.jetbrains.codeWithMe.model.z.d(-3688181202086531166L, key);
				try {
					factoryMethod.invoke(this, factoryArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			Q sharedState = (Q) com.jetbrains.codeWithMe.model.z.c(-3688105972210217688L, key).get(null);
			// This is the entry table of this. The Set returned from it is copied into a new
			// ArrayList below, so the callee receives the keys present at this moment rather than
			// the live set.
			Object entries = com.jetbrains.codeWithMe.model.z.c(-3687938919665350253L, key).get(this);
			Object[] keysArgs = com.jetbrains.codeWithMe.model.z.d();
			Method keysMethod = com.jetbrains.codeWithMe.model.z.d(-3510899240921245265L, key);
			Set keys;
			try {
				keys = (Set) keysMethod.invoke(entries, keysArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] firstRegisterArgs = com.jetbrains.codeWithMe.model.z.a((short) registerKeyHigh, registerKeyMiddle, sharedState, registerKeyLow, new ArrayList(keys));
			Method firstRegister = com.jetbrains.codeWithMe.model.z.d(-3460384064126697214L, key);
			try {
				firstRegister.invoke(this, firstRegisterArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// Calls the same registering Method with the same key parts as the first call, but
			// passes two static values in place of Q and the key list.
			Object[] secondRegisterArgs = com.jetbrains.codeWithMe.model.z.a((short) registerKeyHigh, registerKeyMiddle,
					com.jetbrains.codeWithMe.model.z.c(-3688026448746665521L, key).get(null), registerKeyLow,
					com.jetbrains.codeWithMe.model.z.c(-3459057601742290496L, key).get(null));
			Method secondRegister = com.jetbrains.codeWithMe.model.z.d(-3460384064126697214L, key);
			try {
				secondRegister.invoke(this, secondRegisterArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The owner is requested from rpc, not from this.
			Object[] ownerArgs = com.jetbrains.codeWithMe.model.z.a(ownerKey);
			Method ownerMethod = com.jetbrains.codeWithMe.model.z.d(-3682676879829606916L, key);
			com.intellij.ide.v.l currentOwner;
			try {
				currentOwner = (com.intellij.ide.v.l) ownerMethod.invoke(initialCards, ownerArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// Reference comparison: an equal but distinct owner object skips the label and
			// listener setup, and the method simply ends.
			if (scenarioCard == currentOwner) {
				Object[] labelArgs = com.jetbrains.codeWithMe.model.z.a((short) labelKeyHigh, labelKeyMiddle, labelKeyLow);
				Method labelMethod = com.jetbrains.codeWithMe.model.z.d(-3681818388737709260L, key);
				String label;
				try {
					label = (String) labelMethod.invoke(initialCards, labelArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object iterationSource;
				select: {
					try {
						iterationSource = label;
						if (compressedCardLabel <= 0) {
							break select;
						}
						// A non-null label is sent once through a method of this, together with a
						// static value, notifyKey and an empty x array.
						if (iterationSource != null) {
							Object[] notifyArgs = com.jetbrains.codeWithMe.model.z.a(com.jetbrains.codeWithMe.model.z.c(-3688987797265259410L,
									key).get(null), notifyKey, label, new x[0]);
							Method notifyMethod = com.jetbrains.codeWithMe.model.z.d(-3676189319480673285L, key);
							try {
								notifyMethod.invoke(this, notifyArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						}
					} catch (IllegalStateException e) {
						throw passThrough(e);
					}
					// The iteration source becomes the result of a method of this called with
					// entriesKey, which is the single-long form of allEntries below.
					Object[] entriesArgs = com.jetbrains.codeWithMe.model.z.a(entriesKey);
					Method entriesMethod = com.jetbrains.codeWithMe.model.z.d(-3687990205786133864L, key);
					try {
						iterationSource = entriesMethod.invoke(this, entriesArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				Object[] iteratorArgs = com.jetbrains.codeWithMe.model.z.d();
				Method iteratorMethod = com.jetbrains.codeWithMe.model.z.d(-3462347512036477263L, key);
				Object iterable = iterationSource;
				Iterator iterator;
				try {
					iterator = (Iterator) iteratorMethod.invoke(iterable, iteratorArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				// Each entry gets two listeners for mC changes. One is registered on this and
				// forwards changes to the entry; the other is registered on the entry and forwards
				// changes to this.
				do {
					Object[] hasNextArgs = com.jetbrains.codeWithMe.model.z.d();
					Method hasNextMethod = com.jetbrains.codeWithMe.model.z.d(-3461590801287402860L, key);
					boolean hasNext;
					try {
						hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					// Returns when the iterator is exhausted. Because the do-while repeats only
					// while flow is nonzero, a zero flow sets up listeners for the first entry
					// only.
					if (!hasNext) {
						return;
					}
					Object[] nextArgs = com.jetbrains.codeWithMe.model.z.d();
					Method nextMethod = com.jetbrains.codeWithMe.model.z.d(-3461704770001418121L, key);
					Object next;
					try {
						next = nextMethod.invoke(iterator, nextArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					q entry = (q) next;
					Object[] entryListenerArgs = com.jetbrains.codeWithMe.model.z.a(com.jetbrains.codeWithMe.model.z.c(-3688987797265259410L,
							key).get(null), (Consumer<mC>) change -> {
						try {
							long lambdaKey = 118851825487402L;
							long derivedKey = lambdaKey ^ 0x2a771382f90fL;
							Object[] lambdaArgs = com.jetbrains.codeWithMe.model.z.a((short) (int) (derivedKey >>> 48),
									(int) (derivedKey << 16 >>> 32),
									com.jetbrains.codeWithMe.model.z.c(-3728964673886821152L, lambdaKey).get(null),
									(int) (derivedKey << 48 >>> 48), change);
							Method lambdaTarget = com.jetbrains.codeWithMe.model.z.d(-3712179396209642683L, lambdaKey);
							try {
								lambdaTarget.invoke(entry, lambdaArgs);
								return;
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						} catch (Throwable thrown) {
							throw rethrow(thrown);
						}
					}, entryListenerKey);
					Method entryListenerMethod = com.jetbrains.codeWithMe.model.z.d(-3468500915701427290L, key);
					try {
						entryListenerMethod.invoke(this, entryListenerArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					Object[] changeListenerArgs = com.jetbrains.codeWithMe.model.z.a(com.jetbrains.codeWithMe.model.z.c(-3688987797265259410L,
							key).get(null), (Consumer<mC>) change -> {
						try {
							long lambdaKey = 31447697584833L;
							long derivedKey = lambdaKey ^ 0x5af6b783c5e4L;
							Object[] lambdaArgs = com.jetbrains.codeWithMe.model.z.a((short) (int) (derivedKey >>> 48),
									(int) (derivedKey << 16 >>> 32),
									com.jetbrains.codeWithMe.model.z.c(-1104649768203724789L, lambdaKey).get(null),
									(int) (derivedKey << 48 >>> 48), change);
							Method lambdaTarget = com.jetbrains.codeWithMe.model.z.d(-891901014348563097L, lambdaKey);
							try {
								lambdaTarget.invoke(this, lambdaArgs);
								return;
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
						} catch (Throwable thrown) {
							throw rethrow(thrown);
						}
					}, changeListenerKey);
					Method changeListenerMethod = com.jetbrains.codeWithMe.model.z.d(-3678283034642805612L, key);
					try {
						changeListenerMethod.invoke(entry, changeListenerArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} while (flow != 0);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Returns a new list holding a single value read from one field of this, followed by the
	 * elements returned by a no-argument call on the collection held in another field. The
	 * capacity is the collection's size plus one for the leading value; for three entries it
	 * allocates 4.
	 */
	@NotNull
	private List allEntries(long key) {
		try {
			Object entries = com.jetbrains.codeWithMe.model.z.c(5645706246495193883L, key).get(this);
			Object[] sizeArgs = com.jetbrains.codeWithMe.model.z.d();
			Method sizeMethod = com.jetbrains.codeWithMe.model.z.d(5632687051277959965L, key);
			int size;
			try {
				size = (Integer) sizeMethod.invoke(entries, sizeArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			ArrayList list = new ArrayList<>(size + 1);
			try {
				// The value from the first field is added before addAll, so it comes ahead of
				// every collection element in the result.
				Object[] addArgs = com.jetbrains.codeWithMe.model.z.a(com.jetbrains.codeWithMe.model.z.c(5645927204016074510L,
						key).get(this));
				Method addMethod = com.jetbrains.codeWithMe.model.z.d(5651597800302275565L, key);
				try {
					addMethod.invoke(list, addArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				// The collection field is read again here rather than reusing the earlier
				// reference.
				Object currentEntries = com.jetbrains.codeWithMe.model.z.c(5645706246495193883L, key).get(this);
				Object[] contentsArgs = com.jetbrains.codeWithMe.model.z.d();
				Method contentsMethod = com.jetbrains.codeWithMe.model.z.d(5599874415472177003L, key);
				Object contents;
				try {
					contents = contentsMethod.invoke(currentEntries, contentsArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object[] addAllArgs = com.jetbrains.codeWithMe.model.z.a(contents);
				Method addAllMethod = com.jetbrains.codeWithMe.model.z.d(5645966436540622935L, key);
				try {
					addAllMethod.invoke(list, addAllArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				return list;
			} catch (IllegalStateException e) {
				throw passThrough(e);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Refreshes from the current owner, which a method of this supplies when called with ownerKey
	 * and a static value. A zero flow from Q.m() or a null owner ends the call with no further
	 * effect. Otherwise it gathers that owner's entries from this and passes them, with a static
	 * value and the parts of refreshKey, to a registering method of this.
	 */
	@Override
	public void z(long markListener) {
		try {
			long ownerKey = markListener ^ 0x57209f0960a6L;
			long refreshKey = markListener ^ 0x422e2180a8aaL;
			int refreshKeyHigh = (int) (refreshKey >>> 48);
			int refreshKeyMiddle = (int) (refreshKey << 16 >>> 32);
			int refreshKeyLow = (int) (refreshKey << 48 >>> 48);
			int flow = Q.m();
			Object[] ownerArgs = com.jetbrains.codeWithMe.model.z.a(ownerKey,
					com.jetbrains.codeWithMe.model.z.c(-7066932022145000172L, markListener).get(null));
			Method ownerMethod = com.jetbrains.codeWithMe.model.z.d(-7057898028074233369L, markListener);
			Object resolved;
			try {
				resolved = ownerMethod.invoke(this, ownerArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			com.intellij.ide.v.l owner = (com.intellij.ide.v.l) resolved;
			int state = flow;
			present: {
				IllegalStateException pending;
				try {
					// When state, copied from flow, is zero, the call ends before any entries are
					// gathered.
					if (state == 0) {
						return;
					}
					if (owner != null) {
						break present;
					}
				} catch (IllegalStateException e) {
					try {
						throw passThrough(e);
					} catch (IllegalStateException inner) {
						pending = inner;
						throw passThrough(pending);
					}
				}
				try {
					return;
				} catch (IllegalStateException e) {
					pending = e;
				}
				throw passThrough(pending);
			}
			short refreshPrefix = (short) refreshKeyHigh;
			Object shared = com.jetbrains.codeWithMe.model.z.c(-7073455661438707180L, markListener).get(null);
			Object[] entriesArgs = com.jetbrains.codeWithMe.model.z.a(owner);
			Method entriesMethod = com.jetbrains.codeWithMe.model.z.d(-7063368712628721547L, markListener);
			Object entries;
			try {
				entries = entriesMethod.invoke(this, entriesArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The arguments follow the same (short, int, value, int, list) form as the two
			// registrations in the second m.
			Object[] refreshArgs = com.jetbrains.codeWithMe.model.z.a(refreshPrefix, refreshKeyMiddle, shared, refreshKeyLow, entries);
			Method refreshMethod = com.jetbrains.codeWithMe.model.z.d(-7002732278162780119L, markListener);
			try {
				refreshMethod.invoke(this, refreshArgs);
				return;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Handles one card from the list listener. A boolean field of this is read first and set to
	 * true only after a successful attach; with a nonzero flow from Q.m(), once it is set, later
	 * calls return early. The card must be an s whose kind, read through a keyed accessor, is
	 * identical to a static mL value. The view from that same accessor must then pass the static
	 * view test and its child checks before the s is attached.
	 */
	private void v(long registerCacheBySizes, q entryComposition) {
		try {
			long kindKey = registerCacheBySizes ^ 0x21239278e79L;
			long compressIdentifierTable = registerCacheBySizes ^ 0x29130e68bd51L;
			long checkKey = registerCacheBySizes ^ 0x2303e7bb3a4eL;
			int checkKeyHigh = (int) (checkKey >>> 48);
			int checkKeyMiddle = (int) (checkKey << 16 >>> 32);
			int checkKeyLow = (int) (checkKey << 48 >>> 48);
			long childrenKey = registerCacheBySizes ^ 0x164e4ac24e1dL;
			long attachKey = registerCacheBySizes ^ 0x33497ccb15f4L;
			int compressedCardLabel = Q.m();
			q candidate;
			resolve: {
				boolean flag;
				check: {
					try {
						// Uses the same field handle constant and key as the setBoolean(true) at
						// the end, so this read shows whether an earlier call already attached.
						flag = com.jetbrains.codeWithMe.model.z.c(8296366297951222933L, registerCacheBySizes).getBoolean(this);
						if (compressedCardLabel == 0) {
							break check;
						}
						if (flag) {
							return;
						}
					} catch (IllegalStateException e) {
						throw passThrough(e);
					}
					try {
						candidate = entryComposition;
						if (compressedCardLabel == 0) {
							break resolve;
						}
						// Only an s, or an instance of a subclass, continues; any other card
						// returns without effect.
						flag = candidate instanceof s;
					} catch (IllegalStateException e) {
						throw passThrough(e);
					}
				}
				if (!flag) {
					return;
				}
				candidate = entryComposition;
			}
			s matchedGroupDirect = (s) candidate;
			Object resolvedView;
			viewResolved: {
				IllegalStateException pending;
				IllegalStateException rethrown;
				rethrowPending: {
					try {
						// The accessor on the card takes kindKey and a static selector; the card
						// proceeds only if the result is identical to the static mL value.
						Object[] kindArgs = com.jetbrains.codeWithMe.model.z.a(kindKey,
								com.jetbrains.codeWithMe.model.z.c(8290433279654946274L, registerCacheBySizes).get(null));
						Method kindMethod = com.jetbrains.codeWithMe.model.z.d(8295165510191653061L, registerCacheBySizes);
						Object kind;
						try {
							kind = kindMethod.invoke(entryComposition, kindArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						if (kind != (mL) com.jetbrains.codeWithMe.model.z.c(8289638008528617348L, registerCacheBySizes).get(null)) {
							return;
						}
						resolvedView = matchedGroupDirect;
						if (compressedCardLabel == 0) {
							break viewResolved;
						}
					} catch (IllegalStateException e) {
						try {
							throw passThrough(e);
						} catch (IllegalStateException inner) {
							pending = inner;
							break rethrowPending;
						}
					}
					try {
						try {
							// A static call with the s and a derived key, in the (S, long) form of
							// the static m below, which tests the view's status; a false result
							// stops here.
							Object[] matchArgs = com.jetbrains.codeWithMe.model.z.a(resolvedView, compressIdentifierTable);
							Method matchMethod = com.jetbrains.codeWithMe.model.z.d(8297437507133466947L, registerCacheBySizes);
							boolean matches;
							try {
								matches = (Boolean) matchMethod.invoke(null, matchArgs);
							} catch (InvocationTargetException e) {
								throw e.getTargetException();
							}
							if (!matches) {
								return;
							}
						} catch (IllegalStateException e) {
							pending = e;
							break rethrowPending;
						}
						// Uses the same accessor Method as the kind query, now with a different
						// static selector; its result becomes the view used below.
						Object[] viewArgs = com.jetbrains.codeWithMe.model.z.a(kindKey,
								com.jetbrains.codeWithMe.model.z.c(8290681009229026132L, registerCacheBySizes).get(null));
						Method viewMethod = com.jetbrains.codeWithMe.model.z.d(8295165510191653061L, registerCacheBySizes);
						try {
							resolvedView = viewMethod.invoke(entryComposition, viewArgs);
							break viewResolved;
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} catch (IllegalStateException e) {
						rethrown = e;
						throw passThrough(rethrown);
					}
				}
				try {
					throw passThrough(pending);
				} catch (IllegalStateException e) {
					rethrown = e;
				}
				throw passThrough(rethrown);
			}
			V view = (V) resolvedView;
			IllegalStateException failure;
			attach: {
				InvocationTargetException invocationFailure;
				unwrap: {
					Object children;
					evaluate: {
						IllegalStateException pendingCheck;
						IllegalStateException rethrownCheck;
						rethrowCheck: {
							int state;
							checkState: {
								loadChildren: {
									IllegalStateException pendingLoad;
									// With a positive key and a nonzero flow, a keyed Boolean
									// check on the view ends the call when it returns true;
									// otherwise the view's child list is fetched.
									try {
										children = view;
										state = compressedCardLabel;
										if (registerCacheBySizes <= 0L) {
											break checkState;
										}
										if (state == 0) {
											break loadChildren;
										}
										Object[] skipArgs = com.jetbrains.codeWithMe.model.z.a((short) checkKeyHigh, checkKeyMiddle, checkKeyLow);
										Method skipMethod = com.jetbrains.codeWithMe.model.z.d(8289649875345891360L, registerCacheBySizes);
										Object skipTarget = children;
										boolean skip;
										try {
											skip = (Boolean) skipMethod.invoke(skipTarget, skipArgs);
										} catch (InvocationTargetException e) {
											throw e.getTargetException();
										}
										if (skip) {
											return;
										}
									} catch (IllegalStateException e) {
										try {
											throw passThrough(e);
										} catch (IllegalStateException inner) {
											pendingLoad = inner;
											throw passThrough(pendingLoad);
										}
									}
									try {
										Object[] childrenArgs = com.jetbrains.codeWithMe.model.z.a(childrenKey);
										Method childrenMethod = com.jetbrains.codeWithMe.model.z.d(8289167826699329251L, registerCacheBySizes);
										try {
											children = childrenMethod.invoke(view, childrenArgs);
											break loadChildren;
										} catch (InvocationTargetException e) {
											throw e.getTargetException();
										}
									} catch (IllegalStateException e) {
										pendingLoad = e;
									}
									throw passThrough(pendingLoad);
								}
								try {
									if (registerCacheBySizes <= 0L) {
										break evaluate;
									}
									state = compressedCardLabel;
								} catch (IllegalStateException e) {
									pendingCheck = e;
									break rethrowCheck;
								}
							}
							checkChildren: {
								try {
									if (state == 0) {
										break checkChildren;
									}
									// A null child list goes straight to attaching. A non-null one
									// is fetched from the view once more, and its no-argument
									// Boolean query then decides the outcome.
									if (children == null) {
										break attach;
									}
								} catch (IllegalStateException e) {
									pendingCheck = e;
									break rethrowCheck;
								}
								try {
									Object[] childrenArgs = com.jetbrains.codeWithMe.model.z.a(childrenKey);
									Method childrenMethod = com.jetbrains.codeWithMe.model.z.d(8289167826699329251L, registerCacheBySizes);
									try {
										children = childrenMethod.invoke(view, childrenArgs);
									} catch (InvocationTargetException e) {
										throw e.getTargetException();
									}
								} catch (IllegalStateException e) {
									rethrownCheck = e;
									throw passThrough(rethrownCheck);
								}
							}
							try {
								List childList = (List) children;
								Object[] listCheckArgs = com.jetbrains.codeWithMe.model.z.d();
								Method listCheckMethod = com.jetbrains.codeWithMe.model.z.d(8071102016228933379L, registerCacheBySizes);
								try {
									children = listCheckMethod.invoke(childList, listCheckArgs);
									break evaluate;
								} catch (InvocationTargetException e) {
									invocationFailure = e;
									break unwrap;
								}
							} catch (IllegalStateException e) {
								failure = e;
								throw passThrough(failure);
							}
						}
						try {
							throw passThrough(pendingCheck);
						} catch (IllegalStateException e) {
							rethrownCheck = e;
						}
						throw passThrough(rethrownCheck);
					}
					try {
						boolean result;
						try {
							if (false) {
								throw (InvocationTargetException) null;
							}
							result = (Boolean) children;
						} catch (InvocationTargetException e) {
							invocationFailure = e;
							break unwrap;
						}
						// True attaches the card; false returns without attaching and leaves the
						// guard field unchanged.
						if (result) {
							break attach;
						}
						return;
					} catch (IllegalStateException e) {
						failure = e;
						throw passThrough(failure);
					}
				}
				try {
					throw invocationFailure.getTargetException();
				} catch (IllegalStateException e) {
					failure = e;
					throw passThrough(failure);
				}
			}
			try {
				// Attaches through a method of the s with attachKey and then sets the guard; if
				// the attach call throws, the guard is not written.
				Object[] attachArgs = com.jetbrains.codeWithMe.model.z.a(attachKey);
				Method attachMethod = com.jetbrains.codeWithMe.model.z.d(8295733641458451915L, registerCacheBySizes);
				try {
					attachMethod.invoke(matchedGroupDirect, attachArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				com.jetbrains.codeWithMe.model.z.c(8296366297951222933L, registerCacheBySizes).setBoolean(this, true);
				return;
			} catch (IllegalStateException e) {
				failure = e;
			}
			throw passThrough(failure);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Tests whether a card's view has a particular status. With a zero flow the card itself serves
	 * as the view and is compared directly. Otherwise a keyed accessor on the card supplies the
	 * view, and a null view gives false. For a positive key, a keyed Boolean check on the view
	 * that returns true also gives false; in the remaining cases the view's status is read and
	 * compared by reference with a static U value.
	 */
	private static boolean m(@NotNull S cardState, long startIndexCardGrid) {
		try {
			long viewKey = startIndexCardGrid ^ 0x2b01374f3328L;
			long checkKey = startIndexCardGrid ^ 0xa10e9d3871fL;
			int checkKeyHigh = (int) (checkKey >>> 48);
			int checkKeyMiddle = (int) (checkKey << 16 >>> 32);
			int checkKeyLow = (int) (checkKey << 48 >>> 48);
			long statusKey = startIndexCardGrid ^ 0x3f5d44aaf34cL;
			int flow = Q.m();
			Object resolved;
			resolve: {
				try {
					resolved = cardState;
					if (flow == 0) {
						break resolve;
					}
				} catch (IllegalStateException e) {
					try {
						throw passThrough(e);
					} catch (IllegalStateException inner) {
						throw passThrough(inner);
					}
				}
				Object[] viewArgs = com.jetbrains.codeWithMe.model.z.a(viewKey,
						com.jetbrains.codeWithMe.model.z.c(-3573831430219917601L, startIndexCardGrid).get(null));
				Method viewMethod = com.jetbrains.codeWithMe.model.z.d(-3580519999168373356L, startIndexCardGrid);
				try {
					resolved = viewMethod.invoke(cardState, viewArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			V view = (V) resolved;
			Object status;
			statusResolved: {
				IllegalStateException pending;
				IllegalStateException rethrown;
				rethrowPending: {
					int state;
					checkState: {
						try {
							status = view;
							state = flow;
							// A nonpositive key skips the null check and reaches the status step
							// with state copied from flow.
							if (startIndexCardGrid <= 0L) {
								break checkState;
							}
							if (state != 0) {
								if (status == null) {
									return false;
								}
								status = view;
							}
						} catch (IllegalStateException e) {
							throw passThrough(e);
						}
						try {
							if (startIndexCardGrid <= 0L) {
								break statusResolved;
							}
							state = flow;
						} catch (IllegalStateException e) {
							pending = e;
							break rethrowPending;
						}
					}
					try {
						if (state == 0) {
							break statusResolved;
						}
						Object[] skipArgs = com.jetbrains.codeWithMe.model.z.a((short) checkKeyHigh, checkKeyMiddle, checkKeyLow);
						Method skipMethod = com.jetbrains.codeWithMe.model.z.d(-3577008506119463567L, startIndexCardGrid);
						Object skipTarget = status;
						boolean skip;
						try {
							skip = (Boolean) skipMethod.invoke(skipTarget, skipArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						if (skip) {
							return false;
						}
					} catch (IllegalStateException e) {
						pending = e;
						break rethrowPending;
					}
					try {
						Object[] statusArgs = com.jetbrains.codeWithMe.model.z.a(statusKey);
						Method statusMethod = com.jetbrains.codeWithMe.model.z.d(-3578071234267962446L, startIndexCardGrid);
						try {
							status = statusMethod.invoke(view, statusArgs);
							break statusResolved;
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} catch (IllegalStateException e) {
						rethrown = e;
						throw passThrough(rethrown);
					}
				}
				try {
					throw passThrough(pending);
				} catch (IllegalStateException e) {
					rethrown = e;
				}
				throw passThrough(rethrown);
			}
			try {
				// Reference comparison, so only the identical static instance yields true.
				if (status == (com.intellij.ide.codewithme.Q.U) com.jetbrains.codeWithMe.model.z.c(-3653067908444434316L, startIndexCardGrid)
						.get(null)) {
					return true;
				}
				return false;
			} catch (IllegalStateException e) {
				throw passThrough(e);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Builds the group map from the card list. For H, s and j in turn, it finds the first card
	 * assignable to that class and passes a Consumer to a method of the Optional that comes back.
	 * Each Consumer stores the card in the map under a static key of its own, and LinkedHashMap
	 * keeps the groups in insertion order.
	 */
	private Map m(@NotNull short keyHigh, int keyMiddle, @NotNull List initialCards, int keyLow) {
		try {
			long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
			long findKey = key ^ 0x369a2de97a5L;
			// The lambdas below capture this map; that is allowed because the variable is never
			// reassigned, which makes it effectively final.
			LinkedHashMap groups = new LinkedHashMap<>();
			Object[] firstFindArgs = com.jetbrains.codeWithMe.model.z.a(findKey, initialCards, H.class);
			Method firstFind = com.jetbrains.codeWithMe.model.z.d(5202996556149313339L, key);
			Object firstMatch;
			try {
				firstMatch = firstFind.invoke(this, firstFindArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// Each Consumer reads its static key inside the lambda using a fixed lambda key, and
			// the three Consumers use three different field constants.
			Object[] firstPutArgs = com.jetbrains.codeWithMe.model.z.a((Consumer<q>) entry -> {
				try {
					long lambdaKey = 28899800272614L;
					Object[] lambdaArgs = com.jetbrains.codeWithMe.model.z.a(com.jetbrains.codeWithMe.model.z.c(5745542282052531488L,
							lambdaKey).get(null), entry);
					Method lambdaTarget = com.jetbrains.codeWithMe.model.z.d(5726501414096927173L, lambdaKey);
					try {
						lambdaTarget.invoke(groups, lambdaArgs);
						return;
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			});
			Method firstApply = com.jetbrains.codeWithMe.model.z.d(5460804539803684024L, key);
			try {
				firstApply.invoke(firstMatch, firstPutArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The second and third rounds repeat the pattern for s and j, using the same find
			// Method and findKey each time.
			Object[] secondFindArgs = com.jetbrains.codeWithMe.model.z.a(findKey, initialCards, s.class);
			Method secondFind = com.jetbrains.codeWithMe.model.z.d(5202996556149313339L, key);
			Object secondMatch;
			try {
				secondMatch = secondFind.invoke(this, secondFindArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] secondPutArgs = com.jetbrains.codeWithMe.model.z.a((Consumer<q>) entry -> {
				try {
					long lambdaKey = 134504680616032L;
					Object[] lambdaArgs = com.jetbrains.codeWithMe.model.z.a(com.jetbrains.codeWithMe.model.z.c(8159106881467776772L,
							lambdaKey).get(null), entry);
					Method lambdaTarget = com.jetbrains.codeWithMe.model.z.d(8214282794401384259L, lambdaKey);
					try {
						lambdaTarget.invoke(groups, lambdaArgs);
						return;
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			});
			Method secondApply = com.jetbrains.codeWithMe.model.z.d(5460804539803684024L, key);
			try {
				secondApply.invoke(secondMatch, secondPutArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] thirdFindArgs = com.jetbrains.codeWithMe.model.z.a(findKey, initialCards, j.class);
			Method thirdFind = com.jetbrains.codeWithMe.model.z.d(5202996556149313339L, key);
			Object thirdMatch;
			try {
				thirdMatch = thirdFind.invoke(this, thirdFindArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] thirdPutArgs = com.jetbrains.codeWithMe.model.z.a((Consumer<q>) entry -> {
				try {
					long lambdaKey = 51467002764799L;
					Object[] lambdaArgs = com.jetbrains.codeWithMe.model.z.a(com.jetbrains.codeWithMe.model.z.c(-2547376985804151649L,
							lambdaKey).get(null), entry);
					Method lambdaTarget = com.jetbrains.codeWithMe.model.z.d(-2566583163799573796L, lambdaKey);
					try {
						lambdaTarget.invoke(groups, lambdaArgs);
						return;
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (Throwable thrown) {
					throw rethrow(thrown);
				}
			});
			Method thirdApply = com.jetbrains.codeWithMe.model.z.d(5460804539803684024L, key);
			try {
				thirdApply.invoke(thirdMatch, thirdPutArgs);
				return groups;
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Returns the first card whose runtime class is type or a subtype of it, wrapped by a static
	 * method into an Optional. ContainerUtil.find gives null when no card matches or the list is
	 * empty.
	 */
	private Optional m(long key, List cards, Class type) {
		try {
			Object[] findArgs = com.jetbrains.codeWithMe.model.z.a((q) ContainerUtil.find(cards,
					item -> type.isAssignableFrom(item.getClass())));
			Method findMethod = com.jetbrains.codeWithMe.model.z.d(-2563361536436920608L, key);
			try {
				return (Optional) findMethod.invoke(null, findArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Returns its argument unchanged. Call sites write throw passThrough(e), so the same
	 * IllegalStateException instance propagates with its original stack trace.
	 */
	private static IllegalStateException passThrough(IllegalStateException e) {
		return e;
	}

	// Decrypts an entry of the string table on first use and caches it.
	private static String decrypt(int index, int seed, int key) {
		// The slot comes from index and key XORed with a fixed mask and kept to 16 bits; the
		// result must fall within the 21 table slots.
		int slot = (index ^ key ^ 0x659c) & 0xffff;
		// Decodes only on the first request for a slot; later calls with the same slot return the
		// cached string.
		if (y.decodedStrings[slot] == null) {
			char[] chars = encodedStrings[slot].toCharArray();
			int shift;
			// The low byte of the first encoded char picks a base from a fixed table that covers
			// all 256 byte values.
			switch (chars[0] & 0xff) {
				case 0: shift = 46; break;
				case 1: shift = 138; break;
				case 2: shift = 141; break;
				case 3: shift = 164; break;
				case 4: shift = 204; break;
				case 5: shift = 118; break;
				case 6: shift = 203; break;
				case 7: shift = 81; break;
				case 8: shift = 183; break;
				case 9: shift = 91; break;
				case 10: shift = 179; break;
				case 11: shift = 116; break;
				case 12: shift = 97; break;
				case 13: shift = 48; break;
				case 14: shift = 17; break;
				case 15: shift = 226; break;
				case 16: shift = 117; break;
				case 17: shift = 255; break;
				case 18: shift = 221; break;
				case 19: shift = 159; break;
				case 20: shift = 5; break;
				case 21: shift = 54; break;
				case 22: shift = 199; break;
				case 23: shift = 52; break;
				case 24: shift = 246; break;
				case 25: shift = 140; break;
				case 26: shift = 6; break;
				case 27: shift = 112; break;
				case 28: shift = 213; break;
				case 29: shift = 243; break;
				case 30: shift = 98; break;
				case 31: shift = 110; break;
				case 32: shift = 217; break;
				case 33: shift = 163; break;
				case 34: shift = 123; break;
				case 35: shift = 202; break;
				case 36: shift = 44; break;
				case 37: shift = 134; break;
				case 38: shift = 108; break;
				case 39: shift = 234; break;
				case 40: shift = 184; break;
				case 41: shift = 190; break;
				case 42: shift = 28; break;
				case 43: shift = 99; break;
				case 44: shift = 185; break;
				case 45: shift = 242; break;
				case 46: shift = 229; break;
				case 47: shift = 241; break;
				case 48: shift = 206; break;
				case 49: shift = 178; break;
				case 50: shift = 27; break;
				case 51: shift = 207; break;
				case 52: shift = 198; break;
				case 53: shift = 149; break;
				case 54: shift = 64; break;
				case 55: shift = 105; break;
				case 56: shift = 113; break;
				case 57: shift = 188; break;
				case 58: shift = 153; break;
				case 59: shift = 146; break;
				case 60: shift = 194; break;
				case 61: shift = 137; break;
				case 62: shift = 201; break;
				case 63: shift = 227; break;
				case 64: shift = 83; break;
				case 65: shift = 161; break;
				case 66: shift = 56; break;
				case 67: shift = 177; break;
				case 68: shift = 148; break;
				case 69: shift = 70; break;
				case 70: shift = 94; break;
				case 71: shift = 45; break;
				case 72: shift = 228; break;
				case 73: shift = 186; break;
				case 74: shift = 128; break;
				case 75: shift = 53; break;
				case 76: shift = 210; break;
				case 77: shift = 155; break;
				case 78: shift = 63; break;
				case 79: shift = 238; break;
				case 80: shift = 126; break;
				case 81: shift = 96; break;
				case 82: shift = 154; break;
				case 83: shift = 120; break;
				case 84: shift = 60; break;
				case 85: shift = 78; break;
				case 86: shift = 147; break;
				case 87: shift = 102; break;
				case 88: shift = 214; break;
				case 89: shift = 121; break;
				case 90: shift = 73; break;
				case 91: shift = 156; break;
				case 92: shift = 130; break;
				case 93: shift = 142; break;
				case 94: shift = 31; break;
				case 95: shift = 191; break;
				case 96: shift = 40; break;
				case 97: shift = 65; break;
				case 98: shift = 35; break;
				case 99: shift = 9; break;
				case 100: shift = 180; break;
				case 101: shift = 235; break;
				case 102: shift = 237; break;
				case 103: shift = 58; break;
				case 104: shift = 8; break;
				case 105: shift = 23; break;
				case 106: shift = 136; break;
				case 107: shift = 25; break;
				case 108: shift = 218; break;
				case 109: shift = 42; break;
				case 110: shift = 167; break;
				case 111: shift = 109; break;
				case 112: shift = 208; break;
				case 113: shift = 132; break;
				case 114: shift = 106; break;
				case 115: shift = 169; break;
				case 116: shift = 165; break;
				case 117: shift = 176; break;
				case 118: shift = 151; break;
				case 119: shift = 92; break;
				case 120: shift = 150; break;
				case 121: shift = 11; break;
				case 122: shift = 76; break;
				case 123: shift = 212; break;
				case 124: shift = 12; break;
				case 125: shift = 101; break;
				case 126: shift = 20; break;
				case 127: shift = 236; break;
				case 128: shift = 222; break;
				case 129: shift = 225; break;
				case 130: shift = 181; break;
				case 131: shift = 196; break;
				case 132: shift = 166; break;
				case 133: shift = 233; break;
				case 134: shift = 195; break;
				case 135: shift = 171; break;
				case 136: shift = 127; break;
				case 137: shift = 80; break;
				case 138: shift = 205; break;
				case 139: shift = 240; break;
				case 140: shift = 68; break;
				case 141: shift = 193; break;
				case 142: shift = 57; break;
				case 143: shift = 157; break;
				case 144: shift = 197; break;
				case 145: shift = 1; break;
				case 146: shift = 2; break;
				case 147: shift = 192; break;
				case 148: shift = 131; break;
				case 149: shift = 18; break;
				case 150: shift = 14; break;
				case 151: shift = 89; break;
				case 152: shift = 139; break;
				case 153: shift = 135; break;
				case 154: shift = 103; break;
				case 155: shift = 253; break;
				case 156: shift = 250; break;
				case 157: shift = 33; break;
				case 158: shift = 86; break;
				case 159: shift = 187; break;
				case 160: shift = 160; break;
				case 161: shift = 74; break;
				case 162: shift = 59; break;
				case 163: shift = 88; break;
				case 164: shift = 50; break;
				case 165: shift = 51; break;
				case 166: shift = 36; break;
				case 167: shift = 47; break;
				case 168: shift = 145; break;
				case 169: shift = 61; break;
				case 170: shift = 119; break;
				case 171: shift = 49; break;
				case 172: shift = 143; break;
				case 173: shift = 223; break;
				case 174: shift = 114; break;
				case 175: shift = 55; break;
				case 176: shift = 175; break;
				case 177: shift = 244; break;
				case 178: shift = 168; break;
				case 179: shift = 24; break;
				case 180: shift = 16; break;
				case 181: shift = 239; break;
				case 182: shift = 84; break;
				case 183: shift = 10; break;
				case 184: shift = 232; break;
				case 185: shift = 219; break;
				case 186: shift = 67; break;
				case 187: shift = 189; break;
				case 188: shift = 3; break;
				case 189: shift = 231; break;
				case 190: shift = 7; break;
				case 191: shift = 125; break;
				case 192: shift = 115; break;
				case 193: shift = 26; break;
				case 194: shift = 247; break;
				case 195: shift = 90; break;
				case 196: shift = 248; break;
				case 197: shift = 230; break;
				case 198: shift = 152; break;
				case 199: shift = 209; break;
				case 200: shift = 104; break;
				case 201: shift = 224; break;
				case 202: shift = 43; break;
				case 203: shift = 129; break;
				case 204: shift = 69; break;
				case 205: shift = 215; break;
				case 206: shift = 32; break;
				case 207: shift = 75; break;
				case 208: shift = 122; break;
				case 209: shift = 79; break;
				case 210: shift = 162; break;
				case 211: shift = 251; break;
				case 212: shift = 174; break;
				case 213: shift = 87; break;
				case 214: shift = 182; break;
				case 215: shift = 4; break;
				case 216: shift = 107; break;
				case 217: shift = 66; break;
				case 218: shift = 216; break;
				case 219: shift = 245; break;
				case 220: shift = 95; break;
				case 221: shift = 21; break;
				case 222: shift = 158; break;
				case 223: shift = 39; break;
				case 224: shift = 254; break;
				case 225: shift = 100; break;
				case 226: shift = 77; break;
				case 227: shift = 22; break;
				case 228: shift = 34; break;
				case 229: shift = 252; break;
				case 230: shift = 93; break;
				case 231: shift = 85; break;
				case 232: shift = 29; break;
				case 233: shift = 211; break;
				case 234: shift = 15; break;
				case 235: shift = 133; break;
				case 236: shift = 170; break;
				case 237: shift = 71; break;
				case 238: shift = 13; break;
				case 239: shift = 72; break;
				case 240: shift = 41; break;
				case 241: shift = 173; break;
				case 242: shift = 30; break;
				case 243: shift = 19; break;
				case 244: shift = 220; break;
				case 245: shift = 111; break;
				case 246: shift = 0; break;
				case 247: shift = 82; break;
				case 248: shift = 62; break;
				case 249: shift = 249; break;
				case 250: shift = 144; break;
				case 251: shift = 172; break;
				case 252: shift = 37; break;
				case 253: shift = 124; break;
				case 254: shift = 38; break;
				default: shift = 200; break;
			}
			int base = shift;
			int combined;
			// Two running keys start from the low byte and the second byte of seed ^ key, each
			// minus the base and wrapped into 0-255. For example, a low byte of 5 with a base of
			// 40 gives -35, which wraps to 221.
			int even = ((combined = seed ^ key) & 0xff) - base;
			if (even < 0) {
				even += 256;
			}
			int odd = ((combined & 0xffff) >>> 8) - base;
			if (odd < 0) {
				odd += 256;
			}
			// Even positions use one running key and odd positions the other. After each char, its
			// key is rotated right by 3 within 8 bits and XORed with the char just decoded; a key
			// of 0x10, for example, rotates to 0x02. Each output therefore depends on every
			// earlier char of the same parity.
			for (int position = 0; position < chars.length; position++) {
				int parity = position % 2;
				int current = position;
				char value = chars[current];
				if (parity == 0) {
					chars[current] = (char) (value ^ even);
					even = ((even >>> 3 | even << 5) ^ chars[position]) & 0xff;
				} else {
					chars[current] = (char) (value ^ odd);
					odd = ((odd >>> 3 | odd << 5) ^ chars[position]) & 0xff;
				}
			}
			// Interned, so repeated requests for the slot share one instance.
			y.decodedStrings[slot] = new String(chars).intern();
		}
		return y.decodedStrings[slot];
	}

	// Throws any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// At call sites T is inferred as RuntimeException, so the compiler allows a checked
		// throwable to be thrown without a throws clause. The cast is unchecked and does nothing
		// at run time, so the original throwable propagates. The RuntimeException return type lets
		// callers write throw rethrow(t) to end a path.
		throw (T) thrown;
	}
}
