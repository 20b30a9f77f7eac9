/*
 * Builds ping, obtain, prolong and release requests for a server endpoint, sends them, and returns
 * the typed responses; sendRequest can also check the response it gets back. Each concrete
 * operation is reached through a numeric method id that ReflectionHelper resolves with a long key.
 * Each public method XORs its key argument with fixed constants to get secondary keys, and passes
 * those keys as the first argument to the methods it looks up. Exceptions from reflected calls are
 * unwrapped by invoke and passed on unchanged by rethrow. AgreementException messages come from
 * decodeString, which lazily decodes and caches entries that the static initializer loads once.
 */
package com.jetbrains.crypto;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.ls.requests.AbstractRequest;
import com.jetbrains.ls.requests.ObtainTicketRequest;
import com.jetbrains.ls.requests.PingRequest;
import com.jetbrains.ls.requests.ProlongTicketRequest;
import com.jetbrains.ls.requests.ReleaseTicketRequest;
import com.jetbrains.ls.responses.AbstractFloatingResponse;
import com.jetbrains.ls.responses.ObtainTicketResponse;
import com.jetbrains.ls.responses.PingResponse;
import com.jetbrains.ls.responses.ProlongTicketResponse;
import com.jetbrains.ls.responses.ReleaseTicketResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class TicketClient extends BaseClient {

  /**
   * Sends the request through a reflected call and reads the response from a field of the returned
   * reply object. A response is returned unchecked when currentAgreement yields null or the
   * response code is not OK. Otherwise the method reads a string from the response and passes it,
   * with a second response value, key2 and an empty option array, to another reflected call. It
   * then parses the number before the first ':' of that string and compares it with a reference
   * value. A missing string or a number below the reference raises AgreementException.
   */
  public static @NotNull AbstractFloatingResponse sendRequest(final long key, final String url, final AbstractRequest request)
    throws AgreementException, IOException {
    try {
      // key2 goes only to the check call and key3 only to the send call, so each lookup receives
      // its own derived key.
      long key2 = key ^ 0x40b0f73513dL;
      long key3 = key ^ 0x4859942acb62L;
      final String term = AgreementException.currentAgreement();
      final Object reply = invoke(-5129967977548501630L, key, null, ReflectionHelper.args(key3, url, request));
      final AbstractFloatingResponse response =
        ((AbstractFloatingResponse)ReflectionHelper.findField(-5014934870493000672L, key).get(reply));
      // The null test comes first, so without a current agreement even an OK response skips every
      // later step.
      if (term == null || response.getResponseCode() != ResponseCode.OK) {
        return response;
      }
      final String code = (String)invoke(-5131480269001122258L, key, response, ReflectionHelper.noArgs());
      // A null string cannot be parsed below, so it is rejected here with a decoded message
      // instead of a NullPointerException.
      if (code == null) {
        throw new AgreementException(decodeString(-1849921980 - 8494, 1849921980 + 19842, (int)key));
      }
      // The return value of this check is not used, so only an exception thrown by it stops the
      // method here.
      invoke(-5027013133139556843L, key, null,
             ReflectionHelper.args(code, invoke(-5131532916170285995L, key, response, ReflectionHelper.noArgs()), key2,
                                   new VerificationOption[]{}));
      // the code starts with a number, up to ':', that must not be lower than the reference value
      final long expectedTtl = Long.parseLong(code.substring(0, code.indexOf(':')));
      // Example: if the string is "120:…" and the reference is 150, expectedTtl is 120, which is
      // below 150, so the method throws. With no ':' the indexOf result is -1 and substring throws
      // StringIndexOutOfBoundsException. Text that is not a number throws NumberFormatException.
      // In both cases the exception passes through the catch below unchanged.
      final long reference = (Long)invoke(-5036018658071716949L, key, null, ReflectionHelper.noArgs());
      if (expectedTtl < reference) {
        throw new AgreementException(decodeString(-1849921980 - 8493, -1849921980 - 16343, (int)key));
      }
      return response;
    }
    catch (Throwable thrown) {
      // Every Throwable is passed on unchanged, including checked exceptions from reflected
      // targets. Callers therefore see the original AgreementException or IOException, never a
      // wrapper.
      throw rethrow(thrown);
    }
  }

  /**
   * Fills a new PingRequest through a series of reflected setter calls and then sends it to url.
   * Each setter is called with either a caller value (sdkKey, fields) or a value produced by a
   * reflected call fed with one derived key. The first such value is computed from key2 together
   * with sdkKey. sdkKey is also set directly.
   */
  public static PingResponse ping(final long key, final String url, final String sdkKey, final Map fields)
    throws AgreementException, IOException {
    try {
      long key2 = key ^ 0x225e9a04d633L;
      long key3 = key ^ 0x7fc90f7893e9L;
      long key4 = key ^ 0x4047b3795c78L;
      long key5 = key ^ 0x7daf29befe9aL;
      long key6 = key ^ 0x3cf8b423a81bL;
      final PingRequest request = new PingRequest();
      invoke(1213300986074506398L, key, request,
             ReflectionHelper.args(invoke(1294880246282860469L, key, null, ReflectionHelper.args(key2, sdkKey))));
      invoke(1213475669002784539L, key, request,
             ReflectionHelper.args(invoke(1213562244970466119L, key, null, ReflectionHelper.args(key4))));
      invoke(1213602193572298812L, key, request,
             ReflectionHelper.args(invoke(1213658989521854693L, key, null, ReflectionHelper.args(key5))));
      invoke(1212678666958974259L, key, request, ReflectionHelper.args(sdkKey));
      invoke(1212828886427655007L, key, request,
             ReflectionHelper.args(invoke(1212619102839330317L, key, null, ReflectionHelper.args(key3))));
      // The timestamp is fetched through its own reflected call and set on the request before
      // sending, so it reflects the time the request was built.
      final long timestamp = (Long)invoke(1299089819510961072L, key, null, ReflectionHelper.noArgs());
      invoke(1212748688681447319L, key, request, ReflectionHelper.args(timestamp));
      invoke(1212958744700219972L, key, request, ReflectionHelper.args(fields));
      // key6 is used only for this send call. If the reflected method returns a non-PingResponse,
      // the cast throws ClassCastException, which is rethrown unchanged.
      final PingResponse response = (PingResponse)invoke(1212945037109432525L, key, null, ReflectionHelper.args(key6, url, request));
      return response;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Takes no key parameter. It rebuilds one from pid0, productCode and baseLeaseLength, then
   * derives six keys from it to build, fill and send an ObtainTicketRequest. The order is
   * timestamp, then the constructor, then one more reflected setter, then fields, and finally the
   * send to buildNumber with key7.
   */
  public static ObtainTicketResponse obtainTicket(final short pid0,
                                                  final String buildNumber,
                                                  final int productCode,
                                                  final String licenseId,
                                                  final int timeout,
                                                  final int maxConcurrentLeases,
                                                  final int baseLeaseLength,
                                                  final boolean pat,
                                                  final Map fields) throws AgreementException, IOException {
    try {
      // pid0, productCode and baseLeaseLength carry the high, middle and low parts of the key
      long key = (long)pid0 << 48 | (long)productCode << 32 >>> 16 | (long)baseLeaseLength << 48 >>> 48;
      long key2 = key ^ 0x365fcd01e3ccL;
      long key3 = key ^ 0x31cf4a0a2846L;
      long key4 = key ^ 0xc27d0cd8aa4L;
      long key5 = key ^ 0xe41f60be7d7L;
      long key6 = key ^ 0x53d66377a20dL;
      long key7 = key ^ 0x4d704d50dc25L;
      // The timestamp is read first because the request constructor needs it.
      final long timestamp = (Long)invoke(7365983288394352526L, key, null, ReflectionHelper.noArgs());
      final ObtainTicketRequest request = new ObtainTicketRequest(timestamp,
                                                                  licenseId,
                                                                  timeout,
                                                                  maxConcurrentLeases,
                                                                  pat,
                                                                  (String)invoke(7333592138035184523L, key, null,
                                                                                 ReflectionHelper.args(key6, licenseId)),
                                                                  (String)invoke(7271547459277133019L, key, null,
                                                                                 ReflectionHelper.args(key4)),
                                                                  (String)invoke(7271345162418732921L, key, null,
                                                                                 ReflectionHelper.args(key3)),
                                                                  (String)invoke(7272109626074407031L, key, null,
                                                                                 ReflectionHelper.args((short)(key2 >>> 48),
                                                                                                       (int)(key2 << 16 >>> 32),
                                                                                                       (int)(key2 << 48 >>> 48))));
      // After construction one more value, produced from key5, is set through a reflected setter,
      // followed by the caller's fields map.
      invoke(7271805945173847905L, key, request,
             ReflectionHelper.args(invoke(7271737998862197299L, key, null, ReflectionHelper.args(key5))));
      invoke(7271969819564181114L, key, request, ReflectionHelper.args(fields));
      // This send call receives buildNumber where sendRequest and ping pass a url, together with
      // key7.
      final ObtainTicketResponse response =
        (ObtainTicketResponse)invoke(7271992460837414131L, key, null, ReflectionHelper.args(key7, buildNumber, request));
      return response;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Takes its key as the last argument and follows the same build, fill and send sequence as
   * obtainTicket. The value computed with key4 is derived from pid, and the request is sent with
   * key6 and buildNumber.
   */
  public static ProlongTicketResponse prolongTicket(final String buildNumber, final String newPid, final String pid, final Map fields, long key)
    throws AgreementException, IOException {
    try {
      long key7 = key ^ 0x44fcff37107dL;
      long key2 = key ^ 0x7ce2c43d1466L;
      long key3 = key ^ 0x469ad9f17d0eL;
      long key4 = key ^ 0x196b6a4b55a7L;
      long key5 = key ^ 0x7b724336dfecL;
      long key6 = key ^ 0x7cd446c2b8fL;
      final long timestamp = (Long)invoke(-7956892442395316188L, key, null, ReflectionHelper.noArgs());
      final ProlongTicketRequest request = new ProlongTicketRequest(timestamp,
                                                                    newPid,
                                                                    pid,
                                                                    (String)invoke(-7895815595368401887L, key, null,
                                                                                   ReflectionHelper.args(key4, pid)),
                                                                    (String)invoke(-7835151340490235023L, key, null,
                                                                                   ReflectionHelper.args(key3)),
                                                                    (String)invoke(-7835336070668105517L, key, null,
                                                                                   ReflectionHelper.args(key5)),
                                                                    (String)invoke(-7835714068309485603L, key, null,
                                                                                   ReflectionHelper.args((short)(key2 >>> 48),
                                                                                                         (int)(key2 << 16 >>> 32),
                                                                                                         (int)(key2 << 48 >>> 48))));
      invoke(-7836001359884855093L, key, request,
             ReflectionHelper.args(invoke(-7836213238871566951L, key, null, ReflectionHelper.args(key7))));
      invoke(-7835857938097835568L, key, request, ReflectionHelper.args(fields));
      final ProlongTicketResponse response =
        (ProlongTicketResponse)invoke(-7835977340009802919L, key, null, ReflectionHelper.args(key6, buildNumber, request));
      return response;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The events argument serves as the key throughout. It is the base for every derived key and the
   * key for every method lookup. The value computed with key7 is derived from buildNumber, and the
   * request is sent with key6 and releaseTraceId.
   */
  public static ReleaseTicketResponse releaseTicket(final String releaseTraceId, final long events, final String pid, final String buildNumber,
                                                    final Map fields) throws AgreementException, IOException {
    try {
      long key2 = events ^ 0x3dc943cdff12L;
      long key3 = events ^ 0x3faf650b9261L;
      long key4 = events ^ 0x5d778c7fb09L;
      long key5 = events ^ 0x247ffcc3083L;
      long key6 = events ^ 0x7ef8f896c4e0L;
      long key7 = events ^ 0x605ed6b1bac8L;
      final long timestamp = (Long)invoke(9150198776138538827L, events, null, ReflectionHelper.noArgs());
      final ReleaseTicketRequest request = new ReleaseTicketRequest(timestamp,
                                                                    buildNumber,
                                                                    pid,
                                                                    (String)invoke(9008066466601851726L, events, null,
                                                                                   ReflectionHelper.args(key7, buildNumber)),
                                                                    (String)invoke(8947678756011346974L, events, null,
                                                                                   ReflectionHelper.args(key3)),
                                                                    (String)invoke(8947582011212507068L, events, null,
                                                                                   ReflectionHelper.args(key5)),
                                                                    (String)invoke(8948241947686549682L, events, null,
                                                                                   ReflectionHelper.args((short)(key4 >>> 48),
                                                                                                         (int)(key4 << 16 >>> 32),
                                                                                                         (int)(key4 << 48 >>> 48))));
      invoke(8948537500632037284L, events, request,
             ReflectionHelper.args(invoke(8948464058498169590L, events, null, ReflectionHelper.args(key2))));
      invoke(8948100011057094335L, events, request, ReflectionHelper.args(fields));
      final ReleaseTicketResponse response =
        (ReleaseTicketResponse)invoke(8948227042945432630L, events, null, ReflectionHelper.args(key6, releaseTraceId, request));
      return response;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns one of three strings. With no current agreement it returns the decoded expected string
   * itself. Otherwise it compares value with that string and returns the result of one of two
   * reflected calls, using key2 on a match and key3 otherwise. A null value takes the mismatch
   * branch, because equals returns false for null.
   */
  public static String resolveString(final long key, final String value) {
    try {
      long key2 = key ^ 0x2d2b4de637a6L;
      long key3 = key ^ 0x5d7112b920afL;
      final String term = AgreementException.currentAgreement();
      // The first argument becomes the decodedStrings index only after decodeString mixes it with
      // the low 32 bits of key, so a different key selects a different entry.
      final String expected = decodeString(-1080410010 - -(char)-3369, 1080410010 - (char)-3394, (int)key);
      if (term == null) {
        return expected;
      }
      if (expected.equals(value)) {
        return (String)invoke(-4116212936207164443L, key, null, ReflectionHelper.args(key2));
      }
      return (String)invoke(-4115812037177754542L, key, null, ReflectionHelper.args(key3));
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Looks up the method registered under {@code id} and calls it, throwing whatever the method throws unwrapped.
   */
  private static Object invoke(final long id, final long key, final Object target, final Object[] arguments) throws Throwable {
    // The key takes part in the lookup, so a wrong key affects which method, if any, the id
    // resolves to.
    final Method method = ReflectionHelper.findMethod(id, key);
    try {
      // target is null for static methods and a request or response object for instance calls.
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      // Unwrapping means callers and rethrow handle the target's own exception. Failures of the
      // reflective call itself, such as IllegalAccessException, are not InvocationTargetException
      // and propagate as they are.
      throw e.getTargetException();
    }
  }

  /**
   * Throws {@code thrown} unchanged without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    // At call sites T is inferred as RuntimeException, so nothing needs declaring. The cast to a
    // type variable is unchecked and erased, so the original Throwable is thrown without a
    // ClassCastException. Writing `throw rethrow(x)` lets the compiler treat the catch block as
    // always ending abruptly.
    throw (T)thrown;
  }

  /**
   * Holds the chunks produced by the static initializer. It is indexed by the value decodeString
   * computes from its arguments.
   */
  private static final String encodedStrings[];

  /**
   * Cache parallel to encodedStrings. An entry stays null until its first decode and is never
   * replaced afterwards.
   */
  private static final String decodedStrings[];

  /**
   * Maps (index, key) to a slot, then decodes that slot's chunk on first use. A substitution byte
   * b1 is chosen from the first character's low byte. Two starting bytes are derived from the low
   * two bytes of key XOR cryptoParameter, each minus b1 modulo 256. Even positions are XORed with
   * one rolling byte and odd positions with the other. Each rolling byte is updated from the
   * character just decoded, so every output character depends on all earlier ones at the same
   * parity.
   */
  private static String decodeString(int index, int cryptoParameter, int key) {
    // Only the low 16 bits survive the mask. The result must still fall within 0–2, the length of
    // both arrays, or the lookup throws ArrayIndexOutOfBoundsException.
    index = (index ^ key ^ 0xFFFFF6C2) & 0xFFFF;
    if (decodedStrings[index] == null) {
      char characters[] = encodedStrings[index].toCharArray();
      int b1;
      // Only the low byte of the first character selects b1, so the values 0–254 each have a case
      // and 255 falls to the default. The first character is still decoded by the loop below like
      // every other position.
      switch (characters[0] & 0xFF) {
        case 0: {
          b1 = 243;
          break;
        }
        case 1: {
          b1 = 189;
          break;
        }
        case 2: {
          b1 = 191;
          break;
        }
        case 3: {
          b1 = 212;
          break;
        }
        case 4: {
          b1 = 215;
          break;
        }
        case 5: {
          b1 = 203;
          break;
        }
        case 6: {
          b1 = 110;
          break;
        }
        case 7: {
          b1 = 130;
          break;
        }
        case 8: {
          b1 = 102;
          break;
        }
        case 9: {
          b1 = 66;
          break;
        }
        case 10: {
          b1 = 192;
          break;
        }
        case 11: {
          b1 = 48;
          break;
        }
        case 12: {
          b1 = 72;
          break;
        }
        case 13: {
          b1 = 35;
          break;
        }
        case 14: {
          b1 = 52;
          break;
        }
        case 15: {
          b1 = 228;
          break;
        }
        case 16: {
          b1 = 24;
          break;
        }
        case 17: {
          b1 = 40;
          break;
        }
        case 18: {
          b1 = 125;
          break;
        }
        case 19: {
          b1 = 200;
          break;
        }
        case 20: {
          b1 = 151;
          break;
        }
        case 21: {
          b1 = 93;
          break;
        }
        case 22: {
          b1 = 1;
          break;
        }
        case 23: {
          b1 = 28;
          break;
        }
        case 24: {
          b1 = 208;
          break;
        }
        case 25: {
          b1 = 183;
          break;
        }
        case 26: {
          b1 = 236;
          break;
        }
        case 27: {
          b1 = 51;
          break;
        }
        case 28: {
          b1 = 239;
          break;
        }
        case 29: {
          b1 = 133;
          break;
        }
        case 30: {
          b1 = 211;
          break;
        }
        case 31: {
          b1 = 250;
          break;
        }
        case 32: {
          b1 = 44;
          break;
        }
        case 33: {
          b1 = 177;
          break;
        }
        case 34: {
          b1 = 99;
          break;
        }
        case 35: {
          b1 = 185;
          break;
        }
        case 36: {
          b1 = 22;
          break;
        }
        case 37: {
          b1 = 209;
          break;
        }
        case 38: {
          b1 = 120;
          break;
        }
        case 39: {
          b1 = 50;
          break;
        }
        case 40: {
          b1 = 246;
          break;
        }
        case 41: {
          b1 = 54;
          break;
        }
        case 42: {
          b1 = 34;
          break;
        }
        case 43: {
          b1 = 157;
          break;
        }
        case 44: {
          b1 = 241;
          break;
        }
        case 45: {
          b1 = 201;
          break;
        }
        case 46: {
          b1 = 124;
          break;
        }
        case 47: {
          b1 = 224;
          break;
        }
        case 48: {
          b1 = 168;
          break;
        }
        case 49: {
          b1 = 97;
          break;
        }
        case 50: {
          b1 = 143;
          break;
        }
        case 51: {
          b1 = 253;
          break;
        }
        case 52: {
          b1 = 20;
          break;
        }
        case 53: {
          b1 = 173;
          break;
        }
        case 54: {
          b1 = 220;
          break;
        }
        case 55: {
          b1 = 251;
          break;
        }
        case 56: {
          b1 = 214;
          break;
        }
        case 57: {
          b1 = 131;
          break;
        }
        case 58: {
          b1 = 222;
          break;
        }
        case 59: {
          b1 = 11;
          break;
        }
        case 60: {
          b1 = 156;
          break;
        }
        case 61: {
          b1 = 62;
          break;
        }
        case 62: {
          b1 = 27;
          break;
        }
        case 63: {
          b1 = 108;
          break;
        }
        case 64: {
          b1 = 230;
          break;
        }
        case 65: {
          b1 = 159;
          break;
        }
        case 66: {
          b1 = 82;
          break;
        }
        case 67: {
          b1 = 104;
          break;
        }
        case 68: {
          b1 = 119;
          break;
        }
        case 69: {
          b1 = 188;
          break;
        }
        case 70: {
          b1 = 206;
          break;
        }
        case 71: {
          b1 = 181;
          break;
        }
        case 72: {
          b1 = 216;
          break;
        }
        case 73: {
          b1 = 38;
          break;
        }
        case 74: {
          b1 = 233;
          break;
        }
        case 75: {
          b1 = 180;
          break;
        }
        case 76: {
          b1 = 153;
          break;
        }
        case 77: {
          b1 = 179;
          break;
        }
        case 78: {
          b1 = 107;
          break;
        }
        case 79: {
          b1 = 68;
          break;
        }
        case 80: {
          b1 = 150;
          break;
        }
        case 81: {
          b1 = 218;
          break;
        }
        case 82: {
          b1 = 117;
          break;
        }
        case 83: {
          b1 = 113;
          break;
        }
        case 84: {
          b1 = 58;
          break;
        }
        case 85: {
          b1 = 155;
          break;
        }
        case 86: {
          b1 = 134;
          break;
        }
        case 87: {
          b1 = 76;
          break;
        }
        case 88: {
          b1 = 126;
          break;
        }
        case 89: {
          b1 = 45;
          break;
        }
        case 90: {
          b1 = 13;
          break;
        }
        case 91: {
          b1 = 0;
          break;
        }
        case 92: {
          b1 = 88;
          break;
        }
        case 93: {
          b1 = 67;
          break;
        }
        case 94: {
          b1 = 195;
          break;
        }
        case 95: {
          b1 = 166;
          break;
        }
        case 96: {
          b1 = 232;
          break;
        }
        case 97: {
          b1 = 77;
          break;
        }
        case 98: {
          b1 = 227;
          break;
        }
        case 99: {
          b1 = 31;
          break;
        }
        case 100: {
          b1 = 29;
          break;
        }
        case 101: {
          b1 = 122;
          break;
        }
        case 102: {
          b1 = 37;
          break;
        }
        case 103: {
          b1 = 219;
          break;
        }
        case 104: {
          b1 = 144;
          break;
        }
        case 105: {
          b1 = 98;
          break;
        }
        case 106: {
          b1 = 74;
          break;
        }
        case 107: {
          b1 = 9;
          break;
        }
        case 108: {
          b1 = 60;
          break;
        }
        case 109: {
          b1 = 83;
          break;
        }
        case 110: {
          b1 = 89;
          break;
        }
        case 111: {
          b1 = 86;
          break;
        }
        case 112: {
          b1 = 70;
          break;
        }
        case 113: {
          b1 = 100;
          break;
        }
        case 114: {
          b1 = 6;
          break;
        }
        case 115: {
          b1 = 197;
          break;
        }
        case 116: {
          b1 = 210;
          break;
        }
        case 117: {
          b1 = 234;
          break;
        }
        case 118: {
          b1 = 205;
          break;
        }
        case 119: {
          b1 = 30;
          break;
        }
        case 120: {
          b1 = 161;
          break;
        }
        case 121: {
          b1 = 128;
          break;
        }
        case 122: {
          b1 = 41;
          break;
        }
        case 123: {
          b1 = 139;
          break;
        }
        case 124: {
          b1 = 140;
          break;
        }
        case 125: {
          b1 = 237;
          break;
        }
        case 126: {
          b1 = 196;
          break;
        }
        case 127: {
          b1 = 137;
          break;
        }
        case 128: {
          b1 = 19;
          break;
        }
        case 129: {
          b1 = 21;
          break;
        }
        case 130: {
          b1 = 63;
          break;
        }
        case 131: {
          b1 = 16;
          break;
        }
        case 132: {
          b1 = 2;
          break;
        }
        case 133: {
          b1 = 193;
          break;
        }
        case 134: {
          b1 = 5;
          break;
        }
        case 135: {
          b1 = 55;
          break;
        }
        case 136: {
          b1 = 152;
          break;
        }
        case 137: {
          b1 = 132;
          break;
        }
        case 138: {
          b1 = 7;
          break;
        }
        case 139: {
          b1 = 225;
          break;
        }
        case 140: {
          b1 = 127;
          break;
        }
        case 141: {
          b1 = 174;
          break;
        }
        case 142: {
          b1 = 255;
          break;
        }
        case 143: {
          b1 = 109;
          break;
        }
        case 144: {
          b1 = 158;
          break;
        }
        case 145: {
          b1 = 84;
          break;
        }
        case 146: {
          b1 = 46;
          break;
        }
        case 147: {
          b1 = 73;
          break;
        }
        case 148: {
          b1 = 80;
          break;
        }
        case 149: {
          b1 = 190;
          break;
        }
        case 150: {
          b1 = 114;
          break;
        }
        case 151: {
          b1 = 213;
          break;
        }
        case 152: {
          b1 = 245;
          break;
        }
        case 153: {
          b1 = 87;
          break;
        }
        case 154: {
          b1 = 145;
          break;
        }
        case 155: {
          b1 = 162;
          break;
        }
        case 156: {
          b1 = 115;
          break;
        }
        case 157: {
          b1 = 175;
          break;
        }
        case 158: {
          b1 = 64;
          break;
        }
        case 159: {
          b1 = 79;
          break;
        }
        case 160: {
          b1 = 8;
          break;
        }
        case 161: {
          b1 = 221;
          break;
        }
        case 162: {
          b1 = 248;
          break;
        }
        case 163: {
          b1 = 71;
          break;
        }
        case 164: {
          b1 = 25;
          break;
        }
        case 165: {
          b1 = 186;
          break;
        }
        case 166: {
          b1 = 106;
          break;
        }
        case 167: {
          b1 = 14;
          break;
        }
        case 168: {
          b1 = 247;
          break;
        }
        case 169: {
          b1 = 194;
          break;
        }
        case 170: {
          b1 = 249;
          break;
        }
        case 171: {
          b1 = 92;
          break;
        }
        case 172: {
          b1 = 184;
          break;
        }
        case 173: {
          b1 = 10;
          break;
        }
        case 174: {
          b1 = 202;
          break;
        }
        case 175: {
          b1 = 85;
          break;
        }
        case 176: {
          b1 = 65;
          break;
        }
        case 177: {
          b1 = 223;
          break;
        }
        case 178: {
          b1 = 138;
          break;
        }
        case 179: {
          b1 = 129;
          break;
        }
        case 180: {
          b1 = 94;
          break;
        }
        case 181: {
          b1 = 238;
          break;
        }
        case 182: {
          b1 = 231;
          break;
        }
        case 183: {
          b1 = 217;
          break;
        }
        case 184: {
          b1 = 43;
          break;
        }
        case 185: {
          b1 = 32;
          break;
        }
        case 186: {
          b1 = 56;
          break;
        }
        case 187: {
          b1 = 169;
          break;
        }
        case 188: {
          b1 = 187;
          break;
        }
        case 189: {
          b1 = 176;
          break;
        }
        case 190: {
          b1 = 101;
          break;
        }
        case 191: {
          b1 = 59;
          break;
        }
        case 192: {
          b1 = 81;
          break;
        }
        case 193: {
          b1 = 78;
          break;
        }
        case 194: {
          b1 = 36;
          break;
        }
        case 195: {
          b1 = 121;
          break;
        }
        case 196: {
          b1 = 47;
          break;
        }
        case 197: {
          b1 = 23;
          break;
        }
        case 198: {
          b1 = 164;
          break;
        }
        case 199: {
          b1 = 75;
          break;
        }
        case 200: {
          b1 = 18;
          break;
        }
        case 201: {
          b1 = 103;
          break;
        }
        case 202: {
          b1 = 33;
          break;
        }
        case 203: {
          b1 = 142;
          break;
        }
        case 204: {
          b1 = 182;
          break;
        }
        case 205: {
          b1 = 39;
          break;
        }
        case 206: {
          b1 = 95;
          break;
        }
        case 207: {
          b1 = 154;
          break;
        }
        case 208: {
          b1 = 160;
          break;
        }
        case 209: {
          b1 = 167;
          break;
        }
        case 210: {
          b1 = 141;
          break;
        }
        case 211: {
          b1 = 49;
          break;
        }
        case 212: {
          b1 = 4;
          break;
        }
        case 213: {
          b1 = 53;
          break;
        }
        case 214: {
          b1 = 226;
          break;
        }
        case 215: {
          b1 = 207;
          break;
        }
        case 216: {
          b1 = 96;
          break;
        }
        case 217: {
          b1 = 148;
          break;
        }
        case 218: {
          b1 = 15;
          break;
        }
        case 219: {
          b1 = 116;
          break;
        }
        case 220: {
          b1 = 91;
          break;
        }
        case 221: {
          b1 = 12;
          break;
        }
        case 222: {
          b1 = 135;
          break;
        }
        case 223: {
          b1 = 240;
          break;
        }
        case 224: {
          b1 = 172;
          break;
        }
        case 225: {
          b1 = 136;
          break;
        }
        case 226: {
          b1 = 229;
          break;
        }
        case 227: {
          b1 = 146;
          break;
        }
        case 228: {
          b1 = 178;
          break;
        }
        case 229: {
          b1 = 171;
          break;
        }
        case 230: {
          b1 = 244;
          break;
        }
        case 231: {
          b1 = 123;
          break;
        }
        case 232: {
          b1 = 165;
          break;
        }
        case 233: {
          b1 = 57;
          break;
        }
        case 234: {
          b1 = 252;
          break;
        }
        case 235: {
          b1 = 198;
          break;
        }
        case 236: {
          b1 = 163;
          break;
        }
        case 237: {
          b1 = 112;
          break;
        }
        case 238: {
          b1 = 254;
          break;
        }
        case 239: {
          b1 = 242;
          break;
        }
        case 240: {
          b1 = 17;
          break;
        }
        case 241: {
          b1 = 69;
          break;
        }
        case 242: {
          b1 = 105;
          break;
        }
        case 243: {
          b1 = 149;
          break;
        }
        case 244: {
          b1 = 204;
          break;
        }
        case 245: {
          b1 = 170;
          break;
        }
        case 246: {
          b1 = 199;
          break;
        }
        case 247: {
          b1 = 90;
          break;
        }
        case 248: {
          b1 = 61;
          break;
        }
        case 249: {
          b1 = 147;
          break;
        }
        case 250: {
          b1 = 111;
          break;
        }
        case 251: {
          b1 = 235;
          break;
        }
        case 252: {
          b1 = 42;
          break;
        }
        case 253: {
          b1 = 118;
          break;
        }
        case 254: {
          b1 = 26;
          break;
        }
        default:
          b1 = 3;
          break;
      }
      // cryptoParameter changes only which bytes of key are used, so the same chunk decodes
      // differently for different parameter pairs.
      key = key ^ cryptoParameter;
      // Example: a low byte of 16 with b1 = 20 gives -4, which the next step wraps to 252. The
      // result always stays in 0–255.
      int b2 = (key & 0xFF) - b1;
      if (b2 < 0) {
        b2 += 256;
      }
      // `& 0xFFFF` then `>>> 8` extracts the second-lowest byte of key, which seeds the
      // odd-position stream.
      int b3 = (((key & 0xFFFF) >>> 8) & 0xFF) - b1;
      if (b3 < 0) {
        b3 += 256;
      }
      for (int k = 0; k < characters.length; k++) {
        if (k % 2 == 0) {
          characters[k] = (char)(characters[k] ^ b2);
          // The shift by 5 and shift by 3 together rotate an 8-bit value left by 5 once the & 255
          // drops the overflow. For example, 0x81 becomes 0x30 before the XOR. The rotated value
          // is then XORed with the decoded character, not the encoded one.
          b2 = (b2 << 5 | b2 >>> 3) ^ characters[k];
          b2 &= 255;
        } else {
          characters[k] = (char)(characters[k] ^ b3);
          b3 = (b3 << 5 | b3 >>> 3) ^ characters[k];
          b3 &= 255;
        }
      }
      // Interning means repeated decodes of the same text yield one shared instance. Because the
      // slot is written only when null, a key that differs on a later call still returns the first
      // cached result.
      decodedStrings[index] = (new String(characters)).intern();
    }
    return decodedStrings[index];
  }

  static {
    // Splits one packed string into three chunks. It reads a chunk of the current length, unmasks
    // every character, stores the result, and then reads the next length from the character that
    // follows. The first chunk's length is fixed at 'K'.
    final String strings[] = new String[3];
    int currentOffset = 0;
    final String string = "";
    final int stringLength = "".length();
    char length = 'K';
    // Starting at -1 lets the increment at the top of the loop land on 0 for the first chunk. For
    // later chunks the same increment steps over their length character.
    int index = -1;
    // chunks follow each other, every chunk after the first is preceded by its length
    while (true) {
      index++;
      final char[] characters = string.substring(index, index + length).toCharArray();
      int offset = 0;
      // the first character of a chunk is always unmasked
      do {
        final int mask;
        // The mask repeats every seven positions within a chunk and restarts at offset 0 for each
        // new chunk.
        switch (offset % 7) {
          case 0: {
            mask = 26;
            break;
          }
          case 1: {
            mask = 31;
            break;
          }
          case 2: {
            mask = 98;
            break;
          }
          case 3: {
            mask = 50;
            break;
          }
          case 4: {
            mask = 125;
            break;
          }
          case 5: {
            mask = 93;
            break;
          }
          default:
            mask = 36;
            break;
        }
        // Each character is XORed with 55 ^ mask, so the effective key for a position is that
        // combination, not mask alone.
        characters[offset] = (char)(characters[offset] ^ (55 ^ mask));
        offset++;
      }
      while (offset < characters.length);
      final String string2 = new String(characters).intern();
      strings[currentOffset++] = string2;
      // After the skip, index points at the next chunk's length character. Reaching the end of the
      // string ends the loop, with no further length to read.
      index = index + length;
      if (index < stringLength) {
        length = string.charAt(index);
        continue;
      }
      break;
    }
    encodedStrings = strings;
    // The cache is created with the same size as the chunk array, so each chunk slot has exactly
    // one cache slot.
    decodedStrings = new String[3];
  }
}
