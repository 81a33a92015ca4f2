/*
 * Tag container for a single APDAttribute. Its tag rules are the attribute's rules of the tag
 * type, excluding dropdown entry rules. New tags are created as tag rules on the attribute and
 * then set up by the base class. The container name is the attribute's label. When the attribute
 * has no tag rules, whether its display value is shown depends on the attribute's existence rule.
 */
package gw.apd.model;

import entity.APDAttribute;
import entity.APDAttributeRule;
import entity.APDDropdownEntryRule;
import entity.APDRule;
import entity.GWAPDAttributeEntityEnhancement;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.function.Function1;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.gs.IGosuClassObject;

import manifold.internal.runtime.Bootstrap;

import typekey.APDDataExistenceType;
import typekey.APDRuleType;
import typekey.APDTagType;

public class APDAttributeTagContainerImpl extends APDAbstractTagContainerImpl implements IGosuClassObject {

  
static {
	Bootstrap.init();
}

APDAttribute _attribute;

public APDAttributeTagContainerImpl( APDAttribute attribute ) {
	 super(   ) ;
	 
	_attribute = attribute ;
}

	
public APDRule createAndAddTag(APDTagType tagType){
	// Rule creation is delegated to APDAttributeEnhancement.createAndAddRule; initializeTagRule
	// then sets the tag type and marks it as applying by default.
	APDRule tagRule = APDAttributeEnhancement.createAndAddRule(_attribute, APDRuleType.TC_TAG);
	initializeTagRule(tagRule, tagType);
	return tagRule;
}
	

private IType loadAttributeRuleType(){
    return TypeSystem.getByFullName("entity.APDAttributeRule", "_default_");
}
	

public APDRule[] getTagRules(){
	// where keeps only the rules that TagRuleFilter accepts, and the resolver types the result so
	// that it can be cast to an APDAttributeRule array.
	return (APDAttributeRule[]) CoreArrayEnhancement.where((_attribute == null) ? null : _attribute.getRules(), new LazyTypeResolver( this::loadAttributeRuleType ), new TagRuleFilter());
}
	

public String getContainerName(){
	return _attribute == null ? null : _attribute.getLabel();
}
	

public Boolean isShowDisplayValue(){
	// The tag rules here come from GWAPDAttributeEntityEnhancement.getTagRules, not from this
	// container's own getTagRules.
	APDRule[] theRuleS = _attribute == null ? null : GWAPDAttributeEntityEnhancement.getTagRules(_attribute);
	// Only a non-null empty array reaches the existence check; if tags exist or the array is null,
	// the value is shown.
	if (theRuleS == null ? false : CoreArrayEnhancement.isIsEmpty( theRuleS)  ) {
		APDAttributeRule theExistenceRule = (APDAttributeRule) CoreArrayEnhancement.firstWhere(_attribute == null ? null : _attribute.getRules(), new ExistenceRuleFilter());
		APDDataExistenceType de = theExistenceRule == null ? null : theExistenceRule.getDefaultExistence();
		// Only a hidden default existence hides the value; a missing existence rule or a null
		// existence keeps it shown.
		return !APDDataExistenceType.TC_HIDDEN.equals( de );
	};
	return true;
}


public IType getIntrinsicType () { 
  return GosuRuntimeMethods.getType( this ) ; 
}


 // matches existence rules that do not belong to a dropdown entry
 public class ExistenceRuleFilter extends Function1 {
	
	public ExistenceRuleFilter(  ) {
		super() ;
	
	}

	 public Object invoke(Object o){
		 APDAttributeRule r = (APDAttributeRule) o;
		 // Calling equals on the constant makes a null rule yield false, and a dropdown entry rule
		 // is excluded even when its type is existence.
		 return APDRuleType.TC_EXISTENCE.equals( r == null ? null : r.getRuleType() ) && !(r instanceof APDDropdownEntryRule);
	}
	}
	
// matches tag rules that do not belong to a dropdown entry
public class TagRuleFilter extends Function1 {
	
	public TagRuleFilter(  ) {
		super() ;
	
	}

	 public Object invoke(Object o){
		 APDAttributeRule r = (APDAttributeRule) o;
		 // As with the existence filter, a null rule yields false, and a dropdown entry rule is
		 // excluded even when it is a tag rule.
		 return APDRuleType.TC_TAG.equals( r == null ? null : r.getRuleType() ) && !(r instanceof APDDropdownEntryRule);
	}
	}
	
}
