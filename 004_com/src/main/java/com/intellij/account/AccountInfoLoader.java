package com.intellij.account;

import com.intellij.ide.codewithme.ConsentProvider;
import com.intellij.ide.proxy.AccountInfoStore;
import com.intellij.ide.proxy.BuildRequest;
import com.intellij.ide.proxy.ClientInfo;
import com.intellij.ide.proxy.CodeWithMeServiceImpl;
import com.intellij.ide.proxy.LicenseAsset;
import com.intellij.ide.proxy.LicenseQuery;
import com.intellij.ide.proxy.RequestParams;
import com.intellij.ide.codewithme.proxy.LicenseDetails;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.crypto.XmlItem;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountInfoLoader {

  private static boolean stateFlag;

  private static final String[] encoded;

  private static final String[] decoded;

  // Unpacks the length-prefixed string table; the first part is masked with 46, the second with 75
  static {
    String[] strings = new String[26];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0006';
    int position = -1;
    setStateFlag(true);
    int key = 46;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 52;
            break;
          case 1:
            mask = 97;
            break;
          case 2:
            mask = 20;
            break;
          case 3:
            mask = 68;
            break;
          case 4:
            mask = 37;
            break;
          case 5:
            mask = 22;
            break;
          default:
            mask = 126;
            break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u001e';
      position = -1;
      key = 75;
      secondPart = true;
    }
    encoded = strings;
    decoded = new String[26];
  }

  /*
  Builds account data from the given details; null when the details or their first value are missing
 */
  public static @Nullable
  JBAccountInfoService.JBAData fetchAccountData(@Nullable LicenseDetails userDetails, long worthyId) {
    try {
      long key1 = worthyId ^ 0x53ca6fe20ad7L;
      long key2 = worthyId ^ 0x1c476a56ca2cL;
      long key3 = worthyId ^ 0x32a4867f2f3eL;
      boolean cleared = isStateFlagClear();
      if (!cleared && userDetails == null) {
        return null;
      }
      Object[] args = ReflectionHelper.emptyArgs();
      Method method = ReflectionHelper.resolveMethod(-6106460136916441646L, worthyId);
      String userId;
      try {
        userId = (String)method.invoke(userDetails, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (userId == null) {
        return null;
      }
      Object[] args1 = ReflectionHelper.longArgs(key1);
      Method method1 = ReflectionHelper.resolveMethod(-6101976909799897575L, worthyId);
      String fullName;
      try {
        fullName = (String)method1.invoke(userDetails, args1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args2 = ReflectionHelper.longArgs(key2);
      Method method2 = ReflectionHelper.resolveMethod(-6325202693903145871L, worthyId);
      String userName;
      try {
        userName = (String)method2.invoke(userDetails, args2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args3 = ReflectionHelper.longArgs(key3);
      Method method3 = ReflectionHelper.resolveMethod(-6065954476095644309L, worthyId);
      String email;
      try {
        email = (String)method3.invoke(userDetails, args3);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBAccountInfoService.JBAData(userId, fullName, userName, email);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static @NotNull
  JBAccountInfoService.LicenseListResult.LicenseList fetchLicenseList(@NotNull LicenseQuery licenseQuery, long worthyId) {
    try {
      boolean z = getStateFlag();
      Object obj = licenseQuery;
      if (worthyId >= 0) {
        if (z && licenseQuery == null) {
          Object[] args = ReflectionHelper.intArgs(0);
          Method method = ReflectionHelper.resolveMethod(4684958888450665974L, worthyId);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] args = ReflectionHelper.emptyArgs();
        Method method = ReflectionHelper.resolveMethod(4631335999421395495L, worthyId);
        try {
          obj = method.invoke(licenseQuery, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List<?> assets = (List<?>)obj;
      List<JBAccountInfoService.JbaLicense> licenses = ContainerUtil.map(assets, asset -> toLicense((LicenseAsset)asset));
      return new JBAccountInfoService.LicenseListResult.LicenseList(licenses);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static @NotNull
  JBAccountInfoService.JbaLicense fetchLicense(@NotNull long worthyId, @NotNull LicenseAsset licenseasset) {
    try {
      long codeKey = worthyId ^ 0x11178b98e568L;
      int codeKeyHigh = (int)(codeKey >>> 48);
      int codeKeyMid = (int)(codeKey << 16 >>> 32);
      int codeKeyLow = (int)(codeKey << 48 >>> 48);
      long idKey = worthyId ^ 0x1a72b5f47f7bL;
      int idKeyHigh = (int)(idKey >>> 48);
      int idKeyMid = (int)(idKey << 16 >>> 32);
      int idKeyLow = (int)(idKey << 48 >>> 48);
      long kindKey = worthyId ^ 0x3d3d1a5b8db1L;
      long typeKey = worthyId ^ 0x69f9cf3e64b0L;
      long packKey = worthyId ^ 0x4494e95b9e27L;
      long nameKey = worthyId ^ 0x306d0d79a2acL;
      long dateKey = worthyId ^ 0x7ec7d74adcL;
      int cleared = isStateFlagClear() ? 1 : 0;
      if (cleared == 0 && licenseasset == null) {
        Object[] args = ReflectionHelper.intArgs(1);
        Method method = ReflectionHelper.resolveMethod(-2318457005733792991L, worthyId);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.splitKeyArgs((short)codeKeyHigh, codeKeyMid, codeKeyLow);
      Method method = ReflectionHelper.resolveMethod(-2473469464593436118L, worthyId);
      String code;
      try {
        code = (String)method.invoke(licenseasset, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = ReflectionHelper.splitKeyArgs((short)idKeyHigh, idKeyMid, idKeyLow);
      Method method1 = ReflectionHelper.resolveMethod(-2459692975288544521L, worthyId);
      String licenseId;
      try {
        licenseId = (String)method1.invoke(licenseasset, args1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args2 = ReflectionHelper.assetKeyArgs(licenseasset, kindKey);
      Method method2 = ReflectionHelper.resolveMethod(-2318268517414100723L, worthyId);
      JBAccountInfoService.LicenseKind licensekind;
      try {
        licensekind = (JBAccountInfoService.LicenseKind)method2.invoke(null, args2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args3 = ReflectionHelper.keyAssetArgs(typeKey, licenseasset);
      Method method3 = ReflectionHelper.resolveMethod(-2318332364916268840L, worthyId);
      JBAccountInfoService.LicenseeType licenseetype;
      try {
        licenseetype = (JBAccountInfoService.LicenseeType)method3.invoke(null, args3);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args4 = ReflectionHelper.keyAssetArgs(packKey, licenseasset);
      Method method4 = ReflectionHelper.resolveMethod(-2318117698426607898L, worthyId);
      JBAccountInfoService.LicensePack licensepack;
      try {
        licensepack = (JBAccountInfoService.LicensePack)method4.invoke(null, args4);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args5 = ReflectionHelper.longArgs(nameKey);
      Method method5 = ReflectionHelper.resolveMethod(-2503317542559748570L, worthyId);
      String licensedToName;
      try {
        licensedToName = (String)method5.invoke(licenseasset, args5);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args6 = ReflectionHelper.longArgs(dateKey);
      Method method6 = ReflectionHelper.resolveMethod(-2503451300923682202L, worthyId);
      Date endDate;
      try {
        endDate = (Date)method6.invoke(licenseasset, args6);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Instant endInstant = cleared == 0 && endDate == null ? Instant.MAX : endDate.toInstant();
      JBAccountInfoService.JbaLicense license = new JBAccountInfoService.JbaLicense(code, licenseId, licensekind, licenseetype,
                                                                                    licensepack, licensedToName, endInstant);
      int counter = cleared;
      if (worthyId > 0) {
        if (counter == 0) {
          return license;
        }
        counter = ConsentProvider.getCounter();
      }
      counter++;
      ConsentProvider.setCounter(counter);
      return license;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static @NotNull
  JBAccountInfoService.LicensePack resolveLicensePack(@NotNull long worthyId, @NotNull LicenseAsset licenseasset) {
    try {
      long allProductsKey = worthyId ^ 0xbca15955ee7L;
      long dotUltimateKey = worthyId ^ 0x26d9ef942909L;
      long studentKey = worthyId ^ 0x7f256b395572L;
      boolean z = getStateFlag();
      if (z && licenseasset == null) {
        Object[] args = ReflectionHelper.intArgs(2);
        Method method = ReflectionHelper.resolveMethod(4752541394967670022L, worthyId);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.longArgs(allProductsKey);
      Method method = ReflectionHelper.resolveMethod(4751906955333459861L, worthyId);
      boolean matches;
      try {
        matches = (Boolean)method.invoke(licenseasset, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBAccountInfoService.LicensePack licensepack;
      resolved:
      {
        if (worthyId > 0 && z) {
          if (matches) {
            licensepack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
            break resolved;
          }
          Object[] args1 = ReflectionHelper.longArgs(dotUltimateKey);
          Method method1 = ReflectionHelper.resolveMethod(4751962993730346724L, worthyId);
          try {
            matches = (Boolean)method1.invoke(licenseasset, args1);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (z) {
          if (matches) {
            licensepack = JBAccountInfoService.LicensePack.DOTULTIMATE;
            break resolved;
          }
          Object[] args2 = ReflectionHelper.longArgs(studentKey);
          Method method2 = ReflectionHelper.resolveMethod(4752012693352127548L, worthyId);
          try {
            matches = (Boolean)method2.invoke(licenseasset, args2);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (matches) {
          licensepack = JBAccountInfoService.LicensePack.STUDENT;
          if (worthyId < 0 || z) {
            break resolved;
          }
        }
        licensepack = JBAccountInfoService.LicensePack.NONE;
      }
      if (worthyId > 0 && licensepack == null) {
        Object[] args3 = ReflectionHelper.intArgs(3);
        Method method3 = ReflectionHelper.resolveMethod(4752541394967670022L, worthyId);
        try {
          method3.invoke(null, args3);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return licensepack;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static @NotNull
  JBAccountInfoService.LicenseeType resolveLicenseeType(@NotNull long worthyId, @NotNull LicenseAsset licenseasset) {
    try {
      long companyKey = worthyId ^ 0x6f2934bdf355L;
      long individualKey = worthyId ^ 0x6c12d8859688L;
      int individualKeyHigh = (int)(individualKey >>> 48);
      int individualKeyMid = (int)(individualKey << 16 >>> 32);
      int individualKeyLow = (int)(individualKey << 48 >>> 48);
      long personalKey = worthyId ^ 0x7a612660a85L;
      int personalKeyHigh = (int)(personalKey >>> 48);
      int personalKeyMid = (int)(personalKey << 16 >>> 32);
      int personalKeyLow = (int)(personalKey << 48 >>> 48);
      long studentKey = worthyId ^ 0x2c25b334ab10L;
      long classroomKey = worthyId ^ 0x17609f6b1441L;
      boolean z = getStateFlag();
      if (z && licenseasset == null) {
        Object[] args = ReflectionHelper.intArgs(4);
        Method method = ReflectionHelper.resolveMethod(-4944030609853458543L, worthyId);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.longArgs(companyKey);
      Method method = ReflectionHelper.resolveMethod(-4943324027459568118L, worthyId);
      boolean matches;
      try {
        matches = (Boolean)method.invoke(licenseasset, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBAccountInfoService.LicenseeType licenseetype;
      resolved:
      {
        if (worthyId > 0 && z) {
          if (matches) {
            licenseetype = JBAccountInfoService.LicenseeType.COMPANY;
            break resolved;
          }
          Object[] args1 = ReflectionHelper.splitKeyArgs((short)individualKeyHigh, individualKeyMid, individualKeyLow);
          Method method1 = ReflectionHelper.resolveMethod(-4943258540354595962L, worthyId);
          try {
            matches = (Boolean)method1.invoke(licenseasset, args1);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (worthyId >= 0 && z) {
          if (matches) {
            licenseetype = JBAccountInfoService.LicenseeType.INDIVIDUAL;
            break resolved;
          }
          Object[] args2 = ReflectionHelper.splitKeyArgs((short)personalKeyHigh, personalKeyMid, personalKeyLow);
          Method method2 = ReflectionHelper.resolveMethod(-4943139007378383436L, worthyId);
          try {
            matches = (Boolean)method2.invoke(licenseasset, args2);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (worthyId > 0) {
            if (matches) {
              licenseetype = JBAccountInfoService.LicenseeType.INDIVIDUAL;
              break resolved;
            }
            Object[] args3 = ReflectionHelper.longArgs(studentKey);
            Method method3 = ReflectionHelper.resolveMethod(-4943102949758377988L, worthyId);
            try {
              matches = (Boolean)method3.invoke(licenseasset, args3);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        if (z) {
          if (matches) {
            licenseetype = JBAccountInfoService.LicenseeType.STUDENT;
            break resolved;
          }
          Object[] args4 = ReflectionHelper.longArgs(classroomKey);
          Method method4 = ReflectionHelper.resolveMethod(-4942984241327997261L, worthyId);
          try {
            matches = (Boolean)method4.invoke(licenseasset, args4);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (matches) {
          licenseetype = JBAccountInfoService.LicenseeType.CLASSROOM;
          if (worthyId < 0 || z) {
            break resolved;
          }
        }
        licenseetype = JBAccountInfoService.LicenseeType.UNKNOWN;
      }
      if (worthyId > 0 && licenseetype == null) {
        Object[] args5 = ReflectionHelper.intArgs(5);
        Method method5 = ReflectionHelper.resolveMethod(-4944030609853458543L, worthyId);
        try {
          method5.invoke(null, args5);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return licenseetype;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static @NotNull
  JBAccountInfoService.LicenseKind findLicenseKind(@NotNull LicenseAsset licenseasset, long worthyId) {
    try {
      long productKey = worthyId ^ 0x5e8dabf8467fL;
      int productKeyHigh = (int)(productKey >>> 48);
      int productKeyMid = (int)(productKey << 16 >>> 32);
      int productKeyLow = (int)(productKey << 48 >>> 48);
      long versionKey = worthyId ^ 0x7b1f15086870L;
      boolean cleared = isStateFlagClear();
      if (!cleared && licenseasset == null) {
        Object[] args = ReflectionHelper.intArgs(6);
        Method method = ReflectionHelper.resolveMethod(5936327728782589584L, worthyId);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String id;
      if (cleared || licenseasset instanceof BuildRequest) {
        BuildRequest buildRequest = (BuildRequest)licenseasset;
        Object[] args = ReflectionHelper.splitKeyArgs((short)productKeyHigh, productKeyMid, productKeyLow);
        Method method = ReflectionHelper.resolveMethod(5832259225932873177L, worthyId);
        Object version;
        try {
          version = method.invoke(buildRequest, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args1 = ReflectionHelper.paramsKeyArgs(new RequestParams(), versionKey);
        Method method1 = ReflectionHelper.resolveMethod(5832177521813988007L, worthyId);
        Object paramsString;
        try {
          paramsString = method1.invoke(version, args1);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        id = String.valueOf(paramsString);
      }
      else {
        id = "";
      }
      boolean startsWith = id.startsWith(decodeS(1701943950 + 18061, 1701943950 + 3621, (int)worthyId));
      if (worthyId > 0 && !cleared) {
        if (startsWith) {
          JBAccountInfoService.LicenseKind licensekind = JBAccountInfoService.LicenseKind.TRIAL;
          if (licensekind == null) {
            Object[] args = ReflectionHelper.intArgs(7);
            Method method = ReflectionHelper.resolveMethod(5936327728782589584L, worthyId);
            try {
              method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return licensekind;
        }
        startsWith = id.startsWith(decodeS(1701943950 + 18060, 1701943950 + 10546, (int)worthyId));
      }
      if (startsWith) {
        JBAccountInfoService.LicenseKind licensekind = JBAccountInfoService.LicenseKind.FREE;
        if (licensekind == null) {
          Object[] args = ReflectionHelper.intArgs(8);
          Method method = ReflectionHelper.resolveMethod(5936327728782589584L, worthyId);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return licensekind;
      }
      JBAccountInfoService.LicenseKind licensekind = JBAccountInfoService.LicenseKind.STANDARD;
      if (worthyId > 0 && licensekind == null) {
        Object[] args = ReflectionHelper.intArgs(9);
        Method method = ReflectionHelper.resolveMethod(5936327728782589584L, worthyId);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return licensekind;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static @NotNull
  JBAccountInfoService.JbaServiceConfiguration fetchServiceConfiguration(short forceFetch, int _1daysBeforePrompt, int _3daysAfterPrompt) throws IOException {
    try {
      long worthyId = (long)forceFetch << 48
                      | (long)_1daysBeforePrompt << 32 >>> 16
                      | (long)_3daysAfterPrompt << 48 >>> 48;
      long metaKey = worthyId ^ 0x3b80636950c8L;
      long connectKey = worthyId ^ 0x330439dfbfafL;
      long accountKey = worthyId ^ 0x6511c9a35b08L;
      long configKey = worthyId ^ 0x5c2225760942L;
      long providersKey = worthyId ^ 0x541d42babebcL;
      Object[] args = ReflectionHelper.longArgs(metaKey);
      Method method = ReflectionHelper.resolveMethod(-9017300457547704945L, worthyId);
      String metaUrl;
      try {
        metaUrl = (String)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = ReflectionHelper.longArgs(connectKey);
      Method method1 = ReflectionHelper.resolveMethod(-9168989072325301934L, worthyId);
      String connectUrl;
      try {
        connectUrl = (String)method1.invoke(null, args1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args2 = ReflectionHelper.longArgs(accountKey);
      Method method2 = ReflectionHelper.resolveMethod(-9026643385222887637L, worthyId);
      String accountUrl;
      try {
        accountUrl = (String)method2.invoke(null, args2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args3 = ReflectionHelper.longArgs(configKey);
      Method method3 = ReflectionHelper.resolveMethod(-9046794947292772219L, worthyId);
      Object config;
      try {
        config = method3.invoke(null, args3);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args4 = ReflectionHelper.longArgs(providersKey);
      Method method4 = ReflectionHelper.resolveMethod(-9046730389595562715L, worthyId);
      List<?> backendProviders;
      try {
        backendProviders = (List<?>)method4.invoke(config, args4);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List<JBAccountInfoService.JbaOAuthProvider> oauthProviders =
        ContainerUtil.map(backendProviders, xmlItem -> toOAuthProvider((XmlItem)xmlItem));
      return new JBAccountInfoService.JbaServiceConfiguration(metaUrl, connectUrl, accountUrl, oauthProviders);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static @NotNull
  JBAccountInfoService.JbaOAuthProvider toOAuthProvider(@NotNull XmlItem provider) {
    try {
      long worthyId = 39250220349743L;
      long key1 = worthyId ^ 0x61bcf7327a47L;
      long key2 = worthyId ^ 0x70fe3946b9c6L;
      long key3 = worthyId ^ 0x27301c07d0dL;
      long key4 = worthyId ^ 0x7d2d2955c943L;
      boolean cleared = isStateFlagClear();
      if (!cleared && provider == null) {
        Object[] args = ReflectionHelper.intArgs(10);
        Method method = ReflectionHelper.resolveMethod(-370288418386766290L, worthyId);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.longArgs(key1);
      Method method = ReflectionHelper.resolveMethod(-548612583055053773L, worthyId);
      String text;
      try {
        text = (String)method.invoke(provider, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = ReflectionHelper.longArgs(key2);
      Method method1 = ReflectionHelper.resolveMethod(-294300335016829104L, worthyId);
      String clientId;
      try {
        clientId = (String)method1.invoke(provider, args1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args2 = ReflectionHelper.longArgs(key3);
      Method method2 = ReflectionHelper.resolveMethod(-294207814766094903L, worthyId);
      String clientSecret;
      try {
        clientSecret = (String)method2.invoke(provider, args2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args3 = ReflectionHelper.longArgs(key4);
      Method method3 = ReflectionHelper.resolveMethod(-294279189046910080L, worthyId);
      String workerUrl;
      try {
        workerUrl = (String)method3.invoke(provider, args3);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new JBAccountInfoService.JbaOAuthProvider(text, clientId, clientSecret, workerUrl);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static @Nullable
  String fetchConfigString(long text) {
    try {
      long key = text ^ 0x42bdacd31786L;
      try {
        Object[] args = ReflectionHelper.longArgs(key);
        Method method = ReflectionHelper.resolveMethod(-2760332795186579829L, text);
        try {
          return (String)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (IOException n) {
        return null;
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void notifyAuthStateChanged(@Nullable long worthyId, @Nullable JBAccountInfoService.JBAData accountData) {
    boolean cleared = isStateFlagClear();
    Application application = ApplicationManager.getApplication();
    Object listener = application;
    if (!cleared) {
      if (listener == null) {
        return;
      }
      listener = application.getMessageBus().syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
    }
    ((JBAccountInfoService.AuthStateListener)listener).authStateChanged(accountData);
  }

  public static @NotNull
  LicenseDetails getAccount(long worthyId) {
    try {
      long storeKey = worthyId ^ 0x6a41c5d01ba3L;
      long accountKey = worthyId ^ 0x715d4faf1dcL;
      boolean z = getStateFlag();
      Object[] args = ReflectionHelper.longArgs(storeKey);
      Method method = ReflectionHelper.resolveMethod(-597955735814316977L, worthyId);
      AccountInfoStore accountInfoStore;
      try {
        accountInfoStore = (AccountInfoStore)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object account = accountInfoStore;
      if (worthyId >= 0) {
        if (z && accountInfoStore == null) {
          LicenseDetails fallback = (LicenseDetails)ReflectionHelper.resolveField(-646913250021160625L, worthyId).get(null);
          if (fallback == null) {
            Object[] args1 = ReflectionHelper.intArgs(11);
            Method method1 = ReflectionHelper.resolveMethod(-597712363544011962L, worthyId);
            try {
              method1.invoke(null, args1);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return fallback;
        }
        Object[] args1 = ReflectionHelper.longArgs(accountKey);
        Method method1 = ReflectionHelper.resolveMethod(-789063063900581657L, worthyId);
        try {
          account = method1.invoke(accountInfoStore, args1);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      LicenseDetails details = (LicenseDetails)account;
      if (worthyId > 0 && details == null) {
        Object[] args2 = ReflectionHelper.intArgs(12);
        Method method2 = ReflectionHelper.resolveMethod(-597712363544011962L, worthyId);
        try {
          method2.invoke(null, args2);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return details;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static @NotNull
  AccountInfoStore loadSession(long worthyId) {
    try {
      long prepareKey = worthyId ^ 0x20051fde6d47L;
      long storeKey = worthyId ^ 0x636b4b88576cL;
      boolean cleared = isStateFlagClear();
      Object[] args = ReflectionHelper.longArgs(prepareKey);
      Method method = ReflectionHelper.resolveMethod(-4944410832959790560L, worthyId);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = ReflectionHelper.longArgs(storeKey);
      Method method1 = ReflectionHelper.resolveMethod(-4936882767234789248L, worthyId);
      AccountInfoStore accountInfoStore;
      try {
        accountInfoStore = (AccountInfoStore)method1.invoke(null, args1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (worthyId >= 0 && !cleared && accountInfoStore == null) {
        throw new IllegalStateException(decodeS(1314107820 - (char) -22100, -1314107820 - -(char) -27296, (int)worthyId));
      }
      if (worthyId >= 0 && accountInfoStore == null) {
        Object[] args2 = ReflectionHelper.intArgs(13);
        Method method2 = ReflectionHelper.resolveMethod(-4937221797020838007L, worthyId);
        try {
          method2.invoke(null, args2);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return accountInfoStore;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static @Nullable
  AccountInfoStore findSession(long worthyId) {
    try {
      long enabledKey = worthyId ^ 0x534028d0a57fL;
      long providerKey = worthyId ^ 0x1b2a8e3ba759L;
      long clientStoreKey = worthyId ^ 0xfbe1a6f09c4L;
      long serviceStoreKey = worthyId ^ 0x7c1b1e11593eL;
      boolean cleared = isStateFlagClear();
      Object[] args = ReflectionHelper.longArgs(enabledKey);
      Method method = ReflectionHelper.resolveMethod(-1301659425821589126L, worthyId);
      boolean enabled;
      try {
        enabled = (Boolean)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ConsentProvider consentProvider;
      if (enabled) {
        Object[] args1 = ReflectionHelper.longArgs(providerKey);
        Method method1 = ReflectionHelper.resolveMethod(-1257159587286913960L, worthyId);
        try {
          consentProvider = (ConsentProvider)method1.invoke(null, args1);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        consentProvider = null;
      }
      boolean matches = consentProvider instanceof ClientInfo;
      if (!cleared) {
        if (matches) {
          ClientInfo clientInfo = (ClientInfo)consentProvider;
          Object[] args2 = ReflectionHelper.longArgs(clientStoreKey);
          Method method2 = ReflectionHelper.resolveMethod(-1286989775413337869L, worthyId);
          try {
            return (AccountInfoStore)method2.invoke(clientInfo, args2);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matches = consentProvider instanceof CodeWithMeServiceImpl;
      }
      if (!matches) {
        return null;
      }
      CodeWithMeServiceImpl service = (CodeWithMeServiceImpl)consentProvider;
      Object[] args3 = ReflectionHelper.longArgs(serviceStoreKey);
      Method method3 = ReflectionHelper.resolveMethod(-1436611302748845822L, worthyId);
      try {
        return (AccountInfoStore)method3.invoke(service, args3);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static @NotNull
  ConsentProvider requireProvider(long worthyId) {
    try {
      long enabledKey = worthyId ^ 0x102e7c869f54L;
      long providerKey = worthyId ^ 0x5844da6d9d72L;
      Object[] args = ReflectionHelper.longArgs(enabledKey);
      Method method = ReflectionHelper.resolveMethod(-2898962701549323439L, worthyId);
      boolean enabled;
      try {
        enabled = (Boolean)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!enabled) {
        throw new IllegalStateException(decodeS(1368239730 - 18732, -1368239730 - -(char) -25670, (int)worthyId));
      }
      Object[] args1 = ReflectionHelper.longArgs(providerKey);
      Method method1 = ReflectionHelper.resolveMethod(-3123546051754109325L, worthyId);
      ConsentProvider ld;
      try {
        ld = (ConsentProvider)method1.invoke(null, args1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (worthyId > 0 && ld == null) {
        Object[] args2 = ReflectionHelper.intArgs(14);
        Method method2 = ReflectionHelper.resolveMethod(-3009434886950896946L, worthyId);
        try {
          method2.invoke(null, args2);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return ld;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void checkIdentifier(@NotNull long worthyId, @NotNull String licenseId) {
    try {
      boolean cleared = isStateFlagClear();
      if (!cleared && licenseId == null) {
        Object[] args = ReflectionHelper.intArgs(15);
        Method method = ReflectionHelper.resolveMethod(-1289307268876565783L, worthyId);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      char[] chars = licenseId.toCharArray();
      int length = chars.length;
      int i = 0;
      while (i < length) {
        char c = chars[i];
        if (worthyId > 0 && !cleared) {
          if (c != '_' && !Character.isLetterOrDigit(c)) {
            throw new IllegalArgumentException(decodeS(-715511130 - -12992, -715511130 - -1312, (int)worthyId) + licenseId);
          }
          i++;
        }
        if (cleared) {
          break;
        }
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static JBAccountInfoService.JbaLicense toLicense(LicenseAsset licenseAsset) {
    try {
      long worthyId = 81044988817464L;
      Object[] args = ReflectionHelper.keyAssetArgs(worthyId ^ 0x3d0141112c18L, licenseAsset);
      Method method = ReflectionHelper.resolveMethod(-878413684987579879L, worthyId);
      try {
        return (JBAccountInfoService.JbaLicense)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void throwLicenseError(int i) {
    long key = 16800825733151L;
    boolean z = getStateFlag();
    String message;
    switch (i) {
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
      case 12:
      case 13:
      case 14:
        message = decodeS(1086308160 + (char) -32429, 1086308160 + (char) -22164, (int)key);
        break;
      default:
        message = decodeS(1086308160 + (char) -32432, 1086308160 + 22627, (int)key);
        break;
    }
    int n;
    if (!z) {
      n = i;
    }
    else {
      switch (i) {
        case 3:
        case 5:
        case 7:
        case 8:
        case 9:
        case 11:
        case 12:
        case 13:
        case 14:
          n = 2;
          break;
        default:
          n = 3;
          break;
      }
    }
    Object[] arrayItems = new Object[n];
    if (z) {
      switch (i) {
        case 1:
        case 2:
        case 4:
        case 6:
          arrayItems[0] = decodeS(1086308160 + (char) -32419, 1086308160 + 28041, (int)key);
          break;
        case 3:
        case 5:
        case 7:
        case 8:
        case 9:
        case 11:
        case 12:
        case 13:
        case 14:
          arrayItems[0] = decodeS(1086308160 + (char) -32420, -1086308160 - 17093, (int)key);
          break;
        case 10:
          arrayItems[0] = decodeS(1086308160 + (char) -32417, 1086308160 + (char) -24420, (int)key);
          break;
        case 15:
          arrayItems[0] = decodeS(1086308160 + (char) -32418, 1086308160 + (char) -24072, (int)key);
          break;
        default:
          arrayItems[0] = decodeS(1086308160 + (char) -32430, -1086308160 - 24200, (int)key);
          break;
      }
    }
    // Without the flag each case falls through, so the last assignment wins
    switch (i) {
      default:
        arrayItems[1] = decodeS(1086308160 + (char) -32423, 1086308160 + 20991, (int)key);
        if (z) {
          break;
        }
      case 3:
        arrayItems[1] = decodeS(1086308160 + (char) -32424, 1086308160 + 25681, (int)key);
        if (z) {
          break;
        }
      case 5:
        arrayItems[1] = decodeS(1086308160 + (char) -32421, 1086308160 + (char) -17031, (int)key);
        if (z) {
          break;
        }
      case 7:
      case 8:
      case 9:
        arrayItems[1] = decodeS(1086308160 + (char) -32422, -1086308160 + -(char) -30234, (int)key);
        if (z) {
          break;
        }
      case 11:
      case 12:
        arrayItems[1] = decodeS(1086308160 + (char) -32443, 1086308160 + 23908, (int)key);
        if (z) {
          break;
        }
      case 13:
        arrayItems[1] = decodeS(1086308160 + (char) -32444, -1086308160 - 26667, (int)key);
        if (z) {
          break;
        }
      case 14:
        arrayItems[1] = decodeS(1086308160 + (char) -32441, 1086308160 + (char) -28293, (int)key);
    }
    switch (i) {
      default:
        arrayItems[2] = decodeS(1086308160 + (char) -32442, 1086308160 + (char) -30316, (int)key);
        if (z) {
          break;
        }
      case 1:
        arrayItems[2] = decodeS(1086308160 + (char) -32447, 1086308160 + 20613, (int)key);
        if (z) {
          break;
        }
      case 2:
        arrayItems[2] = decodeS(1086308160 + (char) -32448, 1086308160 + 23516, (int)key);
        if (z) {
          break;
        }
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
      case 12:
      case 13:
      case 14:
        if (z) {
          break;
        }
      case 4:
        arrayItems[2] = decodeS(1086308160 + (char) -32445, 1086308160 + 24662, (int)key);
        if (z) {
          break;
        }
      case 6:
        arrayItems[2] = decodeS(1086308160 + (char) -32446, 1086308160 + 24832, (int)key);
        if (z) {
          break;
        }
      case 10:
        arrayItems[2] = decodeS(1086308160 + (char) -32435, -1086308160 - 21871, (int)key);
        if (z) {
          break;
        }
      case 15:
        arrayItems[2] = decodeS(1086308160 + (char) -32436, 1086308160 + (char) -18832, (int)key);
    }
    String formatted = String.format(message, arrayItems);
    RuntimeException error;
    switch (i) {
      case 3:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
      case 12:
      case 13:
      case 14:
        error = new IllegalStateException(formatted);
        break;
      default:
        error = new IllegalArgumentException(formatted);
        break;
    }
    throw error;
  }

  public static void setStateFlag(boolean flag) {
    stateFlag = flag;
  }

  public static boolean getStateFlag() {
    return stateFlag;
  }

  public static boolean isStateFlagClear() {
    boolean z = getStateFlag();
    if (!z) {
      return true;
    }
    return false;
  }

  // Decodes and caches an entry of the string table; the first character selects the base key
  private static String decodeS(int seed, int keyX, int keyY) {
    String decodedValue;
    int storeIndex = (seed ^ keyY ^ 0xffffb08a) & 0xffff;
    if (decoded[storeIndex] == null) {
        char[] decodedChar = encoded[storeIndex].toCharArray();
        char initKey = decodedChar[0];
        switch (initKey & 0xFF) {
            case 0:
                initKey = (char) 164;
                break;
            case 1:
                initKey = (char) 186;
                break;
            case 2:
                initKey = (char) 219;
                break;
            case 3:
                initKey = (char) 251;
                break;
            case 4:
                initKey = (char) 139;
                break;
            case 5:
                initKey = (char) 58;
                break;
            case 6:
                initKey = (char) 185;
                break;
            case 7:
                initKey = (char) 199;
                break;
            case 8:
                initKey = (char) 60;
                break;
            case 9:
                initKey = (char) 195;
                break;
            case 10:
                initKey = (char) 243;
                break;
            case 11:
                initKey = (char) 214;
                break;
            case 12:
                initKey = (char) 198;
                break;
            case 13:
                initKey = (char) 37;
                break;
            case 14:
                initKey = (char) 91;
                break;
            case 15:
                initKey = (char) 177;
                break;
            case 16:
                initKey = (char) 121;
                break;
            case 17:
                initKey = (char) 209;
                break;
            case 18:
                initKey = (char) 52;
                break;
            case 19:
                initKey = (char) 111;
                break;
            case 20:
                initKey = (char) 63;
                break;
            case 21:
                initKey = (char) 133;
                break;
            case 22:
                initKey = (char) 213;
                break;
            case 23:
                initKey = (char) 48;
                break;
            case 24:
                initKey = (char) 67;
                break;
            case 25:
                initKey = (char) 76;
                break;
            case 26:
                initKey = (char) 14;
                break;
            case 27:
                initKey = (char) 154;
                break;
            case 28:
                initKey = (char) 39;
                break;
            case 29:
                initKey = (char) 15;
                break;
            case 30:
                initKey = (char) 12;
                break;
            case 31:
                initKey = (char) 220;
                break;
            case 32:
                initKey = (char) 88;
                break;
            case 33:
                initKey = (char) 125;
                break;
            case 34:
                initKey = (char) 126;
                break;
            case 35:
                initKey = (char) 176;
                break;
            case 36:
                initKey = (char) 230;
                break;
            case 37:
                initKey = (char) 236;
                break;
            case 38:
                initKey = (char) 62;
                break;
            case 39:
                initKey = (char) 16;
                break;
            case 40:
                initKey = (char) 33;
                break;
            case 41:
                initKey = (char) 197;
                break;
            case 42:
                initKey = (char) 68;
                break;
            case 43:
                initKey = (char) 115;
                break;
            case 44:
                initKey = (char) 32;
                break;
            case 45:
                initKey = (char) 95;
                break;
            case 46:
                initKey = (char) 38;
                break;
            case 47:
                initKey = (char) 132;
                break;
            case 48:
                initKey = (char) 10;
                break;
            case 49:
                initKey = (char) 70;
                break;
            case 50:
                initKey = (char) 107;
                break;
            case 51:
                initKey = (char) 34;
                break;
            case 52:
                initKey = (char) 30;
                break;
            case 53:
                initKey = (char) 103;
                break;
            case 54:
                initKey = (char) 150;
                break;
            case 55:
                initKey = (char) 0;
                break;
            case 56:
                initKey = (char) 99;
                break;
            case 57:
                initKey = (char) 27;
                break;
            case 58:
                initKey = (char) 102;
                break;
            case 59:
                initKey = (char) 224;
                break;
            case 60:
                initKey = (char) 229;
                break;
            case 61:
                initKey = (char) 211;
                break;
            case 62:
                initKey = (char) 134;
                break;
            case 63:
                initKey = (char) 120;
                break;
            case 64:
                initKey = (char) 178;
                break;
            case 65:
                initKey = (char) 22;
                break;
            case 66:
                initKey = (char) 5;
                break;
            case 67:
                initKey = (char) 237;
                break;
            case 68:
                initKey = (char) 205;
                break;
            case 69:
                initKey = (char) 158;
                break;
            case 70:
                initKey = (char) 250;
                break;
            case 71:
                initKey = (char) 77;
                break;
            case 72:
                initKey = (char) 217;
                break;
            case 73:
                initKey = (char) 196;
                break;
            case 74:
                initKey = (char) 43;
                break;
            case 75:
                initKey = (char) 162;
                break;
            case 76:
                initKey = (char) 56;
                break;
            case 77:
                initKey = (char) 143;
                break;
            case 78:
                initKey = (char) 151;
                break;
            case 79:
                initKey = (char) 123;
                break;
            case 80:
                initKey = (char) 101;
                break;
            case 81:
                initKey = (char) 149;
                break;
            case 82:
                initKey = (char) 78;
                break;
            case 83:
                initKey = (char) 75;
                break;
            case 84:
                initKey = (char) 136;
                break;
            case 85:
                initKey = (char) 20;
                break;
            case 86:
                initKey = (char) 108;
                break;
            case 87:
                initKey = (char) 192;
                break;
            case 88:
                initKey = (char) 225;
                break;
            case 89:
                initKey = (char) 65;
                break;
            case 90:
                initKey = (char) 167;
                break;
            case 91:
                initKey = (char) 180;
                break;
            case 92:
                initKey = (char) 119;
                break;
            case 93:
                initKey = (char) 18;
                break;
            case 94:
                initKey = (char) 57;
                break;
            case 95:
                initKey = (char) 155;
                break;
            case 96:
                initKey = (char) 71;
                break;
            case 97:
                initKey = (char) 100;
                break;
            case 98:
                initKey = (char) 249;
                break;
            case 99:
                initKey = (char) 222;
                break;
            case 100:
                initKey = (char) 80;
                break;
            case 101:
                initKey = (char) 145;
                break;
            case 102:
                initKey = (char) 128;
                break;
            case 103:
                initKey = (char) 114;
                break;
            case 104:
                initKey = (char) 9;
                break;
            case 105:
                initKey = (char) 182;
                break;
            case 106:
                initKey = (char) 166;
                break;
            case 107:
                initKey = (char) 218;
                break;
            case 108:
                initKey = (char) 190;
                break;
            case 109:
                initKey = (char) 241;
                break;
            case 110:
                initKey = (char) 86;
                break;
            case 111:
                initKey = (char) 26;
                break;
            case 112:
                initKey = (char) 254;
                break;
            case 113:
                initKey = (char) 144;
                break;
            case 114:
                initKey = (char) 51;
                break;
            case 115:
                initKey = (char) 233;
                break;
            case 116:
                initKey = (char) 201;
                break;
            case 117:
                initKey = (char) 242;
                break;
            case 118:
                initKey = (char) 238;
                break;
            case 119:
                initKey = (char) 47;
                break;
            case 120:
                initKey = (char) 248;
                break;
            case 121:
                initKey = (char) 7;
                break;
            case 122:
                initKey = (char) 81;
                break;
            case 123:
                initKey = (char) 142;
                break;
            case 124:
                initKey = (char) 239;
                break;
            case 125:
                initKey = (char) 153;
                break;
            case 126:
                initKey = (char) 244;
                break;
            case 127:
                initKey = (char) 116;
                break;
            case 128:
                initKey = (char) 82;
                break;
            case 129:
                initKey = (char) 122;
                break;
            case 130:
                initKey = (char) 23;
                break;
            case 131:
                initKey = (char) 79;
                break;
            case 132:
                initKey = (char) 163;
                break;
            case 133:
                initKey = (char) 69;
                break;
            case 134:
                initKey = (char) 181;
                break;
            case 135:
                initKey = (char) 227;
                break;
            case 136:
                initKey = (char) 194;
                break;
            case 137:
                initKey = (char) 40;
                break;
            case 138:
                initKey = (char) 66;
                break;
            case 139:
                initKey = (char) 200;
                break;
            case 140:
                initKey = (char) 141;
                break;
            case 141:
                initKey = (char) 50;
                break;
            case 142:
                initKey = (char) 35;
                break;
            case 143:
                initKey = (char) 112;
                break;
            case 144:
                initKey = (char) 54;
                break;
            case 145:
                initKey = (char) 113;
                break;
            case 146:
                initKey = (char) 73;
                break;
            case 147:
                initKey = (char) 235;
                break;
            case 148:
                initKey = (char) 207;
                break;
            case 149:
                initKey = (char) 184;
                break;
            case 150:
                initKey = (char) 84;
                break;
            case 151:
                initKey = (char) 173;
                break;
            case 152:
                initKey = (char) 138;
                break;
            case 153:
                initKey = (char) 110;
                break;
            case 154:
                initKey = (char) 216;
                break;
            case 155:
                initKey = (char) 61;
                break;
            case 156:
                initKey = (char) 11;
                break;
            case 157:
                initKey = (char) 148;
                break;
            case 158:
                initKey = (char) 93;
                break;
            case 159:
                initKey = (char) 172;
                break;
            case 160:
                initKey = (char) 253;
                break;
            case 161:
                initKey = (char) 13;
                break;
            case 162:
                initKey = (char) 226;
                break;
            case 163:
                initKey = (char) 202;
                break;
            case 164:
                initKey = (char) 117;
                break;
            case 165:
                initKey = (char) 3;
                break;
            case 166:
                initKey = (char) 87;
                break;
            case 167:
                initKey = (char) 232;
                break;
            case 168:
                initKey = (char) 129;
                break;
            case 169:
                initKey = (char) 90;
                break;
            case 170:
                initKey = (char) 19;
                break;
            case 171:
                initKey = (char) 210;
                break;
            case 172:
                initKey = (char) 171;
                break;
            case 173:
                initKey = (char) 41;
                break;
            case 174:
                initKey = (char) 255;
                break;
            case 175:
                initKey = (char) 215;
                break;
            case 176:
                initKey = (char) 161;
                break;
            case 177:
                initKey = (char) 44;
                break;
            case 178:
                initKey = (char) 17;
                break;
            case 179:
                initKey = (char) 165;
                break;
            case 180:
                initKey = (char) 127;
                break;
            case 181:
                initKey = (char) 140;
                break;
            case 182:
                initKey = (char) 109;
                break;
            case 183:
                initKey = (char) 104;
                break;
            case 184:
                initKey = (char) 168;
                break;
            case 185:
                initKey = (char) 25;
                break;
            case 186:
                initKey = (char) 206;
                break;
            case 187:
                initKey = (char) 223;
                break;
            case 188:
                initKey = (char) 97;
                break;
            case 189:
                initKey = (char) 21;
                break;
            case 190:
                initKey = (char) 55;
                break;
            case 191:
                initKey = (char) 189;
                break;
            case 192:
                initKey = (char) 228;
                break;
            case 193:
                initKey = (char) 6;
                break;
            case 194:
                initKey = (char) 191;
                break;
            case 195:
                initKey = (char) 42;
                break;
            case 196:
                initKey = (char) 188;
                break;
            case 197:
                initKey = (char) 137;
                break;
            case 198:
                initKey = (char) 83;
                break;
            case 199:
                initKey = (char) 36;
                break;
            case 200:
                initKey = (char) 92;
                break;
            case 201:
                initKey = (char) 4;
                break;
            case 202:
                initKey = (char) 31;
                break;
            case 203:
                initKey = (char) 159;
                break;
            case 204:
                initKey = (char) 72;
                break;
            case 205:
                initKey = (char) 204;
                break;
            case 206:
                initKey = (char) 131;
                break;
            case 207:
                initKey = (char) 247;
                break;
            case 208:
                initKey = (char) 118;
                break;
            case 209:
                initKey = (char) 45;
                break;
            case 210:
                initKey = (char) 85;
                break;
            case 211:
                initKey = (char) 169;
                break;
            case 212:
                initKey = (char) 49;
                break;
            case 213:
                initKey = (char) 170;
                break;
            case 214:
                initKey = (char) 160;
                break;
            case 215:
                initKey = (char) 252;
                break;
            case 216:
                initKey = (char) 203;
                break;
            case 217:
                initKey = (char) 98;
                break;
            case 218:
                initKey = (char) 94;
                break;
            case 219:
                initKey = (char) 105;
                break;
            case 220:
                initKey = (char) 234;
                break;
            case 221:
                initKey = (char) 89;
                break;
            case 222:
                initKey = (char) 46;
                break;
            case 223:
                initKey = (char) 147;
                break;
            case 224:
                initKey = (char) 146;
                break;
            case 225:
                initKey = (char) 59;
                break;
            case 226:
                initKey = (char) 245;
                break;
            case 227:
                initKey = (char) 152;
                break;
            case 228:
                initKey = (char) 157;
                break;
            case 229:
                initKey = (char) 64;
                break;
            case 230:
                initKey = (char) 130;
                break;
            case 231:
                initKey = (char) 96;
                break;
            case 232:
                initKey = (char) 221;
                break;
            case 233:
                initKey = (char) 175;
                break;
            case 234:
                initKey = (char) 246;
                break;
            case 235:
                initKey = (char) 212;
                break;
            case 236:
                initKey = (char) 156;
                break;
            case 237:
                initKey = (char) 28;
                break;
            case 238:
                initKey = (char) 135;
                break;
            case 239:
                initKey = (char) 8;
                break;
            case 240:
                initKey = (char) 106;
                break;
            case 241:
                initKey = (char) 183;
                break;
            case 242:
                initKey = (char) 231;
                break;
            case 243:
                initKey = (char) 179;
                break;
            case 244:
                initKey = (char) 208;
                break;
            case 245:
                initKey = (char) 1;
                break;
            case 246:
                initKey = (char) 124;
                break;
            case 247:
                initKey = (char) 187;
                break;
            case 248:
                initKey = (char) 74;
                break;
            case 249:
                initKey = (char) 193;
                break;
            case 250:
                initKey = (char) 24;
                break;
            case 251:
                initKey = (char) 174;
                break;
            case 252:
                initKey = (char) 2;
                break;
            case 253:
                initKey = (char) 53;
                break;
            case 254:
                initKey = (char) 240;
                break;
            default:
                initKey = (char) 29;
        }

        int mixed = keyX ^ keyY;
        int key1 = (mixed & 0xFF) - initKey;
        if (key1 < 0) {
            key1 += 256;
        }
        int key2 = ((mixed & 0xFFFF) >>> 8) - initKey;
        if (key2 < 0) {
            key2 += 256;
        }

          for(int i = 0; i < decodedChar.length; ++i) {
            if(i % 2 == 0) {
              decodedChar[i] = (char) (decodedChar[i] ^ key1);
              key1 = (key1<<5 | key1>>>3) ^ decodedChar[i];
              key1 &= 0xFF;
            } else {
              decodedChar[i] = (char) (decodedChar[i] ^ key2);
              key2 = (key2<<5 | key2>>>3) ^ decodedChar[i];
              key2 &= 0xFF;
            }
          }
        decoded[storeIndex] = (new String(decodedChar)).intern();
    }
    decodedValue = decoded[storeIndex];

    return decodedValue;
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
