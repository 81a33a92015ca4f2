/*
 * Shared logic for tag containers, each of which supplies its rules through getTagRules.
 * getAvailableTagTypes returns the tag types that no existing rule uses yet. getTagDisplayValue
 * turns the tags already applied into a sorted list of display names joined by a localized
 * separator, or returns a none-selected label. initializeTagRule gives a newly created rule its
 * tag type and marks it as applying by default.
 */
package gw.apd.model;

import entity.APDRule;

import gw.api.locale.DisplayKey;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.enhancements.CoreArrayOfComparablesEnhancement;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;

import java.util.List;
import java.util.Set;

import manifold.internal.runtime.Bootstrap;

import typekey.APDTagApplicability;
import typekey.APDTagType;

public abstract class APDAbstractTagContainerImpl implements APDTagContainer, IGosuClassObject {

  
static {
	Bootstrap.init();
}

public APDAbstractTagContainerImpl(  ){
	    ;
}

	
public APDTagType[] getAvailableTagTypes(){
	List<APDTagType> allTagTypes = APDTagType.getTypeKeys(false);
	APDAbstractTagContainerImpl theObject = this;
	// A null rule array is treated as having no existing tags, so every tag type stays available.
	APDRule[] theExistingRules = (theObject == null) ? null : theObject.getTagRules();
	APDTagType[] existingTagS;
		if (theExistingRules == null) { 
		existingTagS =  new APDTagType[0];
	}else { 
		APDTagType[] retVal = new APDTagType[theExistingRules.length];
		APDRule[] rules = theExistingRules;
		int lastIndex = rules.length - 1;
		int i = -1;
		APDRule rule = null;
		int index = -1;
		// i starts at -1 and is advanced before it is used, so the loop visits indices 0 to
		// length-1. For an empty array lastIndex is -1, and the body never runs.
		while (!(i == lastIndex)) {
			i = i + 1;
			rule = rules[i];
			index = index + 1;
			// A null rule leaves a null entry, which the subtraction below simply does not match.
			retVal[index] = rule == null ? null : rule.getTagType();
		}
		existingTagS =  retVal;
	};
	// tag types that are not yet used by any tag rule
	Set<APDTagType> theDiffTagS = (Set<APDTagType>) (CoreIterableEnhancement.subtract(allTagTypes, new LazyTypeResolver( this::loadTagTypeForDisjunction ), CoreArrayEnhancement.fastList(existingTagS)));
	// The resolver supplies APDTagType as the element type, so the set can be returned as a typed
	// array.
	return (APDTagType[]) (CoreIterableEnhancement.toTypedArray(theDiffTagS, new LazyTypeResolver( this::loadTagTypeForArray )));
}
	

public String getTagDisplayValue(){
	APDAbstractTagContainerImpl theObject = this;
	APDRule[] theRuleS = (theObject == null) ? null : theObject.getTagRules();
	// Only a non-null empty array returns the none-selected label; a null array skips this check
	// and goes on with zero tags.
	if ((theRuleS == null ? false : CoreArrayEnhancement.isIsEmpty( theRuleS)  )) {
		return DisplayKey.get("Java.NameValueView.NoneSelected");
	};
	APDTagType[] tagS;
	if (theRuleS == null) {
		tagS = new APDTagType[0];
	} else {
		tagS = new APDTagType[theRuleS.length];
		int lastIndex = theRuleS.length - 1;
		int i = -1;
		APDRule t = null;
		int index = -1;
		while (!(i == lastIndex)) {
			i = i + 1;
			t = theRuleS[i];
			index = index + 1;
			tagS[index] =  t == null ? null : t.getTagType();
		}
	}
	// Sorting makes the text independent of rule order: rules tagged B then A are shown as A,
	// separator, B.
	APDTagType[] sortedTagS = (APDTagType[]) CoreArrayOfComparablesEnhancement.sort(tagS);
	String[] nameS = new String[sortedTagS.length];
	int lastNameIndex = sortedTagS.length - 1;
	int j = -1;
	while (!(j == lastNameIndex)) {
		j = j + 1;
		APDTagType tt = sortedTagS[j];
		nameS[j] = tt == null ? null : tt.getDisplayName();
	}
	// The separator comes from a display key, so it follows the locale as the none-selected label
	// does.
	String sep = DisplayKey.get("Web.APDRule.Tag.Separator");
	return CoreArrayEnhancement.join(nameS, sep);
}
	

private IType loadTagTypeForDisjunction(){
    
    return TypeSystem.getByFullName("typekey.APDTagType", "_default_") ;
}
	

private IType loadTagTypeForArray(){
    
    return TypeSystem.getByFullName("typekey.APDTagType", "_default_") ;
}
	

protected void initializeTagRule(APDRule tagRule, APDTagType tagType){
	tagRule.setTagType(tagType);
	tagRule.setDefaultTagValue(APDTagApplicability.TC_APPLIES);
}
	

/**
 * This is the default for containers that do not override it: the display value is always shown.
 */
public Boolean isShowDisplayValue(){
	return true;
}


public IType getIntrinsicType () { 
  return GosuRuntimeMethods.getType( this ) ; 
}

}
