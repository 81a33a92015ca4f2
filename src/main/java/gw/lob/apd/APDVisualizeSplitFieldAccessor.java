/*
 * Reads and writes the value of one APD attribute on a risk coverable or risk exposure, choosing
 * the typed storage slot by the attribute's field type. Both getValue and setValue first find the
 * field on the context whose attribute matches the accessor's _attribute, using one of four inner
 * matcher functions that read that shared field. They then branch on the attribute's APDFieldType
 * and, for integer, decimal and money types, on its scalable flag. Setting coerces the incoming
 * value to the slot's type, so values that getValue returns can be passed back to setValue.
 */
package gw.lob.apd;

import entity.APDAttribute;
import entity.APDDataField;
import entity.APDDropdownEntry;
import entity.APDRiskCoverable;
import entity.APDRiskExposure;
import entity.APDRiskExposureField;
import entity.APDRiskField;
import entity.PolicyContactRole;
import entity.PolicyLocation;

import gw.config.CommonServices;
import gw.internal.gosu.ir.transform.expression.TypeAsTransformer;
import gw.internal.gosu.ir.transform.statement.SwitchStatementTransformer;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.function.Function1;
import gw.lang.parser.coercers.RuntimeCoercer;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;

import java.math.BigDecimal;
import java.util.Date;

import manifold.internal.runtime.Bootstrap;

import typekey.APDFieldType;

public class APDVisualizeSplitFieldAccessor implements APDFieldAccessor, IGosuClassObject {
  /**
   * The attribute every lookup matches against; it is set once by the constructor and read by all
   * four matcher classes through the enclosing instance.
   */
  APDAttribute _attribute;

  /**
   * A null field leaves _attribute null, and the matchers then accept only fields whose own
   * attribute is also null.
   */
  public APDVisualizeSplitFieldAccessor(APDDataField field) {
    _attribute = (field == null ? null : field.getAttribute());
  }

  /**
   * Returns the dropdown entry for typekey fields, as setValue takes it.
   */
  @Override
  public Object getValue(Object ctx) {
    // The value is found in two steps: locate the single field on the context carrying _attribute,
    // then read the slot chosen by that attribute's type.
    APDDataField fieldOnObject = null;
    if (ctx instanceof APDRiskCoverable) {
      Object target = ctx;
      APDRiskCoverable coverable = (APDRiskCoverable)(!(target instanceof APDRiskCoverable) && target != null ? (APDRiskCoverable)TypeAsTransformer.coerceValue(target, TypeSystem.getByFullName("entity.APDRiskCoverable", "_default_"), RuntimeCoercer.instance()) : (APDRiskCoverable) target);
      // Coverables expose their fields as risk fields, while exposures use getFields below, so
      // each context kind needs its own matcher type.
      APDRiskField[] fields = (coverable == null ? null : coverable.getRiskFields());
      RiskFieldAttributeMatcher matcher = new RiskFieldAttributeMatcher();
      if (fields == null) {
        throw new NullPointerException();
      }
      // singleWhere runs the matcher over every field, so the result depends on only one field per
      // context carrying this attribute.
      fieldOnObject = (APDRiskField) CoreArrayEnhancement.singleWhere(fields, matcher);
    } else {
      if ((ctx instanceof APDRiskExposure)) {
        Object target = ctx;
        APDRiskExposure exposure = (APDRiskExposure)(!(target instanceof APDRiskExposure) && target != null ? (APDRiskExposure)TypeAsTransformer.coerceValue(target, TypeSystem.getByFullName("entity.APDRiskExposure", "_default_"), RuntimeCoercer.instance()) : (APDRiskExposure) target);
        APDRiskExposureField[] fields = (exposure == null ? null : exposure.getFields());
        RiskExposureFieldAttributeMatcher matcher = new RiskExposureFieldAttributeMatcher();
        if (fields == null) {
          throw new NullPointerException();
        }
        fieldOnObject = (APDRiskExposureField) CoreArrayEnhancement.singleWhere(fields, matcher);
      } else {
        // The APDRiskCoverable test comes first, so an object that is both kinds is read through
        // its risk fields. A null ctx fails both instanceof tests and lands here, giving a message
        // naming entity type null.
        Class ctxClass = ctx == null ? null : ctx.getClass();
        throw new IllegalArgumentException(((("Entity type " + (ctxClass == null ? null : ctxClass.getName())) + " not supported by accessor ") + (this == null ? null : this.getClass()).getName()));
      }
    }
    // The type is taken from the found field's own attribute rather than from _attribute, though
    // the matcher has already made the two equal.
    APDAttribute attribute = fieldOnObject == null ? null : fieldOnObject.getAttribute();
    APDFieldType type = attribute == null ? null : attribute.getType();
    if (SwitchStatementTransformer.areEqual(type, APDFieldType.TC_TYPEKEY)) {
      return fieldOnObject == null ? null : fieldOnObject.getCodeValue();
    } else {
      if (SwitchStatementTransformer.areEqual(type, APDFieldType.TC_VARCHAR)) {
        return fieldOnObject == null ? null : fieldOnObject.getStringValue();
      } else {
        if (SwitchStatementTransformer.areEqual(type, APDFieldType.TC_BOOLEAN)) {
          // Boolean fields come back boxed, so a missing field yields null rather than false.
          return fieldOnObject == null ? (Boolean) null : fieldOnObject.isBitValue();
        } else {
          if (SwitchStatementTransformer.areEqual(type, APDFieldType.TC_INTEGER)) {
            // Boolean.TRUE.equals treats a null scalable flag as not scalable. For example, an
            // integer attribute whose isScalable is null reads getIntegerValue, and only an
            // explicit TRUE reads getScalableIntegerValue.
            if (attribute != null && Boolean.TRUE.equals(attribute.isScalable())) {
              return fieldOnObject == null ? null : fieldOnObject.getScalableIntegerValue();
            } else {
              return fieldOnObject == null ? null : fieldOnObject.getIntegerValue();
            }
          } else {
            if (SwitchStatementTransformer.areEqual(type, APDFieldType.TC_DATE)) {
              return fieldOnObject == null ? null : fieldOnObject.getDateValue();
            } else {
              if (SwitchStatementTransformer.areEqual(type, APDFieldType.TC_BIGDECIMAL)) {
                if (attribute != null && Boolean.TRUE.equals(attribute.isScalable())) {
                  return fieldOnObject == null ? null : fieldOnObject.getScalableDecimalValue();
                } else {
                  return fieldOnObject == null ? null : fieldOnObject.getDecimalValue();
                }
              } else {
                // Money shares the decimal slots with TC_BIGDECIMAL, so a money attribute marked
                // scalable reads getScalableDecimalValue exactly as a scalable decimal would.
                if (SwitchStatementTransformer.areEqual(type, APDFieldType.TC_MONEY)) {
                  if (attribute != null && Boolean.TRUE.equals(attribute.isScalable())) {
                    return fieldOnObject == null ? null : fieldOnObject.getScalableDecimalValue();
                  } else {
                    return fieldOnObject == null ? null : fieldOnObject.getDecimalValue();
                  }
                } else {
                  // Location and party types return entities (a policy location, a policy contact
                  // role) instead of primitive values.
                  if (SwitchStatementTransformer.areEqual(type, APDFieldType.TC_LOCATION)) {
                    return fieldOnObject == null ? null : fieldOnObject.getLocation();
                  } else {
                    if (SwitchStatementTransformer.areEqual(type, APDFieldType.TC_PARTY)) {
                      return fieldOnObject == null ? null : fieldOnObject.getParty();
                    } else {
                      // Any field type without a branch above, such as a newly added APDFieldType,
                      // ends here, so adding a type means adding a branch in both getValue and
                      // setValue.
                      throw new IllegalArgumentException((("Field type " + CommonServices.getCoercionManager().makeStringFrom(type)) + " not supported for accessor ") + (this == null ? null : this.getClass()).getName());
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  @Override
  public void setValue(Object ctx, Object value) {
    // The lookup mirrors getValue but uses the Set matchers; their match rule is the same, so both
    // methods find the same field for the same context.
    APDDataField fieldOnObject = null;
    if (ctx instanceof APDRiskCoverable) {
      Object target = ctx;
      APDRiskCoverable coverable = (APDRiskCoverable)(!(target instanceof APDRiskCoverable) && target != null ? (APDRiskCoverable)TypeAsTransformer.coerceValue(target, TypeSystem.getByFullName("entity.APDRiskCoverable", "_default_"), RuntimeCoercer.instance()) : (APDRiskCoverable) target);
      APDRiskField[] fields = (coverable == null ? null : coverable.getRiskFields());
      RiskFieldAttributeSetMatcher matcher = new RiskFieldAttributeSetMatcher();
      if (fields == null) {
        throw new NullPointerException();
      }
      fieldOnObject = (APDRiskField) CoreArrayEnhancement.singleWhere(fields, matcher);
    } else {
      if ((ctx instanceof APDRiskExposure)) {
        Object target = ctx;
        APDRiskExposure exposure = (APDRiskExposure)(!(target instanceof APDRiskExposure) && target != null ? (APDRiskExposure)TypeAsTransformer.coerceValue(target, TypeSystem.getByFullName("entity.APDRiskExposure", "_default_"), RuntimeCoercer.instance()) : (APDRiskExposure) target);
        APDRiskExposureField[] fields = (exposure == null ? null : exposure.getFields());
        RiskExposureFieldAttributeSetMatcher matcher = new RiskExposureFieldAttributeSetMatcher();
        if (fields == null) {
          throw new NullPointerException();
        }
        fieldOnObject = (APDRiskExposureField) CoreArrayEnhancement.singleWhere(fields, matcher);
      } else {
        Class ctxClass = ctx == null ? null : ctx.getClass();
        throw new IllegalArgumentException(((("Entity type " + (ctxClass == null ? null : ctxClass.getName())) + " not supported by accessor ") + (this == null ? null : this.getClass()).getName()));
      }
    }

    APDAttribute attribute = fieldOnObject == null ? null : fieldOnObject.getAttribute();
    APDFieldType type = attribute == null ? null : attribute.getType();
    // The dispatch order and scalable checks must stay in step with getValue, or a value written
    // to one slot would be read back from another.
    if (SwitchStatementTransformer.areEqual(type, APDFieldType.TC_TYPEKEY)) {
      // Expects a dropdown entry, or something the runtime coercer can turn into one.
      fieldOnObject.setCodeValue((!(value instanceof APDDropdownEntry) && value != null ? (APDDropdownEntry)TypeAsTransformer.coerceValue(value, TypeSystem.getByFullName("entity.APDDropdownEntry", "_default_"), RuntimeCoercer.instance()) : (APDDropdownEntry) value));
    } else {
      if (SwitchStatementTransformer.areEqual(type, APDFieldType.TC_VARCHAR)) {
        // A non-String value is converted through the common coercion manager instead of being
        // rejected, and null is stored as null.
        fieldOnObject.setStringValue((!(value instanceof String) && value != null ? CommonServices.getCoercionManager().makeStringFrom(value) : (String) value));
      } else {
        if (SwitchStatementTransformer.areEqual(type, APDFieldType.TC_BOOLEAN)) {
          // Each setter follows one pattern: a value already of the target type, or null, is cast
          // through unchanged, and anything else goes through the runtime coercer for that type.
          fieldOnObject.setBitValue((!(value instanceof Boolean) && value != null ? (Boolean)TypeAsTransformer.coerceValue(value, TypeSystem.get(Boolean.class), RuntimeCoercer.instance()) : (Boolean) value));
        } else {
          if (SwitchStatementTransformer.areEqual(type, APDFieldType.TC_INTEGER)) {
            if (attribute != null && Boolean.TRUE.equals(attribute.isScalable())) {
              // For example, a scalable integer attribute given Integer 7 stores 7 via
              // setScalableIntegerValue with no coercion. Given a value of another type, it
              // coerces to Integer first.
              fieldOnObject.setScalableIntegerValue((!(value instanceof Integer) && value != null ? (Integer)TypeAsTransformer.coerceValue(value, TypeSystem.get(Integer.class), RuntimeCoercer.instance()) : (Integer) value));
            } else {
              fieldOnObject.setIntegerValue((!(value instanceof Integer) && value != null ? (Integer)TypeAsTransformer.coerceValue(value, TypeSystem.get(Integer.class), RuntimeCoercer.instance()) : (Integer) value));
            }
          } else {
            if (SwitchStatementTransformer.areEqual(type, APDFieldType.TC_DATE)) {
              fieldOnObject.setDateValue((!(value instanceof Date) && value != null ? (Date)TypeAsTransformer.coerceValue(value, TypeSystem.get(Date.class), RuntimeCoercer.instance()) : (Date) value));
            } else {
              if (SwitchStatementTransformer.areEqual(type, APDFieldType.TC_BIGDECIMAL)) {
                if (attribute != null && Boolean.TRUE.equals(attribute.isScalable())) {
                  fieldOnObject.setScalableDecimalValue((!(value instanceof BigDecimal) && value != null ? (BigDecimal)TypeAsTransformer.coerceValue(value, TypeSystem.get(BigDecimal.class), RuntimeCoercer.instance()) : (BigDecimal) value));
                } else {
                  fieldOnObject.setDecimalValue((!(value instanceof BigDecimal) && value != null ? (BigDecimal)TypeAsTransformer.coerceValue(value, TypeSystem.get(BigDecimal.class), RuntimeCoercer.instance()) : (BigDecimal) value));
                }
              } else {
                if (SwitchStatementTransformer.areEqual(type, APDFieldType.TC_MONEY)) {
                  if (attribute != null && Boolean.TRUE.equals(attribute.isScalable())) {
                    // Writes must pick the same scalable or plain decimal slot that getValue reads
                    // for money, or the stored amount would not be returned.
                    fieldOnObject.setScalableDecimalValue((!(value instanceof BigDecimal) && value != null ? (BigDecimal)TypeAsTransformer.coerceValue(value, TypeSystem.get(BigDecimal.class), RuntimeCoercer.instance()) : (BigDecimal) value));
                  } else {
                    fieldOnObject.setDecimalValue((!(value instanceof BigDecimal) && value != null ? (BigDecimal)TypeAsTransformer.coerceValue(value, TypeSystem.get(BigDecimal.class), RuntimeCoercer.instance()) : (BigDecimal) value));
                  }
                } else {
                  if (SwitchStatementTransformer.areEqual(type, APDFieldType.TC_LOCATION)) {
                    // Locations and parties are coerced by full entity name, like dropdown
                    // entries, since they are entity types rather than Java classes.
                    fieldOnObject.setLocation((!(value instanceof PolicyLocation) && value != null ? (PolicyLocation)TypeAsTransformer.coerceValue(value, TypeSystem.getByFullName("entity.PolicyLocation", "_default_"), RuntimeCoercer.instance()) : (PolicyLocation) value));
                  } else {
                    if (SwitchStatementTransformer.areEqual(type, APDFieldType.TC_PARTY)) {
                      fieldOnObject.setParty((!(value instanceof PolicyContactRole) && value != null ? (PolicyContactRole)TypeAsTransformer.coerceValue(value, TypeSystem.getByFullName("entity.PolicyContactRole", "_default_"), RuntimeCoercer.instance()) : (PolicyContactRole) value));
                    } else {
                      throw new IllegalArgumentException((("Field type " + CommonServices.getCoercionManager().makeStringFrom(type)) + " not supported for accessor ") + (this == null ? null : this.getClass()).getName());
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  // Matches the field whose attribute equals this accessor's attribute.
  public class RiskFieldAttributeMatcher extends Function1 {
    static {
      // Runs once when the matcher class loads, before any invoke call.
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object candidate) {
      // Candidates are cast straight to the field type, so each matcher must only be given the
      // array kind it was written for.
      APDRiskField element = (APDRiskField) candidate;
      APDAttribute attribute = element == null ? null : element.getAttribute();
      // The identity test lets two null attributes match. The equals call is reached only when
      // both are non-null.
      return attribute == _attribute || attribute != null && _attribute != null && ((Object) attribute).equals(_attribute);
    }
  }

  /**
   * Matches exposure fields whose attribute equals this accessor's attribute, for use by getValue.
   */
  public class RiskExposureFieldAttributeMatcher extends Function1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object candidate) {
      APDRiskExposureField element = (APDRiskExposureField) candidate;
      APDAttribute attribute = element == null ? null : element.getAttribute();
      return attribute == _attribute || attribute != null && _attribute != null && ((Object) attribute).equals(_attribute);
    }
  }

  /**
   * Used by setValue on coverables. Its test is identical to RiskFieldAttributeMatcher's.
   */
  public class RiskFieldAttributeSetMatcher extends Function1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object candidate) {
      APDRiskField element = (APDRiskField) candidate;
      APDAttribute attribute = element == null ? null : element.getAttribute();
      return attribute == _attribute || attribute != null && _attribute != null && ((Object) attribute).equals(_attribute);
    }
  }

  /**
   * Used by setValue on exposures. Its test is identical to RiskExposureFieldAttributeMatcher's.
   */
  public class RiskExposureFieldAttributeSetMatcher extends Function1 {
    static {
      Bootstrap.init();
    }

    @Override
    public final Object invoke(Object candidate) {
      APDRiskExposureField element = (APDRiskExposureField) candidate;
      APDAttribute attribute = element == null ? null : element.getAttribute();
      return attribute == _attribute || attribute != null && _attribute != null && ((Object) attribute).equals(_attribute);
    }
  }

  @Override
  public String getName() {
    // The accessor's name is its attribute's name, or null when it was built from a null field.
    return this._attribute == null ? null : this._attribute.getName();
  }

  @Override
  public IType getIntrinsicType() {
    // Reports the runtime Gosu type of this accessor instance.
    return GosuRuntimeMethods.getType(this);
  }
  static {
      // Initialises the runtime bootstrap when the outer class loads, as each inner matcher class
      // also does for itself.
      Bootstrap.init();
  }
}
