package com.intellij.ide.codewithme.proxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import com.intellij.account.values.ValueWrapper;
import com.intellij.ide.codewithme.ConsentRecord;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import org.jetbrains.annotations.NotNull;

public final class KeyProvider extends ValueWrapper implements Element2 {
   @NotNull
   private final String licenseId;
   @NotNull
   private final String licensee;
   @NotNull
   private final Date issueDate;
   @NotNull
   private final Date expiryDate;
   private final DateRecord state;
   private static final String[] stringTable;
   private static final String[] stringCache;

   // Decodes the packed string table; the cache is filled lazily by lookupString.
   static {
      String[] decoded = new String[14];
      int count = 0;
      String packed = "";
      int packedLength = ""
            .length();
      char segmentLength = '\u0006';
      int offset = -1;
      int xorKey = 38;
      boolean secondPart = false;
      while (true) {
         offset++;
         char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
         int position = 0;
         do {
            int mask;
            switch (position % 7) {
               case 0:
                  mask = 93;
                  break;
               case 1:
                  mask = 65;
                  break;
               case 2:
                  mask = 92;
                  break;
               case 3:
                  mask = 32;
                  break;
               case 4:
                  mask = 82;
                  break;
               case 5:
                  mask = 113;
                  break;
               default:
                  mask = 26;
            }
            chars[position] = (char) (chars[position] ^ (xorKey ^ mask));
            position++;
         } while (position < chars.length);
         decoded[count++] = new String(chars).intern();
         if ((offset += segmentLength) < packedLength) {
            segmentLength = packed.charAt(offset);
            continue;
         }
         if (secondPart) {
            break;
         }
         secondPart = true;
         packed = "";
         packedLength = ""
               .length();
         segmentLength = '\u0015';
         offset = -1;
         xorKey = 81;
      }
      stringTable = decoded;
      stringCache = new String[14];
   }

   public KeyProvider(
      @NotNull short keyHigh,
      @NotNull String licenseId,
      @NotNull int keyMid,
      @NotNull String licensee,
      @NotNull Date expiryDate,
      int keyLow,
      Date issueDate
   ) throws ConsentRecord {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long recordKey = key ^ 0xe4508714ec0L;
      int recordHigh = (int) (recordKey >>> 48);
      int recordMid = (int) (recordKey << 16 >>> 32);
      int recordLow = (int) (recordKey << 48 >>> 48);
      long queryKey = key ^ 0xb2a4a6ba473L;
      long errorKey = key ^ 0xe47e13dd308L;
      long encodeKey = key ^ 0x56cb826f6fb6L;
      long charKey = key ^ 0xc2793aba208L;
      long blobKey = key ^ 0x1a3845e2b154L;
      long textKey = key ^ 0x670e955cafd0L;
      long verifyKey = key ^ 0x43052fa4fb12L;
      String flag = FlowGuard.token();
      try {
         this.licenseId = licenseId;
         this.licensee = licensee;
         this.expiryDate = expiryDate;
         this.issueDate = issueDate;
         Object[] seedArguments = ReflectionHelper.noArgs();
         Method seedMethod = ReflectionHelper.method(-7191041562694056045L, key);
         long seed;
         try {
            seed = (Long) seedMethod.invoke(null, seedArguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Random random = new Random(seed);
         Object[] randomArguments = ReflectionHelper.noArgs();
         Method randomMethod = ReflectionHelper.method(-6999019329691185805L, key);
         int randomFlag;
         try {
            randomFlag = ((Boolean) randomMethod.invoke(random, randomArguments)).booleanValue() ? 1 : 0;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         int rejected = randomFlag;
         if (keyLow > 0 && flag != null) {
            if (rejected != 0) {
               Boolean expected = Boolean.TRUE;
               Class functionType = Function.class;
               Object[] proxyArguments = ReflectionHelper.args(null, new Class[]{},
                     ReflectionHelper.field(-6998963191814143815L, key).get(null));
               Method proxyMethod = ReflectionHelper.method(-6988477772527740587L, key);
               Object proxy;
               try {
                  proxy = proxyMethod.invoke(null, proxyArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Function function = (Function) functionType.cast(proxy);
               Object[] applyArguments = ReflectionHelper.args(licenseId);
               Method applyMethod = ReflectionHelper.method(-7173063868646993989L, key);
               Object mapped;
               try {
                  mapped = applyMethod.invoke(function, applyArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               DateRecord mappedRecord = new DateRecord((short) recordHigh, recordMid, mapped, recordLow);
               Object[] queryArguments = ReflectionHelper.args(new ComparisonFactory(), queryKey);
               Method queryMethod = ReflectionHelper.method(-7137221642528330076L, key);
               Object mappedAnswer;
               try {
                  mappedAnswer = queryMethod.invoke(mappedRecord, queryArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               rejected = expected.equals(mappedAnswer) ? 1 : 0;
               if (rejected != 0) {
                  throw new ConsentRecord("", errorKey);
               }
            }
         } else if (rejected != 0) {
            throw new ConsentRecord("", errorKey);
         }

         DateRecord record = new DateRecord((short) recordHigh, recordMid, licenseId, recordLow);
         Object[] checkArguments = ReflectionHelper.args(new ComparisonFactory(), queryKey);
         Method checkMethod = ReflectionHelper.method(-7137221642528330076L, key);
         Object answer;
         try {
            answer = checkMethod.invoke(record, checkArguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (flag != null) {
            if (answer != Boolean.TRUE) {
               throw new ConsentRecord("", errorKey);
            }
            Object[] buildArguments = ReflectionHelper.args(new Builder(), queryKey);
            Method buildMethod = ReflectionHelper.method(-7137221642528330076L, key);
            try {
               answer = buildMethod.invoke(record, buildArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Object[] encodeArguments = ReflectionHelper.args(encodeKey, String.valueOf(answer));
         Method encodeMethod = ReflectionHelper.method(-6958612828538653038L, key);
         Object encoded;
         try {
            encoded = encodeMethod.invoke(null, encodeArguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] charArguments = ReflectionHelper.args(encoded, charKey);
         Method charMethod = ReflectionHelper.method(-6998901073599380411L, key);
         char checkChar;
         try {
            checkChar = (Character) charMethod.invoke(null, charArguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         int outcome = "".charAt(0);
         String flagCopy = flag;
         verification: {
            decision: {
               if (keyHigh >= 0) {
                  if (flagCopy != null) {
                     if (outcome != checkChar) {
                        Object entry;
                        resolveEntry: {
                           int codeChar = "".charAt(0);
                           if (keyHigh >= 0 && flag != null) {
                              if (codeChar != checkChar) {
                                 throw new ConsentRecord("", errorKey);
                              }
                              entry = Boolean.TRUE;
                              if (flag == null) {
                                 break resolveEntry;
                              }
                              Object[] flagArguments = ReflectionHelper.args(new FlagQuery(), queryKey);
                              Method flagMethod = ReflectionHelper.method(-7137221642528330076L, key);
                              Object flagAnswer;
                              try {
                                 flagAnswer = flagMethod.invoke(record, flagArguments);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                              codeChar = ((Boolean) entry).equals(flagAnswer) ? 1 : 0;
                           }
                           if (codeChar == 0) {
                              throw new ConsentRecord("", errorKey);
                           }
                           Object[] textQueryArguments = ReflectionHelper.args(new TextQuery(), queryKey);
                           Method textQueryMethod = ReflectionHelper.method(-7137221642528330076L, key);
                           try {
                              entry = textQueryMethod.invoke(record, textQueryArguments);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                        }
                        String entryText = String.valueOf(entry);
                        int separator = entryText.startsWith(lookupString(-974243310 + -(char) -20853,
                              -974243310 - 17106, (int) key)) ? 1 : 0;
                        if (flag != null) {
                           if (separator == 0) {
                              throw new ConsentRecord("", errorKey);
                           }
                           separator = entryText.indexOf(58,
                                 lookupString(-974243310 + -(char) -20852, -974243310 - 16228,
                                       (int) key).length());
                        }
                        if (separator <= lookupString(-974243310 + -(char) -20852, -974243310 - 16228,
                              (int) key).length()) {
                           throw new ConsentRecord("", errorKey);
                        }
                        Object[] decoderArguments = ReflectionHelper.noArgs();
                        Method decoderMethod = ReflectionHelper.method(-6998871833564617414L, key);
                        Object decoder;
                        try {
                           decoder = decoderMethod.invoke(null, decoderArguments);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        Object[] decodeArguments = ReflectionHelper.args(entryText.substring(lookupString(-974243310
                              + -(char) -20852, -974243310 - 16228, (int) key).length(), separator)
                              .getBytes(StandardCharsets.UTF_8));
                        Method decodeMethod = ReflectionHelper.method(-7196121260812747022L, key);
                        byte[] decoded;
                        try {
                           decoded = (byte[]) decodeMethod.invoke(decoder, decodeArguments);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        EncodedBlob blob = new EncodedBlob(this, blobKey, decoded);
                        Object[] textArguments = ReflectionHelper.args(textKey);
                        Method textMethod = ReflectionHelper.method(-6998760489190487182L, key);
                        String text;
                        try {
                           text = (String) textMethod.invoke(null, textArguments);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        Object[] verifyArguments = ReflectionHelper.args(blob, verifyKey,
                              text.getBytes(StandardCharsets.UTF_8));
                        Method verifyMethod = ReflectionHelper.method(-6998729328331482189L, key);
                        boolean verified;
                        try {
                           verified = (Boolean) verifyMethod.invoke(null, verifyArguments);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        if (keyHigh >= 0 && !verified) {
                           throw new ConsentRecord("", errorKey);
                        }
                        if (flag == null) {
                           throw new ConsentRecord("", errorKey);
                        }
                     }
                     outcome = randomFlag;
                  }
                  if (keyLow <= 0) {
                     break decision;
                  }
                  flagCopy = flag;
               }
               if (flagCopy == null) {
                  break decision;
               }
               if (outcome != 0) {
                  break verification;
               }
               Boolean expected = Boolean.TRUE;
               Class functionType = Function.class;
               Object[] proxyArguments = ReflectionHelper.args(null, new Class[]{},
                     ReflectionHelper.field(-6998963191814143815L, key).get(null));
               Method proxyMethod = ReflectionHelper.method(-6988477772527740587L, key);
               Object proxy;
               try {
                  proxy = proxyMethod.invoke(null, proxyArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Function function = (Function) functionType.cast(proxy);
               Object[] applyArguments = ReflectionHelper.args(licenseId);
               Method applyMethod = ReflectionHelper.method(-7173063868646993989L, key);
               Object mapped;
               try {
                  mapped = applyMethod.invoke(function, applyArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               DateRecord mappedRecord = new DateRecord((short) recordHigh, recordMid, mapped, recordLow);
               Object[] queryArguments = ReflectionHelper.args(new ComparisonFactory(), queryKey);
               Method queryMethod = ReflectionHelper.method(-7137221642528330076L, key);
               Object mappedAnswer;
               try {
                  mappedAnswer = queryMethod.invoke(mappedRecord, queryArguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               outcome = expected.equals(mappedAnswer) ? 1 : 0;
            }
            if (outcome != 0) {
               throw new ConsentRecord("", errorKey);
            }
         }
         this.state = record;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Override
   @NotNull
   public String getLicenseId(long key) {
      try {
         try {
            String value = (String) ReflectionHelper.field(-6805428814238622492L, key).get(this);
            if (key > 0L && value == null) {
               Object[] arguments = ReflectionHelper.args(3);
               Method method = ReflectionHelper.method(-6805307700080549482L, key);
               try {
                  method.invoke(null, arguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return value;
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Override
   @NotNull
   public DateRecord getState(short keyHigh, int keyMid, int keyLow) {
      try {
         long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
         try {
            DateRecord value = (DateRecord) ReflectionHelper.field(1487280332138803938L, key).get(this);
            if (value == null) {
               Object[] arguments = ReflectionHelper.args(4);
               Method method = ReflectionHelper.method(1486660051676583097L, key);
               try {
                  method.invoke(null, arguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return value;
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Override
   @NotNull
   public String getLicensee(long key) {
      try {
         try {
            String value = (String) ReflectionHelper.field(-6665683735241231640L, key).get(this);
            if (key > 0L && value == null) {
               Object[] arguments = ReflectionHelper.args(5);
               Method method = ReflectionHelper.method(-6665676388158741658L, key);
               try {
                  method.invoke(null, arguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return value;
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Override
   @NotNull
   public Date getIssueDate(long key) {
      try {
         try {
            Date value = (Date) ReflectionHelper.field(8795070632619781670L, key).get(this);
            if (key >= 0L && value == null) {
               Object[] arguments = ReflectionHelper.args(6);
               Method method = ReflectionHelper.method(8795518523918531095L, key);
               try {
                  method.invoke(null, arguments);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return value;
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Override
   public boolean isActive(long key) {
      try {
         Object[] arguments = ReflectionHelper.args(true, key ^ 0xe5e26c66de6L);
         Method method = ReflectionHelper.method(7395604006035069183L, key);
         try {
            return (Boolean) method.invoke(this, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Override
   public boolean verifyAgainst(boolean option, long key) {
      try {
         long nameKey = key ^ 0x3b5eee39a825L;
         long partsKey = key ^ 0x5c6df68794c3L;
         int partHigh = (int) (partsKey >>> 48);
         int partMid = (int) (partsKey << 16 >>> 32);
         int partLow = (int) (partsKey << 48 >>> 48);
         long requestKey = key ^ 0x7118c12d31f5L;
         String flag = FlowGuard.token();
         try {
            Boolean expected = Boolean.TRUE;
            Object checker = ReflectionHelper.field(817883954128612632L, key).get(this);
            Object[] nameArguments = ReflectionHelper.args(nameKey);
            Method nameMethod = ReflectionHelper.method(818003454498063805L, key);
            String name;
            try {
               name = (String) nameMethod.invoke(this, nameArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] checkArguments = ReflectionHelper.args(new CheckRequest(name, (short) partHigh,
                  (Date) ReflectionHelper.field(818057136589430642L, key).get(this), partMid, partLow,
                  (Date) ReflectionHelper.field(818224525977041426L, key).get(this), option), requestKey);
            Method checkMethod = ReflectionHelper.method(681455907667245858L, key);
            Object answer;
            try {
               answer = checkMethod.invoke(checker, checkArguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            boolean matches = expected.equals(answer);
            if (flag != null) {
               matches = !matches;
            }
            return matches;
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Override
   public Date deriveExpiry(long key) {
      try {
         long nameKey = key ^ 0xc1ae79036cdL;
         long partsKey = key ^ 0x179d7d6a629fL;
         int partHigh = (int) (partsKey >>> 48);
         int partMid = (int) (partsKey << 16 >>> 32);
         int partLow = (int) (partsKey << 48 >>> 48);
         long specKey = key ^ 0x465cc884af1dL;
         Object resolver = ReflectionHelper.field(-7660198161931406352L, key).get(this);
         Object[] nameArguments = ReflectionHelper.args(nameKey);
         Method nameMethod = ReflectionHelper.method(-7660035230554662059L, key);
         String name;
         try {
            name = (String) nameMethod.invoke(this, nameArguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] specArguments = ReflectionHelper.args(new DateSpec((short) partHigh, partMid, partLow, name), specKey);
         Method specMethod = ReflectionHelper.method(-7521798844608059958L, key);
         Object result;
         try {
            result = specMethod.invoke(resolver, specArguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return (Date) result;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Override
   public String formatSummary(long key) {
      try {
         long partsKey = key ^ 0x1e3bcb37cda1L;
         Object[] arguments = ReflectionHelper.args((short) (int) (partsKey >>> 48), (int) (partsKey << 16 >>> 32),
               (int) (partsKey << 48 >>> 48));
         Method method = ReflectionHelper.method(9069166976466049978L, key);
         try {
            return (String) method.invoke(this, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   private char computeCheckChar(long key) {
      try {
         long partsKey = key ^ 0x5202e25156a1L;
         int partHigh = (int) (partsKey >>> 48);
         int partMid = (int) (partsKey << 16 >>> 32);
         int partLow = (int) (partsKey << 48 >>> 48);
         long buildKey = key ^ 0x77905ca178aeL;
         long encodeKey = key ^ 0x2a7194a5b36bL;
         long charKey = key ^ 0x5365750c13e3L;
         Object[] stateArguments = ReflectionHelper.args((short) partHigh, partMid, partLow);
         Method stateMethod = ReflectionHelper.method(4756288813647656393L, key);
         Object record;
         try {
            record = stateMethod.invoke(this, stateArguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] buildArguments = ReflectionHelper.args(new Builder(), buildKey);
         Method buildMethod = ReflectionHelper.method(4624636070793097849L, key);
         Object built;
         try {
            built = buildMethod.invoke(record, buildArguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] encodeArguments = ReflectionHelper.args(encodeKey, String.valueOf(built));
         Method encodeMethod = ReflectionHelper.method(4878372813518465615L, key);
         Object encoded;
         try {
            encoded = encodeMethod.invoke(null, encodeArguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] charArguments = ReflectionHelper.args(charKey, encoded);
         Method charMethod = ReflectionHelper.method(4878311235651491188L, key);
         try {
            return (Character) charMethod.invoke(null, charArguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Override
   public boolean hasFeatureE(long key) {
      try {
         long charKey = key ^ 0x746e2ff852cfL;
         String flag = FlowGuard.token();
         try {
            Object[] arguments = ReflectionHelper.args(charKey);
            Method method = ReflectionHelper.method(1211614409888126396L, key);
            char featureChar;
            try {
               featureChar = (Character) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (flag != null) {
               featureChar = featureChar == 'E' ? '\u0001' : '\0';
            }
            return (featureChar & 1) != 0;
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Override
   public boolean hasFeatureF(short keyHigh, int keyMid, int keyLow) {
      try {
         long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
         long charKey = key ^ 0x5fed8eaaf35aL;
         String flag = FlowGuard.token();
         try {
            Object[] arguments = ReflectionHelper.args(charKey);
            Method method = ReflectionHelper.method(-5672935323190758359L, key);
            char featureChar;
            try {
               featureChar = (Character) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (flag != null) {
               featureChar = featureChar == 'F' ? '\u0001' : '\0';
            }
            return (featureChar & 1) != 0;
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Override
   public boolean isPerpetual(short keyHigh, int keyMid, int keyLow) {
      try {
         long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
         long queryKey = key ^ 0x26e6ea1558fL;
         Boolean expected = Boolean.TRUE;
         Object record = ReflectionHelper.field(8008462720273713506L, key).get(this);
         Object[] arguments = ReflectionHelper.args(new RecordFactory(), queryKey);
         Method method = ReflectionHelper.method(7858631812775714648L, key);
         Object answer;
         try {
            answer = method.invoke(record, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return expected.equals(answer);
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Override
   public boolean hasFeatureP(short keyHigh, int keyMid, int keyLow) {
      try {
         long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
         long charKey = key ^ 0x345944496f57L;
         String flag = FlowGuard.token();
         try {
            Object[] arguments = ReflectionHelper.args(charKey);
            Method method = ReflectionHelper.method(3263074351310792740L, key);
            char featureChar;
            try {
               featureChar = (Character) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (flag != null) {
               featureChar = featureChar == 'P' ? '\u0001' : '\0';
            }
            return (featureChar & 1) != 0;
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Override
   public boolean hasFeatureL(long key) {
      try {
         long charKey = key ^ 0x4f2b03a7ed9eL;
         String flag = FlowGuard.token();
         try {
            Object[] arguments = ReflectionHelper.args(charKey);
            Method method = ReflectionHelper.method(-5800144117765772563L, key);
            char featureChar;
            try {
               featureChar = (Character) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (flag != null) {
               featureChar = featureChar == 'L' ? '\u0001' : '\0';
            }
            return (featureChar & 1) != 0;
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Override
   public boolean hasFeatureO(short keyHigh, int keyMid, int keyLow) {
      try {
         long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
         long charKey = key ^ 0xd8f190034b4L;
         String flag = FlowGuard.token();
         try {
            Object[] arguments = ReflectionHelper.args(charKey);
            Method method = ReflectionHelper.method(8551206510524904391L, key);
            char featureChar;
            try {
               featureChar = (Character) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (flag != null) {
               featureChar = featureChar == 'O' ? '\u0001' : '\0';
            }
            return (featureChar & 1) != 0;
         } catch (IllegalArgumentException e) {
            throw unwrap(e);
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Override
   public int getMaxSeats(long key) {
      return 0;
   }

   @Override
   public Date resolveDate(short keyHigh, int keyMid, int keyLow) {
      try {
         long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
         long buildKey = key ^ 0x3df0a2e6400eL;
         long parseKey = key ^ 0x187dfa9bd777L;
         String flag = FlowGuard.token();
         Object record = ReflectionHelper.field(8836900258552782051L, key).get(this);
         Object[] buildArguments = ReflectionHelper.args(new Builder(), buildKey);
         Method buildMethod = ReflectionHelper.method(8686960316876294873L, key);
         Object built;
         try {
            built = buildMethod.invoke(record, buildArguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] parseArguments = ReflectionHelper.args(parseKey, String.valueOf(built));
         Method parseMethod = ReflectionHelper.method(8836121432877910960L, key);
         Date date;
         try {
            date = (Date) parseMethod.invoke(null, parseArguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (flag == null) {
            return date;
         }
         return date != null ? date : new Date();
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   private static void throwFormatted(int errorCode) {
      long seed = 25295710140955L;
      String flag = FlowGuard.token();
      String format;
      switch (errorCode) {
         case 3:
         case 4:
         case 5:
         case 6:
            format = lookupString(-1647287760 - -(char) -13859, 1647287760 - (char) -24539, (int) seed);
            break;
         default:
            format = lookupString(-1647287760 - -(char) -13860, -1647287760 - -(char) -12001, (int) seed);
      }

      int size = errorCode;
      if (flag != null) {
         switch (errorCode) {
            case 3:
            case 4:
            case 5:
            case 6:
               size = 2;
               break;
            default:
               size = 3;
         }
      }

      Object[] arguments = new Object[size];
      if (flag != null) {
         switch (errorCode) {
            case 1:
               arguments[0] = lookupString(-1647287760 - -(char) -13861, -1647156690 + -(char) -2778, (int) seed);
               break;
            case 2:
               arguments[0] = lookupString(-1647287760 - -(char) -13864, -1647287760 - -(char) -18119, (int) seed);
               break;
            case 3:
            case 4:
            case 5:
            case 6:
               arguments[0] = lookupString(-1647287760 - -(char) -13863, 1647287760 - (char) -6835, (int) seed);
               break;
            default:
               arguments[0] = lookupString(-1647287760 - -(char) -13862, -1647287760 - -(char) -7930, (int) seed);
         }
      }

      // Without the flag each step falls through to the next one.
      switch (errorCode) {
         default:
            arguments[1] = lookupString(-1647287760 - -(char) -13866, -1647287760 - -(char) -11832, (int) seed);
            if (flag != null) {
               break;
            }
         case 3:
            arguments[1] = lookupString(-1647287760 - -(char) -13865, -1647287760 - -(char) -8814, (int) seed);
            if (flag != null) {
               break;
            }
         case 4:
            arguments[1] = lookupString(-1647287760 - -(char) -13868, 1647287760 - (char) -16010, (int) seed);
            if (flag != null) {
               break;
            }
         case 5:
            arguments[1] = lookupString(-1647287760 - -(char) -13867, 1647287760 - (char) -10992, (int) seed);
            if (flag != null) {
               break;
            }
         case 6:
            arguments[1] = lookupString(-1647287760 - -(char) -13870, 1647156690 + (char) -6351, (int) seed);
      }

      switch (errorCode) {
         case 3:
         case 4:
         case 5:
         case 6:
            break;
         default:
            arguments[2] = lookupString(-1647287760 - -(char) -13869, 1647287760 - (char) -1523, (int) seed);
      }

      String message = String.format(format, arguments);
      RuntimeException exception;
      switch (errorCode) {
         case 3:
         case 4:
         case 5:
         case 6:
            exception = new IllegalStateException(message);
            break;
         default:
            exception = new IllegalArgumentException(message);
      }
      throw exception;
   }

   private static Exception unwrap(Exception t) {
      return t;
   }

   private static String lookupString(int key, int salt, int seed) {
      int slot = (key ^ seed ^ 0x1615) & 65535;
      String cached = stringCache[slot];
      if (cached != null) {
         return cached;
      } else {
         char[] data = stringTable[slot].toCharArray();
         int initKey;
         switch (data[0] & 255) {
            case 0:
               initKey = 22;
               break;
            case 1:
               initKey = 86;
               break;
            case 2:
               initKey = 46;
               break;
            case 3:
               initKey = 17;
               break;
            case 4:
               initKey = 125;
               break;
            case 5:
               initKey = 228;
               break;
            case 6:
               initKey = 131;
               break;
            case 7:
               initKey = 175;
               break;
            case 8:
               initKey = 48;
               break;
            case 9:
               initKey = 44;
               break;
            case 10:
               initKey = 237;
               break;
            case 11:
               initKey = 28;
               break;
            case 12:
               initKey = 155;
               break;
            case 13:
               initKey = 99;
               break;
            case 14:
               initKey = 65;
               break;
            case 15:
               initKey = 213;
               break;
            case 16:
               initKey = 43;
               break;
            case 17:
               initKey = 31;
               break;
            case 18:
               initKey = 185;
               break;
            case 19:
               initKey = 167;
               break;
            case 20:
               initKey = 246;
               break;
            case 21:
               initKey = 195;
               break;
            case 22:
               initKey = 138;
               break;
            case 23:
               initKey = 32;
               break;
            case 24:
               initKey = 15;
               break;
            case 25:
               initKey = 41;
               break;
            case 26:
               initKey = 105;
               break;
            case 27:
               initKey = 110;
               break;
            case 28:
               initKey = 182;
               break;
            case 29:
               initKey = 40;
               break;
            case 30:
               initKey = 203;
               break;
            case 31:
               initKey = 120;
               break;
            case 32:
               initKey = 137;
               break;
            case 33:
               initKey = 83;
               break;
            case 34:
               initKey = 219;
               break;
            case 35:
               initKey = 244;
               break;
            case 36:
               initKey = 149;
               break;
            case 37:
               initKey = 53;
               break;
            case 38:
               initKey = 33;
               break;
            case 39:
               initKey = 144;
               break;
            case 40:
               initKey = 146;
               break;
            case 41:
               initKey = 42;
               break;
            case 42:
               initKey = 111;
               break;
            case 43:
               initKey = 236;
               break;
            case 44:
               initKey = 242;
               break;
            case 45:
               initKey = 247;
               break;
            case 46:
               initKey = 21;
               break;
            case 47:
               initKey = 76;
               break;
            case 48:
               initKey = 157;
               break;
            case 49:
               initKey = 90;
               break;
            case 50:
               initKey = 194;
               break;
            case 51:
               initKey = 72;
               break;
            case 52:
               initKey = 231;
               break;
            case 53:
               initKey = 153;
               break;
            case 54:
               initKey = 239;
               break;
            case 55:
               initKey = 220;
               break;
            case 56:
               initKey = 251;
               break;
            case 57:
               initKey = 3;
               break;
            case 58:
               initKey = 218;
               break;
            case 59:
               initKey = 227;
               break;
            case 60:
               initKey = 27;
               break;
            case 61:
               initKey = 232;
               break;
            case 62:
               initKey = 130;
               break;
            case 63:
               initKey = 13;
               break;
            case 64:
               initKey = 67;
               break;
            case 65:
               initKey = 102;
               break;
            case 66:
               initKey = 209;
               break;
            case 67:
               initKey = 177;
               break;
            case 68:
               initKey = 151;
               break;
            case 69:
               initKey = 58;
               break;
            case 70:
               initKey = 49;
               break;
            case 71:
               initKey = 140;
               break;
            case 72:
               initKey = 150;
               break;
            case 73:
               initKey = 98;
               break;
            case 74:
               initKey = 159;
               break;
            case 75:
               initKey = 207;
               break;
            case 76:
               initKey = 59;
               break;
            case 77:
               initKey = 9;
               break;
            case 78:
               initKey = 30;
               break;
            case 79:
               initKey = 64;
               break;
            case 80:
               initKey = 225;
               break;
            case 81:
               initKey = 85;
               break;
            case 82:
               initKey = 115;
               break;
            case 83:
               initKey = 82;
               break;
            case 84:
               initKey = 134;
               break;
            case 85:
               initKey = 24;
               break;
            case 86:
               initKey = 12;
               break;
            case 87:
               initKey = 235;
               break;
            case 88:
               initKey = 214;
               break;
            case 89:
               initKey = 184;
               break;
            case 90:
               initKey = 211;
               break;
            case 91:
               initKey = 254;
               break;
            case 92:
               initKey = 241;
               break;
            case 93:
               initKey = 189;
               break;
            case 94:
               initKey = 56;
               break;
            case 95:
               initKey = 94;
               break;
            case 96:
               initKey = 212;
               break;
            case 97:
               initKey = 96;
               break;
            case 98:
               initKey = 226;
               break;
            case 99:
               initKey = 1;
               break;
            case 100:
               initKey = 162;
               break;
            case 101:
               initKey = 164;
               break;
            case 102:
               initKey = 156;
               break;
            case 103:
               initKey = 252;
               break;
            case 104:
               initKey = 132;
               break;
            case 105:
               initKey = 87;
               break;
            case 106:
               initKey = 178;
               break;
            case 107:
               initKey = 93;
               break;
            case 108:
               initKey = 39;
               break;
            case 109:
               initKey = 238;
               break;
            case 110:
               initKey = 2;
               break;
            case 111:
               initKey = 34;
               break;
            case 112:
               initKey = 75;
               break;
            case 113:
               initKey = 74;
               break;
            case 114:
               initKey = 170;
               break;
            case 115:
               initKey = 80;
               break;
            case 116:
               initKey = 190;
               break;
            case 117:
               initKey = 79;
               break;
            case 118:
               initKey = 216;
               break;
            case 119:
               initKey = 84;
               break;
            case 120:
               initKey = 55;
               break;
            case 121:
               initKey = 197;
               break;
            case 122:
               initKey = 103;
               break;
            case 123:
               initKey = 108;
               break;
            case 124:
               initKey = 23;
               break;
            case 125:
               initKey = 126;
               break;
            case 126:
               initKey = 192;
               break;
            case 127:
               initKey = 116;
               break;
            case 128:
               initKey = 234;
               break;
            case 129:
               initKey = 245;
               break;
            case 130:
               initKey = 221;
               break;
            case 131:
               initKey = 6;
               break;
            case 132:
               initKey = 7;
               break;
            case 133:
               initKey = 208;
               break;
            case 134:
               initKey = 47;
               break;
            case 135:
               initKey = 81;
               break;
            case 136:
               initKey = 147;
               break;
            case 137:
               initKey = 139;
               break;
            case 138:
               initKey = 160;
               break;
            case 139:
               initKey = 200;
               break;
            case 140:
               initKey = 95;
               break;
            case 141:
               initKey = 204;
               break;
            case 142:
               initKey = 253;
               break;
            case 143:
               initKey = 70;
               break;
            case 144:
               initKey = 152;
               break;
            case 145:
               initKey = 176;
               break;
            case 146:
               initKey = 4;
               break;
            case 147:
               initKey = 141;
               break;
            case 148:
               initKey = 77;
               break;
            case 149:
               initKey = 222;
               break;
            case 150:
               initKey = 124;
               break;
            case 151:
               initKey = 196;
               break;
            case 152:
               initKey = 62;
               break;
            case 153:
               initKey = 38;
               break;
            case 154:
               initKey = 179;
               break;
            case 155:
               initKey = 52;
               break;
            case 156:
               initKey = 100;
               break;
            case 157:
               initKey = 250;
               break;
            case 158:
               initKey = 97;
               break;
            case 159:
               initKey = 230;
               break;
            case 160:
               initKey = 121;
               break;
            case 161:
               initKey = 161;
               break;
            case 162:
               initKey = 18;
               break;
            case 163:
               initKey = 168;
               break;
            case 164:
               initKey = 101;
               break;
            case 165:
               initKey = 57;
               break;
            case 166:
               initKey = 11;
               break;
            case 167:
               initKey = 163;
               break;
            case 168:
               initKey = 172;
               break;
            case 169:
               initKey = 20;
               break;
            case 170:
               initKey = 107;
               break;
            case 171:
               initKey = 210;
               break;
            case 172:
               initKey = 240;
               break;
            case 173:
               initKey = 14;
               break;
            case 174:
               initKey = 193;
               break;
            case 175:
               initKey = 104;
               break;
            case 176:
               initKey = 201;
               break;
            case 177:
               initKey = 89;
               break;
            case 178:
               initKey = 133;
               break;
            case 179:
               initKey = 25;
               break;
            case 180:
               initKey = 224;
               break;
            case 181:
               initKey = 143;
               break;
            case 182:
               initKey = 0;
               break;
            case 183:
               initKey = 26;
               break;
            case 184:
               initKey = 198;
               break;
            case 185:
               initKey = 158;
               break;
            case 186:
               initKey = 35;
               break;
            case 187:
               initKey = 54;
               break;
            case 188:
               initKey = 61;
               break;
            case 189:
               initKey = 233;
               break;
            case 190:
               initKey = 136;
               break;
            case 191:
               initKey = 113;
               break;
            case 192:
               initKey = 60;
               break;
            case 193:
               initKey = 106;
               break;
            case 194:
               initKey = 174;
               break;
            case 195:
               initKey = 117;
               break;
            case 196:
               initKey = 255;
               break;
            case 197:
               initKey = 166;
               break;
            case 198:
               initKey = 202;
               break;
            case 199:
               initKey = 91;
               break;
            case 200:
               initKey = 29;
               break;
            case 201:
               initKey = 215;
               break;
            case 202:
               initKey = 36;
               break;
            case 203:
               initKey = 229;
               break;
            case 204:
               initKey = 118;
               break;
            case 205:
               initKey = 45;
               break;
            case 206:
               initKey = 50;
               break;
            case 207:
               initKey = 114;
               break;
            case 208:
               initKey = 183;
               break;
            case 209:
               initKey = 217;
               break;
            case 210:
               initKey = 88;
               break;
            case 211:
               initKey = 199;
               break;
            case 212:
               initKey = 63;
               break;
            case 213:
               initKey = 122;
               break;
            case 214:
               initKey = 66;
               break;
            case 215:
               initKey = 186;
               break;
            case 216:
               initKey = 71;
               break;
            case 217:
               initKey = 249;
               break;
            case 218:
               initKey = 8;
               break;
            case 219:
               initKey = 191;
               break;
            case 220:
               initKey = 173;
               break;
            case 221:
               initKey = 10;
               break;
            case 222:
               initKey = 148;
               break;
            case 223:
               initKey = 145;
               break;
            case 224:
               initKey = 16;
               break;
            case 225:
               initKey = 187;
               break;
            case 226:
               initKey = 37;
               break;
            case 227:
               initKey = 165;
               break;
            case 228:
               initKey = 19;
               break;
            case 229:
               initKey = 112;
               break;
            case 230:
               initKey = 180;
               break;
            case 231:
               initKey = 206;
               break;
            case 232:
               initKey = 223;
               break;
            case 233:
               initKey = 154;
               break;
            case 234:
               initKey = 92;
               break;
            case 235:
               initKey = 188;
               break;
            case 236:
               initKey = 5;
               break;
            case 237:
               initKey = 171;
               break;
            case 238:
               initKey = 68;
               break;
            case 239:
               initKey = 51;
               break;
            case 240:
               initKey = 109;
               break;
            case 241:
               initKey = 205;
               break;
            case 242:
               initKey = 78;
               break;
            case 243:
               initKey = 169;
               break;
            case 244:
               initKey = 69;
               break;
            case 245:
               initKey = 73;
               break;
            case 246:
               initKey = 127;
               break;
            case 247:
               initKey = 243;
               break;
            case 248:
               initKey = 129;
               break;
            case 249:
               initKey = 123;
               break;
            case 250:
               initKey = 128;
               break;
            case 251:
               initKey = 181;
               break;
            case 252:
               initKey = 135;
               break;
            case 253:
               initKey = 142;
               break;
            case 254:
               initKey = 248;
               break;
            default:
               initKey = 119;
         }

         int keyState;
         int tmp = ((keyState = salt ^ seed) & 255) - initKey;
         if (tmp < 0) {
            tmp += 256;
         }

         int state2 = tmp;
         tmp = ((keyState & '\uffff') >>> 8) - initKey;
         if (tmp < 0) {
            tmp += 256;
         }

         int state4 = tmp;

         // Even and odd positions each use their own rolling key.
         for (int index = 0; index < data.length; index++) {
            if (index % 2 == 0) {
               data[index] = (char) (data[index] ^ state2);
               state2 = ((state2 >>> 3 | state2 << 5) ^ data[index]) & 255;
            } else {
               data[index] = (char) (data[index] ^ state4);
               state4 = ((state4 >>> 3 | state4 << 5) ^ data[index]) & 255;
            }
         }

         return stringCache[slot] = new String(data).intern();
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
