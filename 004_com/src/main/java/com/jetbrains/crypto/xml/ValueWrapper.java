/*
 * Converts between Java objects and XML-style text, parses scalar values from strings, and pulls
 * named fields out of response text. Most steps do not call each other directly: each builds an
 * argument array with ReflectionHelper.args, resolves a Method or Field through
 * ReflectionHelper.methodDynamic or fieldDynamic from an id plus the long ug, and invokes it.
 * Per-call keys are derived by XORing ug with a constant, and some are split into short/int/int
 * parts that the callee puts back together. On the parse path, parseXmlDocument borrows a
 * DocumentBuilder through a pooled entry, parses, releases the entry, and hands the root element
 * to an element converter. Shared state is all static and set once by the static initializer: the
 * builder pool, the class-name map and the two string caches.
 */
package com.jetbrains.crypto.xml;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.crypto.PropertyInfo;
import com.jetbrains.ls.DateFormatHolder;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Has no instance state, so every method is static and depends only on its arguments and the
 * static fields set up at the end of the class.
 */
public class ValueWrapper {

  /**
   * Calls a static method with three arguments: the key XORed with a constant, methodName, and a
   * cached string from decodeString. Only the low 32 bits of key reach decodeString, because of
   * the (int) cast. The result goes back unchanged, and any failure reaches the caller as its
   * original exception type.
   */
  public static Object invokeStaticReflective(String methodName, long key) {
    try {
      Object[] arguments = ReflectionHelper.args(key ^ 0x61df13641043L, methodName,
          decodeString(-17563380 - -(char) -19514, -17563380 - -(char) -5217, (int) key));
      Method method = ReflectionHelper.methodDynamic(8325133940808794855L, key);
      try {
        return method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        // Method.invoke wraps whatever the called method throws in an InvocationTargetException.
        // Rethrowing the target keeps the original exception type, and the outer catch passes it
        // on through sneakyThrow. Every reflective call in this class repeats this unwrap step.
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Created once in the static initializer with a first argument of 1, the split pool key and a
   * new PoolFactory. parseXmlDocument reaches its entries through a reflective field read, not by
   * naming this field.
   */
  private static final TicketEvent<DocumentBuilder> builderPool;

  /**
   * Parses serializedPropertyValue as an XML document and returns whatever the element converter
   * makes of the root element. The DocumentBuilder is not created here: it comes from a pooled
   * entry that is borrowed before parsing and released afterwards. Both the builder lookup and the
   * release receive their key split into three parts.
   */
  public static Object parseXmlDocument(long ug, String serializedPropertyValue, String propertyName) {
    try {
      // Each key is ug XORed with a different 48-bit constant, so the top 16 bits of every derived
      // key equal the top 16 bits of ug.
      long entryKey = ug ^ 0x504b451c7cbcL;
      long builderKey = ug ^ 0x70da273f5b74L;
      // The split keeps bits 48 to 63 in high, bits 16 to 47 in mid and bits 0 to 15 in low. For
      // example, 0x129d89a4e0dd gives high 0, mid 0x129d89a4 and low 0xe0dd, and the callee shifts
      // them back into place.
      int builderKeyHigh = (int) (builderKey >>> 48);
      int builderKeyMid = (int) (builderKey << 16 >>> 32);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long releaseKey = ug ^ 0x6d47f81c7e22L;
      int releaseKeyHigh = (int) (releaseKey >>> 48);
      int releaseKeyMid = (int) (releaseKey << 16 >>> 32);
      int releaseKeyLow = (int) (releaseKey << 48 >>> 48);
      long elementKey = ug ^ 0xa53d05a14bbL;
      try {
        // A static field read with a null receiver supplies the pool object, and the entry method
        // is then invoked on that object.
        Object pool = ReflectionHelper.fieldDynamic(7190631830257180241L, ug).get(null);
        Object[] arguments = ReflectionHelper.args(entryKey);
        Method method = ReflectionHelper.methodDynamic(7190600962035519212L, ug);
        PoolEntry entry;
        try {
          entry = (PoolEntry) method.invoke(pool, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Document document;
        try {
          Object[] builderArguments = ReflectionHelper.args((short) builderKeyHigh, builderKeyMid, builderKeyLow);
          Method builderMethod = ReflectionHelper.methodDynamic(7190812246983574887L, ug);
          Object documentBuilder;
          try {
            // The builder comes from the entry. The builder is used only between this call and the
            // release in the finally block.
            documentBuilder = builderMethod.invoke(entry, builderArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Wrapping the string in an InputSource over a StringReader parses it as characters.
          // Malformed text makes parse throw SAXException, which the catch below wraps in a
          // RuntimeException.
          document = ((DocumentBuilder) documentBuilder).parse(new InputSource(new StringReader(serializedPropertyValue)));
        } finally {
          // Runs in finally, so the entry is released even when the builder lookup or the parse
          // throws. Without this, a failed parse would never give the entry back.
          Object[] releaseArguments = ReflectionHelper.args((short) releaseKeyHigh, releaseKeyMid, releaseKeyLow);
          Method releaseMethod = ReflectionHelper.methodDynamic(7190765057531885629L, ug);
          try {
            releaseMethod.invoke(entry, releaseArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The arguments are the root element, propertyName and elementKey, the same shape as
        // deserializeElement's parameter list (Element, String, long).
        Object[] elementArguments = ReflectionHelper.args(document.getDocumentElement(), propertyName, elementKey);
        Method elementMethod = ReflectionHelper.methodDynamic(7189992320555235064L, ug);
        try {
          return elementMethod.invoke(null, elementArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception e) {
        // Exceptions rethrown from the inner reflective calls, checked ones included, end up here
        // and are wrapped in a RuntimeException. Errors skip this catch and reach the outer
        // Throwable handler unchanged.
        throw new RuntimeException(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Maps each simple class name, such as "long", "Long" or "Date", to its Class. Primitives and
   * their wrappers therefore get separate keys.
   */
  private static final Map<String, Class<?>> classesBySimpleName;

  /**
   * Builds a Java object from one XML element. The element's tag picks the class. A value-type
   * class is parsed from the element's text. Otherwise a new instance is created and its property
   * list is walked. For each property, the child element with the same name is converted,
   * recursively for nested objects and for each item of a collection.
   */
  private static Object deserializeElement(Element e, String serializedPropertyValue, long ug) throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      long valueTypeKey = ug ^ 0x2f0297e04323L;
      long textKey = ug ^ 0x29f76859948bL;
      long parseKey = ug ^ 0x5c7f924e6a68L;
      long propertiesKey = ug ^ 0x680ad109fd81L;
      long nameKey = ug ^ 0x7eefd09e5241L;
      long collectionKey = ug ^ 0x3c28d9bd5f91L;
      // XOR with zero leaves ug unchanged, so recursive child calls receive ug itself as their
      // key.
      long childKey = ug ^ 0L;
      long typeKey = ug ^ 0x106c043d642aL;
      long accessorKey = ug ^ 0x6b735d4cd20L;
      String nodeName = e.getNodeName();
      Class cls;
      Map classes = (Map) ReflectionHelper.fieldDynamic(8609944744588319466L, ug).get(null);
      // Tag names found in the reflectively read map resolve directly to a Class. The map is read
      // a second time before the get, so both reads go to the same static field.
      if (classes.containsKey(nodeName)) {
        classes = (Map) ReflectionHelper.fieldDynamic(8609944744588319466L, ug).get(null);
        cls = (Class) classes.get(nodeName);
      } else {
        // For a tag not in the map, the class name comes from a call that is also given the whole
        // serialized text. Class.forName then throws ClassNotFoundException for an unknown name,
        // and that exception reaches the caller through sneakyThrow.
        Object[] arguments = ReflectionHelper.args(nodeName, serializedPropertyValue);
        Method method = ReflectionHelper.methodDynamic(8610166911703305380L, ug);
        String className;
        try {
          className = (String) method.invoke(null, arguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        cls = Class.forName(className);
      }
      Object[] valueTypeArguments = ReflectionHelper.args(cls, valueTypeKey);
      Method valueTypeMethod = ReflectionHelper.methodDynamic(8610072196226353384L, ug);
      boolean valueType;
      try {
        valueType = (Boolean) valueTypeMethod.invoke(null, valueTypeArguments);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // A value-type class yields a scalar taken straight from the element's text content. Child
      // elements are not examined in this case.
      if (valueType) {
        Object[] textArguments = ReflectionHelper.args(e.getTextContent(), textKey);
        Method textMethod = ReflectionHelper.methodDynamic(8610304169856202331L, ug);
        Object text;
        try {
          text = textMethod.invoke(null, textArguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // The arguments (key, text, class) match the shape of parseValue(long, String, Class).
        Object[] parseArguments = ReflectionHelper.args(parseKey, text, cls);
        Method parseMethod = ReflectionHelper.methodDynamic(8610246204276821947L, ug);
        try {
          return parseMethod.invoke(null, parseArguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // Class.newInstance needs an accessible no-argument constructor. Anything that constructor
      // throws propagates as-is, checked exceptions included.
      Object instance = cls.newInstance();
      Object[] propertiesArguments = ReflectionHelper.args(cls, propertiesKey);
      Method propertiesMethod = ReflectionHelper.methodDynamic(8073750020950418850L, ug);
      List<PropertyInfo> properties;
      try {
        properties = (List<PropertyInfo>) propertiesMethod.invoke(null, propertiesArguments);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Properties are handled in list order. Each one is matched independently against the
      // element's direct children only.
      for (PropertyInfo property : properties) {
        // find the child element named after the property
        Node subNode = null;
        // The first child whose node name equals the property name wins, and later duplicates are
        // ignored. The property name is fetched again on every child, so the cost grows with
        // children times properties.
        for (Node t = e.getFirstChild(); t != null; t = t.getNextSibling()) {
          String childName = t.getNodeName();
          Object[] nameArguments = ReflectionHelper.args(nameKey);
          Method nameMethod = ReflectionHelper.methodDynamic(8073915631831885239L, ug);
          String name;
          try {
            name = (String) nameMethod.invoke(property, nameArguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (childName.equals(name)) {
            subNode = t;
            break;
          }
        }
        // A property without a matching child is skipped entirely, including the accessor call at
        // the end of the loop body.
        if (subNode == null) {
          continue;
        }
        Object[] collectionArguments = ReflectionHelper.args(collectionKey, property);
        Method collectionMethod = ReflectionHelper.methodDynamic(8610421641864929205L, ug);
        boolean collection;
        try {
          collection = (Boolean) collectionMethod.invoke(null, collectionArguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object value;
        // Each Element child of the matched node is converted recursively. Text, comment and other
        // non-element nodes, such as whitespace between items, are skipped. The result is always
        // an ArrayList, whatever collection type the property declares.
        if (collection) {
          List<Object> c = new ArrayList<>();
          Node n = subNode.getFirstChild();
          while (n != null) {
            if (n instanceof Element) {
              Object[] childArguments = ReflectionHelper.args((Element) n, serializedPropertyValue, childKey);
              Method childMethod = ReflectionHelper.methodDynamic(8610022360405320259L, ug);
              Object child;
              try {
                child = childMethod.invoke(null, childArguments);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              c.add(child);
            }
            n = n.getNextSibling();
          }
          value = c;
        } else {
          Object[] typeArguments = ReflectionHelper.args(typeKey);
          Method typeMethod = ReflectionHelper.methodDynamic(8610376816748094577L, ug);
          Object type;
          try {
            type = typeMethod.invoke(property, typeArguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] propertyValueTypeArguments = ReflectionHelper.args(type, valueTypeKey);
          Method propertyValueTypeMethod = ReflectionHelper.methodDynamic(8610072196226353384L, ug);
          boolean propertyValueType;
          try {
            propertyValueType = (Boolean) propertyValueTypeMethod.invoke(null, propertyValueTypeArguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // A scalar property is parsed from the whole text content of its child element. That
          // text first passes through the same text call used for value-type classes.
          if (propertyValueType) {
            Object[] textArguments = ReflectionHelper.args(subNode.getTextContent(), textKey);
            Method textMethod = ReflectionHelper.methodDynamic(8610304169856202331L, ug);
            String text;
            try {
              text = (String) textMethod.invoke(null, textArguments);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // The property type is fetched a second time here instead of reusing type from above.
            Object[] propertyTypeArguments = ReflectionHelper.args(typeKey);
            Method propertyTypeMethod = ReflectionHelper.methodDynamic(8610376816748094577L, ug);
            Object propertyType;
            try {
              propertyType = propertyTypeMethod.invoke(property, propertyTypeArguments);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] parseArguments = ReflectionHelper.args(parseKey, text, propertyType);
            Method parseMethod = ReflectionHelper.methodDynamic(8610246204276821947L, ug);
            try {
              value = parseMethod.invoke(null, parseArguments);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } else {
            // A nested object must be the first child node of the property element, because
            // item(0) is cast to Element. Any text node in front of it, even whitespace, makes
            // that cast throw ClassCastException.
            Node firstItem = subNode.getChildNodes().item(0);
            if (firstItem == null) {
              // A property element with no children at all is rejected with a RuntimeException
              // that includes the node.
              throw new RuntimeException(decodeString(1036632630 + (char) -4619, 1036763700 - (char) -11823, (int) ug) + subNode);
            }
            Object[] childArguments = ReflectionHelper.args((Element) subNode.getChildNodes().item(0), serializedPropertyValue, childKey);
            Method childMethod = ReflectionHelper.methodDynamic(8610022360405320259L, ug);
            try {
              value = childMethod.invoke(null, childArguments);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        }
        Object[] accessorArguments = ReflectionHelper.args(accessorKey);
        Method accessorMethod = ReflectionHelper.methodDynamic(8610600901131076167L, ug);
        Object accessor;
        try {
          accessor = accessorMethod.invoke(property, accessorArguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // The accessor is invoked through a further reflective call with two arguments: the new
        // instance and an empty Object array.
        Object[] invokeArguments = ReflectionHelper.args(instance, new Object[]{});
        Method invokeMethod = ReflectionHelper.methodDynamic(8163339376855943967L, ug);
        try {
          invokeMethod.invoke(accessor, invokeArguments);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // The instance is returned after the loop has visited every property in the list.
      return instance;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Formats a value through a static call whose arguments are a key derived from ug, the value,
   * and the content of a static field read by reflection.
   */
  public static String formatValue(long ug, Object value) {
    try {
      Object[] arguments = ReflectionHelper.args(ug ^ 0x4317942c7ebcL, value,
          ReflectionHelper.fieldDynamic(-8980712852182466385L, ug).get(null));
      Method method = ReflectionHelper.methodDynamic(-8980641496686153273L, ug);
      try {
        return (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The arguments (value, node, key) match the shape of serializeObject(Object, SessionNode,
   * long). The SessionNode is passed on, so the same node governs which properties are written at
   * every nesting level.
   */
  public static String toDisplayString(long ug, Object value, SessionNode node) {
    try {
      Object[] arguments = ReflectionHelper.args(value, node, ug ^ 0x23f3b0b2f7f5L);
      Method method = ReflectionHelper.methodDynamic(-148976049267381897L, ug);
      try {
        return (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Writes an object as nested tagged text. The outer tag comes from the class name. A value type
   * becomes its display text. Other types write one tagged section per property the node accepts,
   * recursing into nested objects and into each item of a collection. All text is built in a
   * single StringBuilder.
   */
  private static String serializeObject(Object value, SessionNode node, long ug) {
    try {
      long valueTypeKey = ug ^ 0xec0a2083e46L;
      long displayKey = ug ^ 0x39435284b59L;
      long lookupKey = ug ^ 0x14e9df0b8379L;
      int lookupKeyHigh = (int) (lookupKey >>> 48);
      int lookupKeyMid = (int) (lookupKey << 16 >>> 32);
      int lookupKeyLow = (int) (lookupKey << 48 >>> 48);
      long propertiesKey = ug ^ 0x49c8e4e180e4L;
      long getterKey = ug ^ 0x54e5204aaebL;
      long nameKey = ug ^ 0x5f2de5762f24L;
      long collectionKey = ug ^ 0x1deaec5522f4L;
      // As in deserializeElement, XOR with zero makes childKey equal to ug.
      long childKey = ug ^ 0L;
      long typeKey = ug ^ 0x31ae31d5194fL;
      try {
        StringBuilder b = new StringBuilder();
        // A null value fails here with NullPointerException. Null properties are skipped further
        // down, but a null item inside a collection still reaches this line through the recursive
        // call.
        Class objClass = value.getClass();
        Object[] tagArguments = ReflectionHelper.args(objClass.getName());
        // The tag name is derived from the fully qualified class name through a single-string
        // call. The same name is reused for the closing tag at the end.
        Method tagMethod = ReflectionHelper.methodDynamic(727986692725616869L, ug);
        String objTagName;
        try {
          objTagName = (String) tagMethod.invoke(null, tagArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        b.append("").append(objTagName).append("");
        Object[] valueTypeArguments = ReflectionHelper.args(value.getClass(), valueTypeKey);
        Method valueTypeMethod = ReflectionHelper.methodDynamic(727400374698407309L, ug);
        boolean valueType;
        try {
          valueType = (Boolean) valueTypeMethod.invoke(null, valueTypeArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Value types are written as text: a display string first, then a lookup call on that
        // display string.
        if (valueType) {
          Object[] displayArguments = ReflectionHelper.args(displayKey, value);
          Method displayMethod = ReflectionHelper.methodDynamic(727909446664701508L, ug);
          Object display;
          try {
            display = displayMethod.invoke(null, displayArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The lookup key is passed as short, int, int plus the display object, the same shape as
          // lookupString's parameters. The callee reassembles the three parts into one long.
          Object[] lookupArguments = ReflectionHelper.args((short) lookupKeyHigh, lookupKeyMid, lookupKeyLow, display);
          Method lookupMethod = ReflectionHelper.methodDynamic(728160122780206636L, ug);
          String text;
          try {
            text = (String) lookupMethod.invoke(null, lookupArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          b.append(text);
        } else {
          Object[] propertiesArguments = ReflectionHelper.args(objClass, propertiesKey);
          Method propertiesMethod = ReflectionHelper.methodDynamic(967879316038031559L, ug);
          List<PropertyInfo> properties;
          try {
            properties = (List<PropertyInfo>) propertiesMethod.invoke(null, propertiesArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Properties are written in list order. A reader matches children by name, so this order
          // does not affect reading.
          for (PropertyInfo property : properties) {
            Object[] acceptArguments = ReflectionHelper.args(property);
            Method acceptMethod = ReflectionHelper.methodDynamic(728041836844289437L, ug);
            boolean accepted;
            try {
              // The accept call is invoked on the node with the property as its argument. A
              // property the node rejects produces no output at all.
              accepted = (Boolean) acceptMethod.invoke(node, acceptArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!accepted) {
              continue;
            }
            Object[] getterArguments = ReflectionHelper.args(getterKey);
            Method getterMethod = ReflectionHelper.methodDynamic(966327008280672602L, ug);
            Object getter;
            try {
              getter = getterMethod.invoke(property, getterArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The getter is invoked with value as the receiver and an empty argument array, which
            // reads the property from this object.
            Object[] readArguments = ReflectionHelper.args(value, new Object[0]);
            Method readMethod = ReflectionHelper.methodDynamic(877955822751938170L, ug);
            Object propertyValue;
            try {
              propertyValue = readMethod.invoke(getter, readArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Null values produce no section. Class values are skipped as well, so a property
            // returning a Class, such as one backed by getClass, does not lead into serializing a
            // Class object.
            if (propertyValue == null || propertyValue instanceof Class) {
              continue;
            }
            // StringBuilder.append returns the same builder, so openTag and closeTag are just b.
            StringBuilder openTag = b.append("");
            Object[] nameArguments = ReflectionHelper.args(nameKey);
            Method nameMethod = ReflectionHelper.methodDynamic(966425363414014162L, ug);
            String name;
            try {
              name = (String) nameMethod.invoke(property, nameArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            openTag.append(name).append("");
            Object[] collectionArguments = ReflectionHelper.args(collectionKey, property);
            Method collectionMethod = ReflectionHelper.methodDynamic(728313337726214864L, ug);
            boolean collection;
            try {
              collection = (Boolean) collectionMethod.invoke(null, collectionArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (collection) {
              // The raw cast assumes the property value is a Collection, which holds when its
              // declared type passed the collection check. Items are appended one after another
              // without separators, each as a complete tagged object.
              for (Object c : (Collection) propertyValue) {
                Object[] childArguments = ReflectionHelper.args(c, node, childKey);
                Method childMethod = ReflectionHelper.methodDynamic(728343857956298370L, ug);
                String child;
                try {
                  child = (String) childMethod.invoke(null, childArguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                b.append(child);
              }
            } else {
              Object[] typeArguments = ReflectionHelper.args(typeKey);
              Method typeMethod = ReflectionHelper.methodDynamic(728199792633518356L, ug);
              Object type;
              try {
                type = typeMethod.invoke(property, typeArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] propertyValueTypeArguments = ReflectionHelper.args(type, valueTypeKey);
              Method propertyValueTypeMethod = ReflectionHelper.methodDynamic(727400374698407309L, ug);
              boolean propertyValueType;
              try {
                propertyValueType = (Boolean) propertyValueTypeMethod.invoke(null, propertyValueTypeArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (propertyValueType) {
                Object[] displayArguments = ReflectionHelper.args(displayKey, propertyValue);
                Method displayMethod = ReflectionHelper.methodDynamic(727909446664701508L, ug);
                Object display;
                try {
                  display = displayMethod.invoke(null, displayArguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] lookupArguments = ReflectionHelper.args((short) lookupKeyHigh, lookupKeyMid, lookupKeyLow, display);
                Method lookupMethod = ReflectionHelper.methodDynamic(728160122780206636L, ug);
                String text;
                try {
                  text = (String) lookupMethod.invoke(null, lookupArguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                b.append(text);
              } else {
                Object[] childArguments = ReflectionHelper.args(propertyValue, node, childKey);
                Method childMethod = ReflectionHelper.methodDynamic(728343857956298370L, ug);
                String child;
                try {
                  child = (String) childMethod.invoke(null, childArguments);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                b.append(child);
              }
            }
            // The closing marker for the property section is followed by the property name,
            // fetched again from the property.
            StringBuilder closeTag = b.append(decodeString(136443870 + (char) -10897, 136574940 - (char) -1929, (int) ug));
            Object[] closeNameArguments = ReflectionHelper.args(nameKey);
            Method closeNameMethod = ReflectionHelper.methodDynamic(966425363414014162L, ug);
            String closeName;
            try {
              closeName = (String) closeNameMethod.invoke(property, closeNameArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            closeTag.append(closeName).append("");
          }
        }
        // The outer tag is closed last, after every property section, so the output nests
        // properly.
        b.append(decodeString(136443870 + (char) -10898, -136443870 + -(char) -158, (int) ug)).append(objTagName).append("");
        return b.toString();
      } catch (Exception e) {
        // As in parseXmlDocument, exceptions rethrown from inner calls are wrapped here, and
        // Errors pass straight to the outer handler.
        throw new RuntimeException(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reports whether the property's type can be assigned to Collection. For example, List, Set and
   * ArrayList give true, while Map and array types give false, because neither is a Collection.
   */
  private static boolean isCollectionType(long ug, PropertyInfo prop) {
    try {
      long typeKey = ug ^ 0x2c44dd803bbbL;
      Class collectionClass = Collection.class;
      Object[] arguments = ReflectionHelper.args(typeKey);
      Method method = ReflectionHelper.methodDynamic(2949585285370493920L, ug);
      Class type;
      try {
        // The type is read by a reflective call on prop, so prop must be non-null.
        type = (Class) method.invoke(prop, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return collectionClass.isAssignableFrom(type);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String lastSegment(String fullName) {
    return fullName.substring(fullName.lastIndexOf("")+1);
  }

  private static String joinPrefix(String name, String prefix) {
    return prefix + "" + name;
  }

  /**
   * Enums always count as value types. Any other class counts only if it appears among the values
   * of a static Map read by reflection.
   */
  private static boolean isValueType(Class cls, long ug) {
    try {
      if (cls.isEnum()) {
        return true;
      }
      // containsValue compares values, not keys, so the key a class is stored under does not
      // matter, and each check is a linear scan of the map.
      return ((Map) ReflectionHelper.fieldDynamic(3773880294911629769L, ug).get(null)).containsValue(cls);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Dates are formatted with the formatter from DateFormatHolder.get(), which parseValue also uses
   * for Date text. Everything else uses toString, so a null value throws NullPointerException.
   */
  private static String toDisplayString(@NotNull long ug, @NotNull Object value) {
    if (value instanceof Date) {
      return DateFormatHolder.get().format(value);
    }
    return value.toString();
  }

  /**
   * Converts text to an instance of cls. The checks run in a fixed order and the first match
   * returns. Each primitive and its wrapper share one branch, and the result is always boxed.
   */
  public static Object parseValue(long ug, String serializedValue, Class cls) {
    // Strings come back unchanged, including null.
    if (String.class.equals(cls)) {
      return serializedValue;
    }
    if (cls.isEnum()) {
      // Enum.valueOf needs the exact, case-sensitive constant name. An unknown name throws
      // IllegalArgumentException, and a null name throws NullPointerException.
      return Enum.valueOf(cls, serializedValue);
    }
    if (long.class.equals(cls) || Long.class.equals(cls)) {
      // Number parsing is strict: text such as "12a", " 12" or null throws NumberFormatException.
      // Range is also checked, so "200" fails for byte, which allows -128 to 127.
      return Long.parseLong(serializedValue);
    }
    if (int.class.equals(cls) || Integer.class.equals(cls)) {
      return Integer.parseInt(serializedValue);
    }
    if (short.class.equals(cls) || Short.class.equals(cls)) {
      return Short.parseShort(serializedValue);
    }
    if (float.class.equals(cls) || Float.class.equals(cls)) {
      return Float.parseFloat(serializedValue);
    }
    if (double.class.equals(cls) || Double.class.equals(cls)) {
      return Double.parseDouble(serializedValue);
    }
    if (byte.class.equals(cls) || Byte.class.equals(cls)) {
      return Byte.parseByte(serializedValue);
    }
    if (boolean.class.equals(cls) || Boolean.class.equals(cls)) {
      // Boolean.parseBoolean never throws: only "true", in any letter case, gives true, and every
      // other text, including null, gives false.
      return Boolean.parseBoolean(serializedValue);
    }
    if (Date.class.equals(cls)) {
      try {
        // A ParseException is caught and dropped here, so control falls through to the
        // RuntimeException below, whose message includes the bad text.
        return DateFormatHolder.get().parse(serializedValue);
      } catch (ParseException e) {
        // reported by the exception below
      }
      throw new RuntimeException(decodeString(-1350283140 - -(char) -30262, -1350283140 - -(char) -26808, (int) ug)
          + serializedValue + "");
    }
    // Any type not covered above is rejected with a RuntimeException that names the class and
    // includes the text.
    String name = cls.getName();
    throw new RuntimeException(decodeString(-1350283140 - -(char) -30261, -1350283140 - -(char) -24485, (int) ug)
        + name + decodeString(-1350283140 - -(char) -30264, 1350283140 - 18243, (int) ug) + serializedValue);
  }

  /**
   * Looks up a string for key through an instance method on a static target read by reflection. A
   * null key returns null before any reflective call is made.
   */
  private static String lookupString(short one, int two, int three, String key) {
    try {
      // Reverses the short/int/int split. For example, one 0, two 0x129d89a4 and three 0xe0dd give
      // back 0x129d89a4e0dd. The shifts discard any sign extension from the short and int casts.
      long ug = (long) one << 48 | (long) two << 32 >>> 16 | (long) three << 48 >>> 48;
      long lookupKey = ug ^ 0x75903017cc9dL;
      if (key == null) {
        return null;
      }
      Object target = ReflectionHelper.fieldDynamic(-8544368095215086641L, ug).get(null);
      Object[] arguments = ReflectionHelper.args(lookupKey, key);
      Method method = ReflectionHelper.methodDynamic(-8544446475170600832L, ug);
      try {
        return (String) method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the text between a start marker built around key and the next end marker, also built
   * around key, or null if either marker is missing. The split key is used only to pick the end
   * marker's prefix string.
   */
  private static String extractBetween(short keyHigh, int keyMid, String text, int keyLow, String key) {
    long stringKey = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    String start = "" + key + "";
    int startIdx = text.indexOf(start);
    if(startIdx >= 0) {
      // The end marker is searched only after the whole start marker, so an end marker inside or
      // before it is never matched.
      int endIdx = text.indexOf(decodeString(989840640 + (char) -9271, -989840640 + -(char) -10821, (int) stringKey) + key + "",
          startIdx+start.length());
      if(endIdx > startIdx) {
        // If the start marker is found at index 5 with length 3 and the end marker at 12, this
        // returns characters 8 through 11. Adjacent markers give an empty string, not null.
        return text.substring(startIdx+start.length(),endIdx);
      }
    }
    return null;
  }

  /**
   * Filled by the static initializer. Each slot holds one encoded string, which decodeString
   * decodes on first use.
   */
  private static final String[] encodedStrings;

  /**
   * Has the same length as encodedStrings and starts with all slots null. decodeString fills a
   * slot the first time it is asked for it and returns that cached string afterwards.
   */
  private static final String[] decodedStrings;

  /**
   * Returns the cached decoded string for a slot chosen by keyComponent1 and processingKey,
   * decoding it on first use. The decode key is taken from a 256-entry table indexed by the low
   * byte of the encoded string's first character. That key is combined with keyComponent2 and
   * processingKey to seed two rolling byte keys, one for even positions and one for odd positions.
   */
  private static String decodeString(int keyComponent1,int keyComponent2,int processingKey) {
    // Only the low 16 bits survive the mask, and the result must be below the 13 slots the arrays
    // hold, or the array access throws ArrayIndexOutOfBoundsException.
    int index = (keyComponent1 ^ processingKey ^ 0xffffc352) & 0xFFFF;
    // The cache check means later calls with the same slot skip decoding, even if they pass
    // different key components.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int keyComponent3 = 0;
      switch (chars[0] & 0xFF) {
        case 0:
          keyComponent3 = 0x00000086;
          break;
        case 1:
          keyComponent3 = 0x0000005f;
          break;
        case 2:
          keyComponent3 = 0x000000e3;
          break;
        case 3:
          keyComponent3 = 0x0000007a;
          break;
        case 4:
          keyComponent3 = 0x00000099;
          break;
        case 5:
          keyComponent3 = 0x0000002b;
          break;
        case 6:
          keyComponent3 = 0x000000fe;
          break;
        case 7:
          keyComponent3 = 0x00000029;
          break;
        case 8:
          keyComponent3 = 0x0000004a;
          break;
        case 9:
          keyComponent3 = 0x000000ff;
          break;
        case 10:
          keyComponent3 = 0x000000e2;
          break;
        case 11:
          keyComponent3 = 0x000000f3;
          break;
        case 12:
          keyComponent3 = 0x000000bc;
          break;
        case 13:
          keyComponent3 = 0x00000004;
          break;
        case 14:
          keyComponent3 = 0x0000003e;
          break;
        case 15:
          keyComponent3 = 0x00000057;
          break;
        case 16:
          keyComponent3 = 0x000000f7;
          break;
        case 17:
          keyComponent3 = 0x00000078;
          break;
        case 18:
          keyComponent3 = 0x00000050;
          break;
        case 19:
          keyComponent3 = 0x00000081;
          break;
        case 20:
          keyComponent3 = 0x00000080;
          break;
        case 21:
          keyComponent3 = 0x00000068;
          break;
        case 22:
          keyComponent3 = 0x0000004c;
          break;
        case 23:
          keyComponent3 = 0x00000082;
          break;
        case 24:
          keyComponent3 = 0x000000e5;
          break;
        case 25:
          keyComponent3 = 0x0000007f;
          break;
        case 26:
          keyComponent3 = 0x000000f4;
          break;
        case 27:
          keyComponent3 = 0x000000b1;
          break;
        case 28:
          keyComponent3 = 0x00000026;
          break;
        case 29:
          keyComponent3 = 0x00000017;
          break;
        case 30:
          keyComponent3 = 0x000000ae;
          break;
        case 31:
          keyComponent3 = 0x0000004f;
          break;
        case 32:
          keyComponent3 = 0x0000002f;
          break;
        case 33:
          keyComponent3 = 0x000000c3;
          break;
        case 34:
          keyComponent3 = 0x00000093;
          break;
        case 35:
          keyComponent3 = 0x000000cd;
          break;
        case 36:
          keyComponent3 = 0x000000df;
          break;
        case 37:
          keyComponent3 = 0x00000024;
          break;
        case 38:
          keyComponent3 = 0x0000007b;
          break;
        case 39:
          keyComponent3 = 0x000000c2;
          break;
        case 40:
          keyComponent3 = 0x00000049;
          break;
        case 41:
          keyComponent3 = 0x000000ca;
          break;
        case 42:
          keyComponent3 = 0x00000061;
          break;
        case 43:
          keyComponent3 = 0x000000be;
          break;
        case 44:
          keyComponent3 = 0x0000006e;
          break;
        case 45:
          keyComponent3 = 0x00000023;
          break;
        case 46:
          keyComponent3 = 0x0000002e;
          break;
        case 47:
          keyComponent3 = 0x000000c9;
          break;
        case 48:
          keyComponent3 = 0x0000006f;
          break;
        case 49:
          keyComponent3 = 0x0000001f;
          break;
        case 50:
          keyComponent3 = 0x00000037;
          break;
        case 51:
          keyComponent3 = 0x00000033;
          break;
        case 52:
          keyComponent3 = 0x00000045;
          break;
        case 53:
          keyComponent3 = 0x0000000c;
          break;
        case 54:
          keyComponent3 = 0x0000003a;
          break;
        case 55:
          keyComponent3 = 0x00000052;
          break;
        case 56:
          keyComponent3 = 0x0000008a;
          break;
        case 57:
          keyComponent3 = 0x0000002c;
          break;
        case 58:
          keyComponent3 = 0x00000060;
          break;
        case 59:
          keyComponent3 = 0x00000055;
          break;
        case 60:
          keyComponent3 = 0x000000bb;
          break;
        case 61:
          keyComponent3 = 0x00000092;
          break;
        case 62:
          keyComponent3 = 0x000000f0;
          break;
        case 63:
          keyComponent3 = 0x00000090;
          break;
        case 64:
          keyComponent3 = 0x0000005e;
          break;
        case 65:
          keyComponent3 = 0x00000063;
          break;
        case 66:
          keyComponent3 = 0x00000010;
          break;
        case 67:
          keyComponent3 = 0x000000de;
          break;
        case 68:
          keyComponent3 = 0x000000dd;
          break;
        case 69:
          keyComponent3 = 0x00000083;
          break;
        case 70:
          keyComponent3 = 0x00000035;
          break;
        case 71:
          keyComponent3 = 0x0000002a;
          break;
        case 72:
          keyComponent3 = 0x0000000d;
          break;
        case 73:
          keyComponent3 = 0x000000c8;
          break;
        case 74:
          keyComponent3 = 0x000000a0;
          break;
        case 75:
          keyComponent3 = 0x00000058;
          break;
        case 76:
          keyComponent3 = 0x000000b8;
          break;
        case 77:
          keyComponent3 = 0x00000053;
          break;
        case 78:
          keyComponent3 = 0x000000f2;
          break;
        case 79:
          keyComponent3 = 0x00000067;
          break;
        case 80:
          keyComponent3 = 0x00000025;
          break;
        case 81:
          keyComponent3 = 0x00000071;
          break;
        case 82:
          keyComponent3 = 0x000000da;
          break;
        case 83:
          keyComponent3 = 0x000000b6;
          break;
        case 84:
          keyComponent3 = 0x000000d0;
          break;
        case 85:
          keyComponent3 = 0x000000d6;
          break;
        case 86:
          keyComponent3 = 0x000000d9;
          break;
        case 87:
          keyComponent3 = 0x0000005b;
          break;
        case 88:
          keyComponent3 = 0x000000e6;
          break;
        case 89:
          keyComponent3 = 0x000000e4;
          break;
        case 90:
          keyComponent3 = 0x00000007;
          break;
        case 91:
          keyComponent3 = 0x000000a8;
          break;
        case 92:
          keyComponent3 = 0x0000007d;
          break;
        case 93:
          keyComponent3 = 0x00000062;
          break;
        case 94:
          keyComponent3 = 0x00000095;
          break;
        case 95:
          keyComponent3 = 0x0000004e;
          break;
        case 96:
          keyComponent3 = 0x00000069;
          break;
        case 97:
          keyComponent3 = 0x000000d5;
          break;
        case 98:
          keyComponent3 = 0x000000a1;
          break;
        case 99:
          keyComponent3 = 0x00000016;
          break;
        case 100:
          keyComponent3 = 0x00000054;
          break;
        case 101:
          keyComponent3 = 0x00000084;
          break;
        case 102:
          keyComponent3 = 0x00000070;
          break;
        case 103:
          keyComponent3 = 0x0000006c;
          break;
        case 104:
          keyComponent3 = 0x0000003c;
          break;
        case 105:
          keyComponent3 = 0x000000bd;
          break;
        case 106:
          keyComponent3 = 0x00000021;
          break;
        case 107:
          keyComponent3 = 0x0000008f;
          break;
        case 108:
          keyComponent3 = 0x000000ec;
          break;
        case 109:
          keyComponent3 = 0x0000001b;
          break;
        case 110:
          keyComponent3 = 0x00000098;
          break;
        case 111:
          keyComponent3 = 0x00000018;
          break;
        case 112:
          keyComponent3 = 0x0000009f;
          break;
        case 113:
          keyComponent3 = 0x000000a3;
          break;
        case 114:
          keyComponent3 = 0x0000009b;
          break;
        case 115:
          keyComponent3 = 0x0000003d;
          break;
        case 116:
          keyComponent3 = 0x000000c4;
          break;
        case 117:
          keyComponent3 = 0x000000e0;
          break;
        case 118:
          keyComponent3 = 0x000000d1;
          break;
        case 119:
          keyComponent3 = 0x00000085;
          break;
        case 120:
          keyComponent3 = 0x000000a9;
          break;
        case 121:
          keyComponent3 = 0x0000006b;
          break;
        case 122:
          keyComponent3 = 0x00000072;
          break;
        case 123:
          keyComponent3 = 0x000000fd;
          break;
        case 124:
          keyComponent3 = 0x000000d8;
          break;
        case 125:
          keyComponent3 = 0x000000cc;
          break;
        case 126:
          keyComponent3 = 0x00000028;
          break;
        case 127:
          keyComponent3 = 0x00000048;
          break;
        case 128:
          keyComponent3 = 0x000000f5;
          break;
        case 129:
          keyComponent3 = 0x000000eb;
          break;
        case 130:
          keyComponent3 = 0x00000076;
          break;
        case 131:
          keyComponent3 = 0x00000097;
          break;
        case 132:
          keyComponent3 = 0x00000079;
          break;
        case 133:
          keyComponent3 = 0x00000075;
          break;
        case 134:
          keyComponent3 = 0x000000ba;
          break;
        case 135:
          keyComponent3 = 0x00000012;
          break;
        case 136:
          keyComponent3 = 0x000000b4;
          break;
        case 137:
          keyComponent3 = 0x0000003f;
          break;
        case 138:
          keyComponent3 = 0x00000027;
          break;
        case 139:
          keyComponent3 = 0x0000004b;
          break;
        case 140:
          keyComponent3 = 0x0000008b;
          break;
        case 141:
          keyComponent3 = 0x000000dc;
          break;
        case 142:
          keyComponent3 = 0x00000011;
          break;
        case 143:
          keyComponent3 = 0x00000038;
          break;
        case 144:
          keyComponent3 = 0x00000040;
          break;
        case 145:
          keyComponent3 = 0x000000fc;
          break;
        case 146:
          keyComponent3 = 0x00000013;
          break;
        case 147:
          keyComponent3 = 0x000000b3;
          break;
        case 148:
          keyComponent3 = 0x000000e9;
          break;
        case 149:
          keyComponent3 = 0x00000036;
          break;
        case 150:
          keyComponent3 = 0x000000d4;
          break;
        case 151:
          keyComponent3 = 0x0000001e;
          break;
        case 152:
          keyComponent3 = 0x00000000;
          break;
        case 153:
          keyComponent3 = 0x0000000b;
          break;
        case 154:
          keyComponent3 = 0x000000a7;
          break;
        case 155:
          keyComponent3 = 0x00000046;
          break;
        case 156:
          keyComponent3 = 0x0000007e;
          break;
        case 157:
          keyComponent3 = 0x000000f8;
          break;
        case 158:
          keyComponent3 = 0x000000ab;
          break;
        case 159:
          keyComponent3 = 0x00000044;
          break;
        case 160:
          keyComponent3 = 0x000000b7;
          break;
        case 161:
          keyComponent3 = 0x000000bf;
          break;
        case 162:
          keyComponent3 = 0x000000af;
          break;
        case 163:
          keyComponent3 = 0x000000c6;
          break;
        case 164:
          keyComponent3 = 0x0000001c;
          break;
        case 165:
          keyComponent3 = 0x00000001;
          break;
        case 166:
          keyComponent3 = 0x00000087;
          break;
        case 167:
          keyComponent3 = 0x00000015;
          break;
        case 168:
          keyComponent3 = 0x000000b0;
          break;
        case 169:
          keyComponent3 = 0x000000b9;
          break;
        case 170:
          keyComponent3 = 0x000000ef;
          break;
        case 171:
          keyComponent3 = 0x00000074;
          break;
        case 172:
          keyComponent3 = 0x00000088;
          break;
        case 173:
          keyComponent3 = 0x000000ce;
          break;
        case 174:
          keyComponent3 = 0x00000065;
          break;
        case 175:
          keyComponent3 = 0x000000e8;
          break;
        case 176:
          keyComponent3 = 0x000000ed;
          break;
        case 177:
          keyComponent3 = 0x0000007c;
          break;
        case 178:
          keyComponent3 = 0x000000c5;
          break;
        case 179:
          keyComponent3 = 0x000000a5;
          break;
        case 180:
          keyComponent3 = 0x000000a4;
          break;
        case 181:
          keyComponent3 = 0x00000019;
          break;
        case 182:
          keyComponent3 = 0x00000022;
          break;
        case 183:
          keyComponent3 = 0x0000001a;
          break;
        case 184:
          keyComponent3 = 0x00000073;
          break;
        case 185:
          keyComponent3 = 0x00000002;
          break;
        case 186:
          keyComponent3 = 0x00000064;
          break;
        case 187:
          keyComponent3 = 0x000000ee;
          break;
        case 188:
          keyComponent3 = 0x000000f6;
          break;
        case 189:
          keyComponent3 = 0x000000f9;
          break;
        case 190:
          keyComponent3 = 0x0000000f;
          break;
        case 191:
          keyComponent3 = 0x0000008d;
          break;
        case 192:
          keyComponent3 = 0x0000001d;
          break;
        case 193:
          keyComponent3 = 0x000000c1;
          break;
        case 194:
          keyComponent3 = 0x0000000e;
          break;
        case 195:
          keyComponent3 = 0x000000d3;
          break;
        case 196:
          keyComponent3 = 0x000000e1;
          break;
        case 197:
          keyComponent3 = 0x00000094;
          break;
        case 198:
          keyComponent3 = 0x000000db;
          break;
        case 199:
          keyComponent3 = 0x00000039;
          break;
        case 200:
          keyComponent3 = 0x00000032;
          break;
        case 201:
          keyComponent3 = 0x00000066;
          break;
        case 202:
          keyComponent3 = 0x0000006d;
          break;
        case 203:
          keyComponent3 = 0x00000096;
          break;
        case 204:
          keyComponent3 = 0x00000030;
          break;
        case 205:
          keyComponent3 = 0x00000034;
          break;
        case 206:
          keyComponent3 = 0x000000aa;
          break;
        case 207:
          keyComponent3 = 0x00000042;
          break;
        case 208:
          keyComponent3 = 0x000000ac;
          break;
        case 209:
          keyComponent3 = 0x000000fb;
          break;
        case 210:
          keyComponent3 = 0x0000005d;
          break;
        case 211:
          keyComponent3 = 0x0000008e;
          break;
        case 212:
          keyComponent3 = 0x000000ad;
          break;
        case 213:
          keyComponent3 = 0x0000006a;
          break;
        case 214:
          keyComponent3 = 0x00000041;
          break;
        case 215:
          keyComponent3 = 0x0000009e;
          break;
        case 216:
          keyComponent3 = 0x000000a6;
          break;
        case 217:
          keyComponent3 = 0x000000f1;
          break;
        case 218:
          keyComponent3 = 0x00000009;
          break;
        case 219:
          keyComponent3 = 0x00000031;
          break;
        case 220:
          keyComponent3 = 0x000000cf;
          break;
        case 221:
          keyComponent3 = 0x000000b2;
          break;
        case 222:
          keyComponent3 = 0x000000ea;
          break;
        case 223:
          keyComponent3 = 0x00000006;
          break;
        case 224:
          keyComponent3 = 0x0000009c;
          break;
        case 225:
          keyComponent3 = 0x000000c7;
          break;
        case 226:
          keyComponent3 = 0x00000089;
          break;
        case 227:
          keyComponent3 = 0x00000051;
          break;
        case 228:
          keyComponent3 = 0x00000047;
          break;
        case 229:
          keyComponent3 = 0x000000b5;
          break;
        case 230:
          keyComponent3 = 0x0000005a;
          break;
        case 231:
          keyComponent3 = 0x00000014;
          break;
        case 232:
          keyComponent3 = 0x0000005c;
          break;
        case 233:
          keyComponent3 = 0x00000077;
          break;
        case 234:
          keyComponent3 = 0x000000c0;
          break;
        case 235:
          keyComponent3 = 0x00000059;
          break;
        case 236:
          keyComponent3 = 0x00000091;
          break;
        case 237:
          keyComponent3 = 0x0000002d;
          break;
        case 238:
          keyComponent3 = 0x00000020;
          break;
        case 239:
          keyComponent3 = 0x00000005;
          break;
        case 240:
          keyComponent3 = 0x0000009a;
          break;
        case 241:
          keyComponent3 = 0x00000043;
          break;
        case 242:
          keyComponent3 = 0x00000056;
          break;
        case 243:
          keyComponent3 = 0x000000cb;
          break;
        case 244:
          keyComponent3 = 0x0000008c;
          break;
        case 245:
          keyComponent3 = 0x000000fa;
          break;
        case 246:
          keyComponent3 = 0x00000003;
          break;
        case 247:
          keyComponent3 = 0x000000d7;
          break;
        case 248:
          keyComponent3 = 0x00000008;
          break;
        case 249:
          keyComponent3 = 0x0000003b;
          break;
        case 250:
          keyComponent3 = 0x0000004d;
          break;
        case 251:
          keyComponent3 = 0x000000a2;
          break;
        case 252:
          keyComponent3 = 0x000000d2;
          break;
        case 253:
          keyComponent3 = 0x0000009d;
          break;
        case 254:
          keyComponent3 = 0x0000000a;
          break;
        default:
          keyComponent3 = 0x000000e7;
          break;
      }
      // Each starting byte key is one byte of keyComponent2 ^ processingKey minus the table value,
      // wrapped into 0 to 255. For example, byte 0x10 minus 0x20 is -16, which becomes 240.
      int key = keyComponent3;
      int keyA = (keyComponent2 ^ processingKey) & 0xFF;
      keyA -= key;
      if (keyA < 0) keyA += 256;
      int keyB = ((keyComponent2 ^ processingKey) & 0xFFFF) >>> 8;
      keyB -= key;
      if (keyB < 0) keyB += 256;
      // Even positions use keyA and odd positions use keyB. After each character, its key is
      // rotated right by 3 bits within a byte and XORed with the decoded character. For example,
      // 240 (11110000) rotates to 30 (00011110) before the XOR.
      for (int i = 0; i < chars.length; ++i) {
        int rem = i % 2;
        if (rem == 0) {
          chars[i] ^= keyA;
          keyA = ((keyA >>> 3) | (keyA << 5)) ^ chars[i];
          keyA &= 0xFF;
        } else {
          chars[i] ^= keyB;
          keyB = ((keyB >>> 3) | (keyB << 5)) ^ chars[i];
          keyB &= 0xFF;
        }
      }
      // Interning gives every caller the same String instance, and the cache stores that instance
      // for all later calls.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Resolves str through an instance method on a static target read by reflection, passing a key
   * derived from ug. A null str returns null before any reflective call.
   */
  public static String resolveString(String str, long ug) {
    try {
      long resolveKey = ug ^ 0x7b68ed49d1ccL;
      if (str == null) {
        return null;
      }
      Object target = ReflectionHelper.fieldDynamic(-2018929159652476584L, ug).get(null);
      Object[] arguments = ReflectionHelper.args(resolveKey, str);
      Method method = ReflectionHelper.methodDynamic(-2018773745470599825L, ug);
      try {
        return (String) method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Extracts a field from response text. It first tries a fixed marker name. If that fails, it
   * falls back to the single String-typed field declared by AbstractResponse, using that field's
   * name as the marker. It returns null when neither attempt yields text.
   */
  public static String findStringField(long ug, String value) {
    try {
      long extractKey = ug ^ 0x2b8ea592b18dL;
      int extractKeyHigh = (int) (extractKey >>> 48);
      int extractKeyMid = (int) (extractKey << 16 >>> 32);
      int extractKeyLow = (int) (extractKey << 48 >>> 48);
      // The first attempt passes the split key, the text and a cached string from decodeString in
      // the same order as extractBetween's parameters.
      Object[] arguments = ReflectionHelper.args((short) extractKeyHigh, extractKeyMid, value, extractKeyLow,
          decodeString(-1634573970 - 20526, -1634573970 - 18784, (int) ug));
      Method method = ReflectionHelper.methodDynamic(-3021540043344342725L, ug);
      String direct;
      try {
        direct = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A hit on the fixed name returns immediately, and the field scan runs only when that lookup
      // returns null.
      if (direct != null) {
        return direct;
      }
      // exactly one String field of AbstractResponse must match
      String mem = null;
      // Only fields declared directly on AbstractResponse are scanned, not inherited ones. The
      // type of each field comes from a zero-argument reflective call on the Field.
      for (Field f : AbstractResponse.class.getDeclaredFields()) {
        Class stringClass = String.class;
        Object[] typeArguments = ReflectionHelper.emptyArgs();
        Method typeMethod = ReflectionHelper.methodDynamic(-3415869005725586367L, ug);
        Class type;
        try {
          type = (Class) typeMethod.invoke(f, typeArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (stringClass.equals(type)) {
          // A second String-typed field makes the choice ambiguous, so the method returns null at
          // once instead of picking one. The unspecified order of getDeclaredFields therefore
          // cannot change the result.
          if (mem != null) {
            return null;
          }
          Object[] nameArguments = ReflectionHelper.emptyArgs();
          Method nameMethod = ReflectionHelper.methodDynamic(-3019990587640733296L, ug);
          try {
            mem = (String) nameMethod.invoke(f, nameArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // No String-typed field at all also gives null.
      if (mem == null) {
        return null;
      }
      Object[] extractArguments = ReflectionHelper.args((short) extractKeyHigh, extractKeyMid, value, extractKeyLow, mem);
      Method extractMethod = ReflectionHelper.methodDynamic(-3021540043344342725L, ug);
      try {
        return (String) extractMethod.invoke(null, extractArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Finds the first field declared by AbstractResponse whose type is ResponseCode, extracts the
   * text under that field's name, and converts it with a single-argument static call. Only that
   * first matching field is tried: the method returns after it whether or not text was found.
   */
  public static ResponseCode findResponseCode(long ug, String value) {
    long extractKey = ug ^ 0x580717649098L;
    int extractKeyHigh = (int) (extractKey >>> 48);
    int extractKeyMid = (int) (extractKey << 16 >>> 32);
    int extractKeyLow = (int) (extractKey << 48 >>> 48);
    try {
      for (Field field : AbstractResponse.class.getDeclaredFields()) {
        Class codeClass = ResponseCode.class;
        Object[] typeArguments = ReflectionHelper.emptyArgs();
        Method typeMethod = ReflectionHelper.methodDynamic(-1041150970320155308L, ug);
        Class type;
        try {
          type = (Class) typeMethod.invoke(field, typeArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!codeClass.equals(type)) {
          continue;
        }
        Object[] nameArguments = ReflectionHelper.emptyArgs();
        Method nameMethod = ReflectionHelper.methodDynamic(-647492475882012539L, ug);
        Object name;
        try {
          name = nameMethod.invoke(field, nameArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] extractArguments = ReflectionHelper.args((short) extractKeyHigh, extractKeyMid, value, extractKeyLow, name);
        Method extractMethod = ReflectionHelper.methodDynamic(-647349705820229586L, ug);
        String text;
        try {
          text = (String) extractMethod.invoke(null, extractArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Missing text ends the search with null, without looking for another ResponseCode field.
        if (text == null) {
          return null;
        }
        Object[] codeArguments = ReflectionHelper.args(text);
        Method codeMethod = ReflectionHelper.methodDynamic(-647269091479330765L, ug);
        Object code;
        try {
          code = codeMethod.invoke(null, codeArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return (ResponseCode) code;
      }
      return null;
    } catch (Throwable e) {
      // Any failure, including a conversion that throws for unknown text, is turned into a null
      // result instead of propagating.
      return null;
    }
  }

  /**
   * Builds a new DocumentBuilder with comments dropped, element-content whitespace ignored, five
   * parser features set from cached strings, XInclude processing off and entity-reference
   * expansion off. The split key only selects which cached strings name the features.
   */
  private static DocumentBuilder createDocumentBuilder(short keyHigh, int keyMid, int keyLow) {
    // Reassembles the three key parts the same way lookupString does. Its low 32 bits then select
    // and decode the feature names.
    long stringKey = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
    factory.setIgnoringComments(true);
    factory.setIgnoringElementContentWhitespace(true);
    try {
      // setFeature throws ParserConfigurationException when the factory does not support a
      // feature, so the caller never gets a partly configured builder.
      factory.setFeature(decodeString(-938199060 - -(char) -17103, -938199060 - -(char) -19295, (int) stringKey), true);
      factory.setFeature(decodeString(-938199060 - -(char) -17104, -938199060 - -20737, (int) stringKey), false);
      factory.setFeature(decodeString(-938199060 - -(char) -17101, 938199060 - 24638, (int) stringKey), false);
      factory.setFeature(decodeString(-938199060 - -(char) -17102, -938199060 - -(char) -32648, (int) stringKey), true);
      factory.setFeature(decodeString(-938199060 - -(char) -17107, -938199060 - -23362, (int) stringKey), false);
      factory.setXIncludeAware(false);
      factory.setExpandEntityReferences(false);
      return factory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      // A factory that rejects any of these settings causes an unchecked IllegalStateException
      // that wraps the original exception.
      throw new IllegalStateException(e);
    }
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so it never throws ClassCastException, and any
    // Throwable, checked or not, propagates as-is. The RuntimeException return type only lets
    // callers write throw sneakyThrow(t), so the compiler knows that path ends.
    throw (T) thrown;
  }

  static {
    // XORing the two constants gives 0x129d89a4e0dd, which splits into high 0, mid 0x129d89a4 and
    // low 0xe0dd for the pool constructor.
    long poolKey = 0x7cf9f601e701L ^ 0x6e647fa507dcL;
    int poolKeyHigh = (int) (poolKey >>> 48);
    int poolKeyMid = (int) (poolKey << 16 >>> 32);
    int poolKeyLow = (int) (poolKey << 48 >>> 48);
    // decode the two length-prefixed string blocks
    String[] strings = new String[13];
    // The loop state tracks the current block's text and length, the pending chunk length, the
    // read position, the XOR seed and whether the second block has started. Each chunk in a block
    // is preceded by a one-character length.
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u001a';
    int position = -1;
    int seed = 109;
    boolean lastBlock = false;
    while (true) {
      // The increment steps past the length character just read, so the chunk starts right after
      // it. The starting position of -1 handles the first chunk, whose length is set before the
      // loop.
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every 7 characters. For example, index 9 gives 9 % 7 = 2 and mask 111,
        // and with seed 109 the character is XORed with 109 ^ 111 = 2.
        switch (index % 7) {
          case 0:
            mask = 34;
            break;
          case 1:
            mask = 50;
            break;
          case 2:
            mask = 111;
            break;
          case 3:
            mask = 79;
            break;
          case 4:
            mask = 34;
            break;
          case 5:
            mask = 39;
            break;
          default:
            mask = 75;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      // Decoded chunks are stored in order, so their positions in strings depend on block and
      // chunk order.
      strings[count++] = new String(chars).intern();
      // While the block has more data, the character at the new position gives the next chunk's
      // length and the loop reads again.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The loop ends when the second block runs out. When the first block runs out, the state is
      // reset for the second block instead.
      if (lastBlock) {
        break;
      }
      // The second block starts with a fixed first chunk length of 52 ('4') and seed 35.
      data = "";
      dataLength = "".length();
      chunkLength = '4';
      position = -1;
      seed = 35;
      lastBlock = true;
    }
    encodedStrings = strings;
    // The decoded cache has the same length as the encoded array and starts empty, so every slot
    // is decoded lazily by decodeString.
    decodedStrings = new String[13];
    // The pool is built after the string arrays are set, because decodeString depends on both.
    builderPool = new TicketEvent<>(1, (short) poolKeyHigh, poolKeyMid, new PoolFactory(), poolKeyLow);
    // Collectors.toMap throws IllegalStateException on duplicate keys. None of these simple names
    // repeat, because primitives ("int") and wrappers ("Integer") differ.
    classesBySimpleName = Stream.of(new Class<?>[]{
      String.class,
      long.class,
      Long.class,
      int.class,
      Integer.class,
      short.class,
      Short.class,
      float.class,
      Float.class,
      double.class,
      Double.class,
      byte.class,
      Byte.class,
      boolean.class,
      Boolean.class,
      Date.class
    }).collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
  }
}
