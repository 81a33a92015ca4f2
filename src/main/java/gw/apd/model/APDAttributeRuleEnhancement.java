/*
 * Static helpers that inspect the default value of an APDAttributeRule. A default is held either
 * as a calculated operand or in one typed slot, chosen by the attribute's field type: bit for
 * boolean, decimal for money and big decimal, then date, integer, code for typekey and string for
 * varchar. isHasNoDefault reports whether that slot is empty. isTheSameValue compares that slot
 * across two rules. Both methods test the calculated operand first, and when it is set it takes
 * precedence over the typed slot.
 */
package gw.apd.model;

import entity.APDAttribute;
import entity.APDAttributeRule;
import entity.APDDropdownEntry;
import entity.APDFunctionOperand;

import java.math.BigDecimal;
import java.util.Date;

import manifold.internal.runtime.Bootstrap;

import typekey.APDFieldType;

public class APDAttributeRuleEnhancement {

  
static {
	Bootstrap.init();
}


/**
 * Any calculated operand counts as a default, whatever the field type. A field type not listed
 * below, including a missing attribute, returns false, meaning the rule is reported as having a
 * default.
 */
public static Boolean isHasNoDefault(  APDAttributeRule instance ) {
	APDFunctionOperand operand = instance == null ? null : instance.getDefaultCalculatedValue();
	if( operand != null ) {
		return false;
	}
	APDAttribute attr = instance == null ? null : instance.getAttribute();
	APDFieldType _ft = attr == null ? null : attr.getType();
	// equals is called on the constant, so a null field type fails every check instead of
	// throwing.
	if (APDFieldType.TC_BOOLEAN.equals( _ft )) {
		// Only a null Boolean counts as missing, so a default of false is still a default.
		return (instance == null ? null : instance.isDefaultBitValue()) == null;
	}
	if (APDFieldType.TC_MONEY.equals( _ft ) || APDFieldType.TC_BIGDECIMAL.equals( _ft )) {
		return (instance == null ? null : instance.getDefaultDecimalValue()) == null;
	}
	if (APDFieldType.TC_DATE.equals( _ft )) {
		return (instance == null ? null : instance.getDefaultDateValue()) == null;
	}
	if (APDFieldType.TC_INTEGER.equals( _ft )) {
		return (instance == null ? null : instance.getDefaultIntegerValue()) == null;
	}
	if (APDFieldType.TC_TYPEKEY.equals( _ft )) {
		return (instance == null ? null : instance.getDefaultCodeValue()) == null;
	}
	if (APDFieldType.TC_VARCHAR.equals( _ft )) {
		return (instance == null ? null : instance.getDefaultStringValue()) == null;
	}
	return false;
}


/**
 * Only this rule's attribute decides which slot is compared. When this rule has a calculated
 * operand, the result comes from APDFunctionOperandEnhancement.equalsTo even if otherRule has
 * none.
 */
public static Boolean isTheSameValue(  APDAttributeRule instance, APDAttributeRule otherRule ) {
	APDFunctionOperand operand = instance == null ? null : instance.getDefaultCalculatedValue();
	if( operand != null ) {
		APDFunctionOperand thisOperand = instance == null ? null : instance.getDefaultCalculatedValue();
		APDFunctionOperand otherOperand = otherRule == null ? null : otherRule.getDefaultCalculatedValue();
		if (thisOperand == null) { 
		throw new NullPointerException();
		}
		return APDFunctionOperandEnhancement.equalsTo(thisOperand, otherOperand);
	}
	APDAttribute attr = instance == null ? null : instance.getAttribute();
	APDFieldType _ft = attr == null ? null : attr.getType();
	if (APDFieldType.TC_BOOLEAN.equals( _ft )) {
		Boolean thisVal = instance == null ? null : instance.isDefaultBitValue();
		Boolean otherVal = otherRule == null ? null : otherRule.isDefaultBitValue();
		// The same reference, including two nulls, matches; one null and one set value never
		// match.
		return thisVal == otherVal || thisVal != null && otherVal != null && thisVal.equals( otherVal );
	}
	if (APDFieldType.TC_MONEY.equals( _ft ) || APDFieldType.TC_BIGDECIMAL.equals( _ft )) {
		BigDecimal thisVal = instance == null ? null : instance.getDefaultDecimalValue();
		BigDecimal otherVal = otherRule == null ? null : otherRule.getDefaultDecimalValue();
		// compareTo ignores scale, so defaults of 1.0 and 1.00 count as the same value here, while
		// equals would treat them as different.
		return thisVal == otherVal || thisVal != null && otherVal != null && thisVal.compareTo( otherVal ) == 0;
	}
	if (APDFieldType.TC_DATE.equals( _ft )) {
		Date thisVal = instance == null ? null : instance.getDefaultDateValue();
		Date otherVal = otherRule == null ? null : otherRule.getDefaultDateValue();
		return thisVal == otherVal || thisVal != null && otherVal != null && thisVal.equals( otherVal );
	}
	if (APDFieldType.TC_INTEGER.equals( _ft )) {
		Integer thisVal = instance == null ? null : instance.getDefaultIntegerValue();
		Integer otherVal = otherRule == null ? null : otherRule.getDefaultIntegerValue();
		// == matches two nulls or one shared box; compareTo handles separate Integer objects with
		// equal values, such as two boxes of 1000.
		return thisVal == otherVal || thisVal != null && otherVal != null && thisVal.compareTo( otherVal ) == 0;
	}
	if (APDFieldType.TC_TYPEKEY.equals( _ft )) {
		APDDropdownEntry thisVal = instance == null ? null : instance.getDefaultCodeValue();
		APDDropdownEntry otherVal = otherRule == null ? null : otherRule.getDefaultCodeValue();
		return thisVal == otherVal || thisVal != null && otherVal != null && thisVal.equals( otherVal );
	}
	if (APDFieldType.TC_VARCHAR.equals( _ft )) {
		String thisVal = instance == null ? null : instance.getDefaultStringValue();
		String otherVal = otherRule == null ? null : otherRule.getDefaultStringValue();
		return thisVal == otherVal || thisVal != null && otherVal != null && thisVal.equals( otherVal );
	}
	// Unlisted field types never match, even when a rule is compared with itself.
	return false;
	
}


}
