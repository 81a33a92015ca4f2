/*
 * Declares the product-model contract for a policy line pattern. Static descriptors name its
 * stored attributes and its child arrays: modifiers, official IDs, coverage categories, symbol
 * groups and currencies. Lookup methods find child patterns by public ID, code identifier or ref
 * code. Display keys sit under a PolicyLine_ prefix built from the line's code identifier, and
 * patterns are comparable with one another. The nested CoveragePatternIterator flattens the
 * coverage patterns of every category into one sequence.
 */
package gw.api.productmodel;

import com.elnovio.pc.api.productmodel.PolicyLinePatternInternal;
import com.elnovio.pc.domain.productmodel.type.skeleton.DisplayKeyParentAccessor;
import com.elnovio.pc.domain.productmodel.type.skeleton.DisplayKeyPathBlock;

import entity.PolicyPeriod;

import gw.entity.IEntityType;
import gw.xml.parser2.PLXMLNode;

import java.util.Iterator;
import java.util.List;

import typekey.PolicyLine;

public interface PolicyLinePattern extends ProductModelClass, Comparable<PolicyLinePattern> {

  /**
   * This is the root of the display-key hierarchy: it uses no parent path, only the line's code
   * identifier. For example, code BA gives PolicyLine_BA.
   */
  public static final DisplayKeyPathBlock DISPLAY_KEYS_PATH = new DisplayKeyPathBlock() {
    @Override
    public String getPath(PLXMLNode policyLine, DisplayKeyParentAccessor parentAccessor) {
      return "PolicyLine_" + PolicyLinePatternInternal.CODE_IDENTIFIER.getFromXMLNode(policyLine);
    }
  };

  /**
   * Unlike CovTermPattern, these descriptors come from PolicyLinePatternInternal.builder() rather
   * than a new builder per field.
   */
  public static final ProductModelField<String, PolicyLinePattern> REF_CODE = PolicyLinePatternInternal.builder().field("RefCode", String.class);
  public static final ProductModelDisplayKey<PolicyLinePattern> NAME = PolicyLinePatternInternal.builder().requiredDisplayKey("Name", DISPLAY_KEYS_PATH);
  public static final ProductModelDisplayKey<PolicyLinePattern> DESCRIPTION = PolicyLinePatternInternal.builder().displayKey("Description", DISPLAY_KEYS_PATH);
  public static final ProductModelField<Integer, PolicyLinePattern> PRIORITY = PolicyLinePatternInternal.builder().requiredField("Priority", Integer.class);
  public static final ProductModelField<PolicyLine, PolicyLinePattern> POLICY_LINE_SUBTYPE = PolicyLinePatternInternal.builder().requiredField("PolicyLineSubtype", PolicyLine.class);
  public static final ProductModelField<String, PolicyLinePattern> INITIALIZE_SCRIPT = PolicyLinePatternInternal.builder().fieldBuilder("InitializeScript", String.class).storedAsChild().build();
  /**
   * Each array descriptor names its child element type. Its contents are what the matching
   * get...Patterns or get...Categories list methods return.
   */
  public static final ProductModelArrayField<ModifierPattern, PolicyLinePattern> MODIFIER_PATTERNS = PolicyLinePatternInternal.builder().array("ModifierPatterns", ModifierPattern.class, "PolicyLinePattern");
  public static final ProductModelArrayField<OfficialIdPattern, PolicyLinePattern> OFFICIAL_ID_PATTERNS = PolicyLinePatternInternal.builder().array("OfficialIdPatterns", OfficialIdPattern.class, "PolicyLinePattern");
  public static final ProductModelArrayField<CoverageCategory, PolicyLinePattern> CATEGORIES = PolicyLinePatternInternal.builder().array("CoverageCategories", CoverageCategory.class, "PolicyLinePattern");
  public static final ProductModelArrayField<CoverageSymbolGroupPattern, PolicyLinePattern> COVERAGE_SYMBOL_GROUP_PATTERNS = PolicyLinePatternInternal.builder().array("CoverageSymbolGroupPatterns", CoverageSymbolGroupPattern.class, "PolicyLinePattern");
  public static final ProductModelField<Boolean, PolicyLinePattern> TERRITORY_CODE_NEEDED = PolicyLinePatternInternal.builder().field("TerritoryCodeNeeded", Boolean.class);
  public static final ProductModelArrayField<AvailableCoverageCurrency, PolicyLinePattern> AVAILABLE_COVERAGE_CURRENCIES = PolicyLinePatternInternal.builder().array("AvailableCoverageCurrencies", AvailableCoverageCurrency.class, "PolicyLinePattern");
  public static final ProductModelField<Boolean, PolicyLinePattern> APD_MANAGED = PolicyLinePatternInternal.builder().field("ApdManaged", Boolean.class);


  void initDefaultValues();

  CoverageSymbolGroupPattern getCoverageSymbolGroupPattern(String code);
  
  CoverageCategory getCoverageCategoryByPublicId(String publicId);

  CoverageCategory getCoverageCategoryByCodeIdentifier( String codeIdentifier );

  CoverageCategory getCoverageCategoryByRefCode(String refCode);

  ModifierPattern getModifierPatternByPublicId( String publicId);

  ModifierPattern getModifierPatternByCodeIdentifier( String codeIdentifier );

  ModifierPattern getModifierPatternByRefCode( String refCode );

  <T extends ClausePattern> T getClausePatternByPublicId( Class<T> clausePatternClass, String publicId );

  <T extends ClausePattern> T getClausePatternByCodeIdentifier( Class<T> clausePatternClass, String codeIdentifier );

  /**
   * Typed shortcuts alongside the generic lookups that take a ClausePattern subclass; one exists
   * per clause kind and per key style.
   */
  CoveragePattern getCoveragePatternByPublicId( String publicId );

  ExclusionPattern getExclusionPatternByPublicId( String publicId );

  ConditionPattern getConditionPatternByPublicId( String publicId );

  CoveragePattern getCoveragePatternByCodeIdentifier( String codeIdentifier );

  ExclusionPattern getExclusionPatternByCodeIdentifier( String codeIdentifier );

  ConditionPattern getConditionPatternByCodeIdentifier( String codeIdentifier );

  <T extends ClausePattern> T getClausePatternByRefCode( Class<T> clausePatternClass, String refCode);

  void initializePolicy(entity.PolicyLine policyLine);

  List<? extends CoverageCategory> getCoverageCategories();

  List<? extends CoverageSymbolGroupPattern> getCoverageSymbolGroupPatterns();

  List<? extends ModifierPattern> getModifierPatterns();

  List<? extends OfficialIdPattern> getOfficialIdPatterns();

  List<? extends AvailableCoverageCurrency> getAvailableCoverageCurrencies();

  List<? extends ProductPolicyLinePattern> getProductPolicyLinePatterns();

  String getRefCode();

  String getName();

  String getDescription();

  int getPriority();

  PolicyLine getPolicyLineSubtype();

  public List<IEntityType> getAllCoverableEntityTypes();

  /**
   * Returns <code>true</code> if this policy line pattern is available for the given period.
   */
  boolean isAvailable(PolicyPeriod period);

  boolean getTerritoryCodeNeeded();

  /**
   * The selection is resolved per offering, so the same line pattern can be asked for each
   * offering separately.
   */
  PolicyLineSelection getPolicyLineSelection(Offering offering);

  boolean getApdManaged();


  /**
   * Iterates over every coverage pattern in every coverage category for a given policy line pattern
   */
  public class CoveragePatternIterator implements Iterator<ClausePattern> {
    /**
     * Walks the categories in list order; each category is read only once.
     */
    private Iterator<? extends CoverageCategory> _categoryIterator;
    /**
     * Either null, meaning iteration is finished, or an iterator with at least one element left.
     * hasNext relies on this invariant.
     */
    private Iterator<? extends ClausePattern> _currentCoverageIterator;

    public CoveragePatternIterator(PolicyLinePattern policyLinePattern) {
      _categoryIterator = policyLinePattern.getCoverageCategories().iterator();
      // Primes the first non-empty category so that hasNext can be a plain null check. If no
      // category has patterns, iteration starts out finished.
      _currentCoverageIterator = nextCoveragePatternIterator();
    }

    /**
     * Skips categories whose pattern list is empty and returns null once all categories are used
     * up. For categories A=[c1], B=[] and C=[c2], it returns A's iterator first, then skips B and
     * returns C's.
     */
    private Iterator<? extends ClausePattern> nextCoveragePatternIterator() {
      while(_categoryIterator.hasNext()) {
        List<? extends ClausePattern> covPatList = _categoryIterator.next().getCoveragePatterns();
        if(covPatList.size() > 0) {
          return covPatList.iterator();
        }
      }

      return null;
    }

    @Override
    public boolean hasNext() {
      return _currentCoverageIterator != null;
    }

    @Override
    public ClausePattern next() {
      // Callers must check hasNext first, because once all categories are used up the current
      // iterator is null.
      ClausePattern nextCovPat = _currentCoverageIterator.next();

      // Advances eagerly after taking an element, which keeps the invariant. With A=[c1], B=[] and
      // C=[c2,c3], the first next returns c1 and moves straight to C, and after c3 the field
      // becomes null.
      if(!_currentCoverageIterator.hasNext()) {
        _currentCoverageIterator = nextCoveragePatternIterator();
      }

      return nextCovPat;
    }

    @Override
    public void remove() {
      // Removal is not supported because elements come from each category's own pattern list.
      throw new UnsupportedOperationException();
    }
  }
}
