// Stand-in for the platform: the scripting runtime's coercion of a value to a type.
package gw.lang.parser.coercers;

import gw.entity.ITypeList;
import gw.entity.TypeKey;
import gw.lang.parser.ICoercionManager;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;

/**
 * Converts numbers (through BigDecimal), strings, booleans, dates and typekeys (by code). A value
 * already of the type is returned as it is; a blank string becomes null for the non-string types.
 */
public class RuntimeCoercer implements ICoercionManager {
  private static final RuntimeCoercer INSTANCE = new RuntimeCoercer();
  private static final String[] DATE_FORMATS = {
      "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "MM/dd/yyyy"};

  public static RuntimeCoercer instance() {
    return INSTANCE;
  }

  @Override
  public String makeStringFrom(Object value) {
    if (value instanceof IType) {
      return ((IType) value).getName();
    }
    if (value instanceof BigDecimal) {
      return ((BigDecimal) value).toPlainString();
    }
    return value == null ? null : value.toString();
  }

  @Override
  public Object convertValue(Object value, IType type) {
    if (value == null || type == null) {
      return value;
    }
    Class<?> cls = TypeSystem.box(type.getBackingClass());
    if (cls.isInstance(value)) {
      return value;
    }
    if (cls == String.class) {
      return makeStringFrom(value);
    }
    if (value instanceof CharSequence && value.toString().isBlank()) {
      return null;
    }
    Object result = null;
    if (cls == Boolean.class) {
      result = toBoolean(value);
    } else if (Number.class.isAssignableFrom(cls)) {
      BigDecimal d = toBigDecimal(value);
      result = d == null ? null : narrow(d, cls);
    } else if (cls == Date.class) {
      result = toDate(value);
    } else if (TypeKey.class.isAssignableFrom(cls) && value instanceof CharSequence && TypeSystem.get(cls) instanceof ITypeList) {
      result = ((ITypeList<?>) TypeSystem.get(cls)).getTypeKey(value.toString().trim());
    }
    if (result == null) {
      throw new ClassCastException("Cannot convert " + value.getClass().getName() + " \"" + value + "\" to " + type.getName());
    }
    return result;
  }

  private static Boolean toBoolean(Object value) {
    if (value instanceof Number) {
      return toBigDecimal(value).signum() != 0;
    }
    String s = value.toString().trim();
    if (s.equalsIgnoreCase("true")) {
      return Boolean.TRUE;
    }
    return s.equalsIgnoreCase("false") ? Boolean.FALSE : null;
  }

  private static BigDecimal toBigDecimal(Object value) {
    if (value instanceof Boolean) {
      return (Boolean) value ? BigDecimal.ONE : BigDecimal.ZERO;
    }
    if (value instanceof Number || value instanceof CharSequence) {
      try {
        return new BigDecimal(value.toString().trim());
      } catch (NumberFormatException e) {
        return null;
      }
    }
    return null;
  }

  private static Object narrow(BigDecimal d, Class<?> cls) {
    if (cls == Integer.class) {
      return d.intValue();
    }
    if (cls == Long.class) {
      return d.longValue();
    }
    if (cls == Double.class) {
      return d.doubleValue();
    }
    if (cls == Float.class) {
      return d.floatValue();
    }
    if (cls == Short.class) {
      return d.shortValue();
    }
    if (cls == Byte.class) {
      return d.byteValue();
    }
    if (cls == BigInteger.class) {
      return d.toBigInteger();
    }
    return cls.isInstance(d) ? d : null;
  }

  private static Date toDate(Object value) {
    if (value instanceof Number) {
      return new Date(((Number) value).longValue());
    }
    if (value instanceof Calendar) {
      return ((Calendar) value).getTime();
    }
    if (value instanceof Instant) {
      return Date.from((Instant) value);
    }
    if (value instanceof LocalDate) {
      return Date.from(((LocalDate) value).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
    if (value instanceof LocalDateTime) {
      return Date.from(((LocalDateTime) value).atZone(ZoneId.systemDefault()).toInstant());
    }
    if (value instanceof CharSequence) {
      String s = value.toString().trim();
      for (String format : DATE_FORMATS) {
        SimpleDateFormat f = new SimpleDateFormat(format);
        f.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date d = f.parse(s, pos);
        if (d != null && pos.getIndex() == s.length()) {
          return d;
        }
      }
    }
    return null;
  }
}
