/*
 * Describes one criterion that a charge is itemized by, as three strings: a display type, an
 * identifier and the value's string form. The public constructor derives these from any object
 * through ordered instanceof checks: clauses first, then coverables, rate amount typekeys and
 * costs, with anything else falling back to an unknown type. The package constructor sets the
 * three strings directly. equals, hashCode and compareTo all use the same fields in the order
 * type, identifier, value, so sorting agrees with equality.
 */
package gw.billing;

import entity.Clause;
import entity.Cost;
import entity.Coverable;
import entity.Coverage;
import entity.Exclusion;
import entity.PolicyCondition;

import gw.api.locale.DisplayKey;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.ir.Internal;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;

import java.util.Objects;

import manifold.internal.runtime.Bootstrap;

import org.apache.commons.lang3.ObjectUtils;

import typekey.RateAmountType;

public class ItemizeCriterion implements Comparable<ItemizeCriterion>, IGosuClassObject
{
  String type;
  String identifier;
  String value;

  static
  {
    Bootstrap.init();
  }

  public ItemizeCriterion(Object aCriterionObject) 
  {
    // A null argument gives a criterion of unknown type with a null identifier and value.
    value = aCriterionObject == null ? null : aCriterionObject.toString();
    // Clause subtypes are tested inside this branch so that a Coverage, Exclusion or
    // PolicyCondition gets its own display name as type, while any other clause gets the Clause
    // display name.
    if (aCriterionObject instanceof Clause) {
      if(aCriterionObject instanceof Coverage) {
        type = TypeSystem.getByFullName("entity.Coverage", "_default_").getDisplayName();
      } else if (aCriterionObject instanceof Exclusion) {
        type = TypeSystem.getByFullName("entity.Exclusion", "_default_").getDisplayName();
      } else if (aCriterionObject instanceof PolicyCondition) {
        type = TypeSystem.getByFullName("entity.PolicyCondition", "_default_").getDisplayName();
      } else {
        type = TypeSystem.getByFullName("entity.Clause", "_default_").getDisplayName();
      }
      Clause clause = (Clause) aCriterionObject;
      // The identifier is the clause's runtime type name, so two clauses of the same type share an
      // identifier and differ only by value.
      identifier = GosuRuntimeMethods.typeof(clause).getName();
    }
    else if(aCriterionObject instanceof Coverable) {
      Coverable coverable = (Coverable) aCriterionObject;
      type = GosuRuntimeMethods.typeof(coverable).getDisplayName();
      // Joining the type name and the fixed id with a space tells apart coverables of the same
      // type.
      identifier = GosuRuntimeMethods.typeof(coverable).getName() + " " + coverable.getFixedId();
    }
    else if (aCriterionObject instanceof RateAmountType) {
      type = TypeSystem.getByFullName("typekey.RateAmountType", "_default_").getDisplayName();
      // For a typekey, the code is the identifier.
      identifier = ((RateAmountType) aCriterionObject).getCode();
    }
    else if (aCriterionObject instanceof Cost) {
      type = TypeSystem.getByFullName("entity.Cost", "_default_").getDisplayName();
      // The identifier is the display name of the cost's runtime subtype, so costs of one subtype
      // share an identifier.
      identifier = GosuRuntimeMethods.typeof(aCriterionObject).getDisplayName();
    }
    else {
      type = DisplayKey.get("ChargeBreakdown.Type.Unknown");
      identifier = aCriterionObject == null ? null : GosuRuntimeMethods.typeof(aCriterionObject).getDisplayName();
    }
  }

  @Internal
  ItemizeCriterion(String aType, String anIdentifier, String aValue)
  {
    type = aType;
    identifier = anIdentifier;
    value = aValue;
  }

  public String getType()
  {
    return type;
  }

  public String getIdentifier()
  {
    return identifier;
  }

  public String getValue()
  {
    return value;
  }

  @Override
  public boolean equals(Object aCompareObject)
  {
    // The exact class check means an instance of a subclass never equals an instance of this
    // class.
    if(aCompareObject == null || getClass() != aCompareObject.getClass()) {
      return false;
    }
    ItemizeCriterion ic = (ItemizeCriterion) aCompareObject;
    return Objects.equals(this.type, ic.type) && Objects.equals(this.identifier, ic.identifier)
        && Objects.equals(this.value, ic.value);
  }

  @Override
  public int hashCode()
  {
    // This hashes the same three fields that equals compares, so equal criteria hash alike.
    return Objects.hash(this.type, this.identifier, this.value);
  }

  @Override
  public int compareTo(ItemizeCriterion aCompareObject)
  {
    if(aCompareObject == null) {
      // Any criterion sorts after null.
      return 1;
    }
    // Null fields, as in equals, are allowed and sort first.
    int ret = ObjectUtils.compare( type, aCompareObject.type );
    if(ret == 0) {
      ret = ObjectUtils.compare( identifier, aCompareObject.identifier );
      if(ret == 0) {
        ret = ObjectUtils.compare( value, aCompareObject.value );
      }
    }
    return ret;
  }

  @Override
  public String toString()
  {
    return "{type=" + type + "; identifier=" + identifier + "; value=" + value + "}";
  }

  @Override
  public IType getIntrinsicType()
  {
    return GosuRuntimeMethods.getType(this);
  }
}
