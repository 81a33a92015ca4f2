/*
 * Runs before a product line is saved and rewrites PublicIDs so they match the line's
 * CodeIdentifier and LinePrefix. execute checks two fields. A changed CodeIdentifier becomes the
 * line's own PublicID. A changed LinePrefix is applied to each product link and then down the tree
 * of coverables, clauses, exposures, attributes, costs and rules under the line. Each level is
 * visited by a small Procedure1 block passed to CoreArrayEnhancement.each; the block first moves
 * its bean into a writable bundle with ensureInBundle, then calls setPublicID or the matching
 * set...PublicID helper, which recurses further. Bundle and prefix reach the blocks through
 * one-element arrays that all blocks made in the same call share.
 */
package gw.apd.plugin.preupdate;

import entity.APDAttribute;
import entity.APDAttributeRule;
import entity.APDClause;
import entity.APDClauseCategory;
import entity.APDClauseRule;
import entity.APDCoreAttribute;
import entity.APDCostCodeFilter;
import entity.APDCostDefinition;
import entity.APDCostStepDefinition;
import entity.APDCoverable;
import entity.APDCoverage;
import entity.APDCoverageClaim;
import entity.APDCoverageCostDefinition;
import entity.APDCoveragePeril;
import entity.APDDropdownColumn;
import entity.APDDropdownEntry;
import entity.APDDropdownValue;
import entity.APDExposure;
import entity.APDExposureField;
import entity.APDField;
import entity.APDProductToLine;
import entity.APDRiskCostDefinition;
import entity.APDRule;
import entity.APDRuleCondition;
import entity.APDRuleElement;
import entity.APDScheduledItem;
import entity.APDTerm;
import entity.KeyableBean;

import gw.apd.model.APDClauseEnhancement;
import gw.apd.model.APDCoverableEnhancement;
import gw.entity.GWKeyableBeanCoreEnhancement;
import gw.internal.gosu.ir.transform.expression.TypeAsTransformer;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.function.Procedure1;
import gw.lang.parser.coercers.RuntimeCoercer;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.pl.persistence.core.Bundle;

import manifold.internal.runtime.Bootstrap;

/**
 * Holds only static helpers and nested block classes; getIntrinsicType is the one instance member,
 * needed because the class implements IGosuClassObject.
 */
public class APDProductLine implements IGosuClassObject{
  
  static{Bootstrap.init();}
  
  /**
   * Entry point, called with the product line being saved. The two checks are independent, so when
   * both fields changed in one save the line's PublicID is first set from CodeIdentifier and then
   * the prefix walk runs; that walk leaves the line's own PublicID alone because
   * setCoverablePublicID skips product lines.
   */
  public static void execute(final entity.APDProductLine pl) {
    // The PropertyReference names the CodeIdentifier property on the default entity.APDProductLine
    // type, so isFieldChanged can test that property on pl.
    final PropertyReference codeIdentifier = new PropertyReference(TypeSystem.getByFullName("entity.APDProductLine","_default_"),"CodeIdentifier");
    // A null pl throws NullPointerException here instead of being skipped.
    if (pl==null) {throw new java.lang.NullPointerException();}if (GWKeyableBeanCoreEnhancement.isFieldChanged(pl,codeIdentifier)) {
      setLinePublicID(pl);
    }
    
    
    // The same test for LinePrefix; a changed prefix rewrites the IDs of child beans, not the
    // line's own.
    final PropertyReference linePrefix = new PropertyReference(TypeSystem.getByFullName("entity.APDProductLine","_default_"),"LinePrefix");
    if (pl==null) {throw new java.lang.NullPointerException();}if (GWKeyableBeanCoreEnhancement.isFieldChanged(pl,linePrefix)) {
      setChildPublicIDs(pl);
    }
    
    
  }
  
  /**
   * The line's PublicID becomes its CodeIdentifier exactly, with nothing added, so a
   * CodeIdentifier of PAL gives the PublicID PAL.
   */
  static void setLinePublicID(entity.APDProductLine pl) {
    pl.setPublicID(pl == null ? null : pl.getCodeIdentifier());
  }
  
  /**
   * Rewrites the product links first, then every bean under the line through setCoverablePublicID,
   * using the line's current LinePrefix.
   */
  static void setChildPublicIDs(entity.APDProductLine line) {
    // One-element holder so ProductToLineBlock can reach the line; the block reads slot 0 on each
    // invoke.
    final entity.APDProductLine[] pl = new entity.APDProductLine[1];
    pl[0]=line;
    
    final APDProductToLine[] products = pl[0] == null ? null : pl[0].getProducts();
    final ProductToLineBlock actor = new ProductToLineBlock(pl);
    // A null Products array throws here; an empty array simply goes on to the coverable walk.
    if (products==null) {throw new java.lang.NullPointerException();}CoreArrayEnhancement.each(products, actor);
    // Passing the line itself as the coverable keeps its own PublicID and prefixes only the
    // collections under it.
    setCoverablePublicID(pl[0], pl[0] == null ? null : pl[0].getLinePrefix());
    
  }
  
  /**
   * Sets each product-to-line link's PublicID to the part up to and including the first colon,
   * followed by the line prefix. Here the prefix ends the ID, while setPublicID puts it at the
   * start for every other bean.
   */
  public static class ProductToLineBlock extends Procedure1 {
    static{Bootstrap.init();}
    
    private final entity.APDProductLine[] productLines;
    
    public ProductToLineBlock(entity.APDProductLine[] lines){
      super();
      productLines=lines;
    }
    
    public  final  void invoke(Object p)  {
      APDProductToLine ptl = (APDProductToLine)p;
      final StringBuilder b = new StringBuilder();
      final String s = ptl == null ? null : ptl.getPublicID();
      // indexOf gives -1 when there is no colon, so the kept part is substring(0, 0), an empty
      // string. For example, PublicID prod1:OLD with prefix NEW gives prod1:NEW, and PublicID
      // prod1 gives just NEW.
      final StringBuilder b0 = b.append(s.substring(0,(ptl == null ? null : ptl.getPublicID()).indexOf(":") + 1));
      final entity.APDProductLine line = productLines[0];
      // A null line or LinePrefix is appended as the four letters null, as StringBuilder does with
      // any null value.
      ptl.setPublicID(b0.append(line == null ? null : line.getLinePrefix()).toString());
    }
    
  }
  
  /**
   * Prefixes a coverable and walks seven child collections in a fixed order: clause categories,
   * cost definitions, clauses, exposures, fields, core fields, then child coverables, which
   * recurse back into this method. It serves the line, its child coverables, and scheduled items
   * reached from clauses.
   */
  static void setCoverablePublicID(APDCoverable cbl, String linePrefix) {
    // The holder arrays let every block built below share one prefix and one bundle.
    final String[] prefix = new String[1];
    prefix[0]=linePrefix;
    
    // A product line keeps the PublicID set from its CodeIdentifier; any other coverable, such as
    // a child coverable or a scheduled item, gets the prefix.
    if (!(cbl instanceof entity.APDProductLine)) {
      setPublicID((KeyableBean)cbl, prefix[0]);
    }
    
    final Bundle[] bundle = new Bundle[1];
    // Each block adds a child that has a read-only bundle or no bundle to this coverable's bundle
    // before changing it.
    bundle[0]=(cbl == null ? null : cbl.getBundle());
    
    final APDClauseCategory[] categories = (cbl == null ? null : cbl.getClauseCategories());
    final ClauseCategoryBlock clauseCategoryBlock = new ClauseCategoryBlock(bundle,prefix);
    // Every getter here must return a non-null array. A null array throws NullPointerException,
    // which stops the walk and leaves the later collections of this coverable unchanged, while
    // earlier ones keep the IDs already written.
    if (categories==null) {throw new java.lang.NullPointerException();}CoreArrayEnhancement.each(categories, clauseCategoryBlock);
    final APDRiskCostDefinition[] costs = (cbl == null ? null : cbl.getCostDefinitions());
    final CostDefinitionBlock costDefinitionBlock = new CostDefinitionBlock(bundle,prefix);
    if (costs==null) {throw new java.lang.NullPointerException();}CoreArrayEnhancement.each(costs, costDefinitionBlock);
    final APDClause[] clauses = (cbl == null ? null : cbl.getClauses());
    final ClauseBlock clauseBlock = new ClauseBlock(bundle,prefix);
    if (clauses==null) {throw new java.lang.NullPointerException();}CoreArrayEnhancement.each(clauses, clauseBlock);
    final APDExposure[] exposures = (cbl == null ? null : cbl.getExposures());
    final ExposureBlock exposureBlock = new ExposureBlock(bundle,prefix);
    if (exposures==null) {throw new java.lang.NullPointerException();}CoreArrayEnhancement.each(exposures, exposureBlock);
    final APDField[] fields = (cbl == null ? null : cbl.getFields());
    final FieldBlock fieldBlock = new FieldBlock(bundle,prefix);
    if (fields==null) {throw new java.lang.NullPointerException();}CoreArrayEnhancement.each(fields, fieldBlock);
    final APDCoreAttribute[] coreFields = (cbl == null ? null : cbl.getCoreFields());
    final CoreAttributeBlock coreAttributeBlock = new CoreAttributeBlock(bundle,prefix);
    if (coreFields==null) {throw new java.lang.NullPointerException();}CoreArrayEnhancement.each(coreFields, coreAttributeBlock);
    // Child coverables come from APDCoverableEnhancement.getChildCoverables, and each goes through
    // this same method, so the walk reaches any depth.
    final APDCoverable[] children = cbl == null ? null : APDCoverableEnhancement.getChildCoverables(cbl);
    final ChildCoverableBlock childCoverableBlock = new ChildCoverableBlock(bundle,prefix);
    if (children==null) {throw new java.lang.NullPointerException();}CoreArrayEnhancement.each(children, childCoverableBlock);
    
  }
  
  /**
   * Clause categories are leaves: the bean gets the prefix and nothing under it is visited.
   */
  public static class ClauseCategoryBlock extends Procedure1 {
    static{Bootstrap.init();}
    
    private final Bundle[] bundle;
    
    private final String[] prefix;
    
    /**
     * Stores the caller's holder arrays by reference, so every block built from them sees the same
     * slot values.
     */
    public ClauseCategoryBlock(Bundle[] bundles, String[] prefixes){
      super();
      bundle=bundles;
      prefix=prefixes;
    }
    
    public  final  void invoke(Object p)  {
      APDClauseCategory cc = (APDClauseCategory)p;
      // ensureInBundle may return a different object from the one passed in; the reassignment
      // makes the ID change go to the returned bean.
      cc = (APDClauseCategory)ensureInBundle((KeyableBean)cc, bundle[0]);
      setPublicID((KeyableBean)cc, prefix[0]);
    }
    
  }
  
  /**
   * Shared by fields, exposure fields and terms. It prefixes the attribute, then its dropdown
   * entries with their values, then its attribute rules.
   */
  static void setAttributePublicID(APDAttribute attr, String attrPrefix) {
    final String[] prefix = new String[1];
    prefix[0]=attrPrefix;
    
    setPublicID((KeyableBean)attr, prefix[0]);
    
    final Bundle[] bundle = new Bundle[1];
    // The bundle is read from the attribute after its caller has passed it through ensureInBundle.
    bundle[0]=(attr == null ? null : attr.getBundle());
    
    final APDDropdownEntry[] entries = attr == null ? null : attr.getCodes();
    final DropdownEntryBlock dropdownEntryBlock = new DropdownEntryBlock(bundle,prefix);
    // Codes and Rules must both be non-null arrays; an empty array is fine and skips that step.
    if (entries==null) {throw new java.lang.NullPointerException();}CoreArrayEnhancement.each(entries, dropdownEntryBlock);
    final APDAttributeRule[] rules = attr == null ? null : attr.getRules();
    final AttributeRuleBlock attributeRuleBlock = new AttributeRuleBlock(bundle,prefix);
    if (rules==null) {throw new java.lang.NullPointerException();}CoreArrayEnhancement.each(rules, attributeRuleBlock);
    
  }
  
  /**
   * Handles each dropdown entry and, through the nested DropdownValueBlock, each of that entry's
   * values, all with the same prefix.
   */
  public static class DropdownEntryBlock extends Procedure1 {
    static{Bootstrap.init();}
    
    private final Bundle[] bundle;
    
    private final String[] prefix;
    
    public DropdownEntryBlock(Bundle[] bundles, String[] prefixes){
      super();
      bundle=bundles;
      prefix=prefixes;
    }
    
    public  final  void invoke(Object p)  {
      APDDropdownEntry de = (APDDropdownEntry)p;
      de = (APDDropdownEntry)ensureInBundle((KeyableBean)de, bundle[0]);
      setPublicID((KeyableBean)de, prefix[0]);
      final APDDropdownValue[] values = de == null ? null : de.getValues();
      // A new DropdownValueBlock is built for each entry but gets the same holder arrays, so
      // values join the same bundle as their entry's attribute.
      final DropdownValueBlock actor = new DropdownValueBlock(bundle,prefix);
      if (values==null) {throw new java.lang.NullPointerException();}CoreArrayEnhancement.each(values, actor);
    }
    
    /**
     * Its fields shadow the outer block's fields of the same names but hold the same arrays.
     */
    public class DropdownValueBlock extends Procedure1 {
      static{Bootstrap.init();}
      
      private final Bundle[] bundle;
      
      private final String[] prefix;
      
      public DropdownValueBlock(Bundle[] bundles, String[] prefixes){
        super();
        bundle=bundles;
        prefix=prefixes;
      }
      
      public  final  void invoke(Object p1)  {
        APDDropdownValue dv = (APDDropdownValue)p1;
        dv = (APDDropdownValue)ensureInBundle((KeyableBean)dv, bundle[0]);
        setPublicID((KeyableBean)dv, prefix[0]);
      }
      
    }
    
  }
  
  /**
   * A coverable's risk cost definitions go through setCostDefinitionPublicID, so their filters and
   * steps are prefixed too.
   */
  public static class CostDefinitionBlock extends Procedure1 {
    static{Bootstrap.init();}
    
    private final Bundle[] bundle;
    
    private final String[] prefix;
    
    public CostDefinitionBlock(Bundle[] bundles, String[] prefixes){
      super();
      bundle=bundles;
      prefix=prefixes;
    }
    
    public  final  void invoke(Object p)  {
      APDRiskCostDefinition cd = (APDRiskCostDefinition)p;
      cd = (APDRiskCostDefinition)ensureInBundle((KeyableBean)cd, bundle[0]);
      setCostDefinitionPublicID(cd, prefix[0]);
    }
    
  }
  
  /**
   * Called for both risk cost definitions and coverage cost definitions. The cost itself, then its
   * cost code filters, then its cost steps get the prefix.
   */
  static void setCostDefinitionPublicID(APDCostDefinition cost, String costPrefix) {
    final String[] prefix = new String[1];
    prefix[0]=costPrefix;
    
    setPublicID((KeyableBean)cost, prefix[0]);
    
    final Bundle[] bundle = new Bundle[1];
    bundle[0]=(cost == null ? null : cost.getBundle());
    
    final APDCostCodeFilter[] filters = cost == null ? null : cost.getCostCodeFilters();
    final CostCodeFilterBlock costCodeFilterBlock = new CostCodeFilterBlock(bundle,prefix);
    if (filters==null) {throw new java.lang.NullPointerException();}CoreArrayEnhancement.each(filters, costCodeFilterBlock);
    final APDCostStepDefinition[] costs = cost == null ? null : cost.getCostSteps();
    final CostStepBlock costStepBlock = new CostStepBlock(bundle,prefix);
    if (costs==null) {throw new java.lang.NullPointerException();}CoreArrayEnhancement.each(costs, costStepBlock);
    
  }
  
  /**
   * Passes each clause of a coverable to setClausePublicID once it is in a writable bundle.
   */
  public static class ClauseBlock extends Procedure1 {
    static{Bootstrap.init();}
    
    private final Bundle[] bundle;
    
    private final String[] prefix;
    
    public ClauseBlock(Bundle[] bundles, String[] prefixes){
      super();
      bundle=bundles;
      prefix=prefixes;
    }
    
    public  final  void invoke(Object p)  {
      APDClause cl = (APDClause)p;
      cl = (APDClause)ensureInBundle((KeyableBean)cl, bundle[0]);
      setClausePublicID(cl, prefix[0]);
    }
    
  }
  
  /**
   * Prefixes a clause and everything under it. A coverage first adds three collections; a clause
   * with a schedule sends its scheduled item through the coverable walk; terms and clause rules
   * follow for every clause.
   */
  static void setClausePublicID(APDClause cls, String clausePrefix) {
    final String[] prefix = new String[1];
    prefix[0]=clausePrefix;
    
    setPublicID((KeyableBean)cls, prefix[0]);
    
    final Bundle[] bundle = new Bundle[1];
    bundle[0]=(cls == null ? null : cls.getBundle());
    
    // Only an APDCoverage has claim categories, cost definitions and perils; other clauses go
    // straight to the schedule check.
    if (cls instanceof APDCoverage) {
      final APDCoverageClaim[] claims = ((APDCoverage)cls == null ? null : ((APDCoverage)cls).getClaimCategories());
      final ClaimCategoryBlock claimCategoryBlock = new ClaimCategoryBlock(bundle,prefix);
      if (claims==null) {throw new java.lang.NullPointerException();}CoreArrayEnhancement.each(claims, claimCategoryBlock);
      final APDCoverageCostDefinition[] costs = ((APDCoverage)cls == null ? null : ((APDCoverage)cls).getCostDefinitions());
      final CoverageCostBlock coverageCostBlock = new CoverageCostBlock(bundle,prefix);
      if (costs==null) {throw new java.lang.NullPointerException();}CoreArrayEnhancement.each(costs, coverageCostBlock);
      final APDCoveragePeril[] perils = ((APDCoverage)cls == null ? null : ((APDCoverage)cls).getPerils());
      final PerilBlock perilBlock = new PerilBlock(bundle,prefix);
      if (perils==null) {throw new java.lang.NullPointerException();}CoreArrayEnhancement.each(perils, perilBlock);
    }
    
    
    // A null clause counts as having no schedule.
    if (((cls == null) ? false : APDClauseEnhancement.isHasSchedule(cls))) {
      // The scheduled item is put into the clause's bundle before it is changed, like every other
      // child.
      KeyableBean b = ensureInBundle((KeyableBean)(cls == null ? null : cls.getScheduledItem()), bundle[0]);
      // When the returned bean is not already an APDScheduledItem, it is converted to that type
      // through Gosu's runtime coercion; a null bean passes through as null.
      APDScheduledItem it = !(b instanceof APDScheduledItem) && (b != null) ?
      (APDScheduledItem)TypeAsTransformer.coerceValue(b, TypeSystem.getByFullName("entity.APDScheduledItem","_default_"), RuntimeCoercer.instance()) :
      (APDScheduledItem)b;
      
      // Scheduled items are coverables, so their own clauses, fields and child coverables are
      // prefixed by recursion, and a clause under a scheduled item can reach a further scheduled
      // item the same way.
      setCoverablePublicID(it, prefix[0]);
    }
    
    
    // Terms and clause rules run for every clause, whether or not it is a coverage.
    final APDTerm[] terms = cls == null ? null : cls.getTerms();
    final TermBlock termBlock = new TermBlock(bundle,prefix);
    if (terms==null) {throw new java.lang.NullPointerException();}CoreArrayEnhancement.each(terms, termBlock);
    final APDClauseRule[] clauseRules = cls == null ? null : cls.getRules();
    final ClauseRuleBlock clauseRuleBlock = new ClauseRuleBlock(bundle,prefix);
    if (clauseRules==null) {throw new java.lang.NullPointerException();}CoreArrayEnhancement.each(clauseRules, clauseRuleBlock);
    
  }
  
  /**
   * Passes each exposure to setExposurePublicID once it is in a writable bundle.
   */
  public static class ExposureBlock extends Procedure1 {
    static{Bootstrap.init();}
    
    private final Bundle[] bundle;
    
    private final String[] prefix;
    
    public ExposureBlock(Bundle[] bundles, String[] prefixes){
      super();
      bundle=bundles;
      prefix=prefixes;
    }
    
    public  final  void invoke(Object p)  {
      APDExposure ex = (APDExposure)p;
      ex = (APDExposure)ensureInBundle((KeyableBean)ex, bundle[0]);
      setExposurePublicID(ex, prefix[0]);
    }
    
  }
  
  /**
   * Prefixes the exposure, then each exposure field through setAttributePublicID, so those fields'
   * codes and rules follow.
   */
  static void setExposurePublicID(APDExposure exp, String exposurePrefix) {
    final String[] prefix = new String[1];
    prefix[0]=exposurePrefix;
    
    setPublicID((KeyableBean)exp, prefix[0]);
    
    final Bundle[] bundle = new Bundle[1];
    bundle[0]=(exp == null ? null : exp.getBundle());
    
    final APDExposureField[] fields = exp == null ? null : exp.getFields();
    final ExposureFieldBlock actor = new ExposureFieldBlock(bundle,prefix);
    if (fields==null) {throw new java.lang.NullPointerException();}CoreArrayEnhancement.each(fields, actor);
    
  }
  
  /**
   * A coverable's fields are attributes, so their dropdown entries and rules are prefixed as well.
   */
  public static class FieldBlock extends Procedure1 {
    static{Bootstrap.init();}
    
    private final Bundle[] bundle;
    
    private final String[] prefix;
    
    public FieldBlock(Bundle[] bundles, String[] prefixes){
      super();
      bundle=bundles;
      prefix=prefixes;
    }
    
    public  final  void invoke(Object p)  {
      APDField fd = (APDField)p;
      fd = (APDField)ensureInBundle((KeyableBean)fd, bundle[0]);
      setAttributePublicID(fd, prefix[0]);
    }
    
  }
  
  /**
   * Core fields get only their own prefix; unlike fields, they are not passed to
   * setAttributePublicID.
   */
  public static class CoreAttributeBlock extends Procedure1 {
    static{Bootstrap.init();}
    
    private final Bundle[] bundle;
    
    private final String[] prefix;
    
    public CoreAttributeBlock(Bundle[] bundles, String[] prefixes){
      super();
      bundle=bundles;
      prefix=prefixes;
    }
    
    public  final  void invoke(Object p)  {
      APDCoreAttribute cf = (APDCoreAttribute)p;
      cf = (APDCoreAttribute)ensureInBundle((KeyableBean)cf, bundle[0]);
      setPublicID((KeyableBean)cf, prefix[0]);
    }
    
  }
  
  /**
   * Recurses into setCoverablePublicID for each child coverable with the same prefix.
   */
  public static class ChildCoverableBlock extends Procedure1 {
    static{Bootstrap.init();}
    
    private final Bundle[] bundle;
    
    private final String[] prefix;
    
    public ChildCoverableBlock(Bundle[] bundles, String[] prefixes){
      super();
      bundle=bundles;
      prefix=prefixes;
    }
    
    public  final  void invoke(Object p)  {
      APDCoverable child = (APDCoverable)p;
      child = (APDCoverable)ensureInBundle((KeyableBean)child, bundle[0]);
      setCoverablePublicID(child, prefix[0]);
    }
    
  }
  
  /**
   * Cost code filters are leaves and only get the prefix.
   */
  public static class CostCodeFilterBlock extends Procedure1 {
    static{Bootstrap.init();}
    
    private final Bundle[] bundle;
    
    private final String[] prefix;
    
    public CostCodeFilterBlock(Bundle[] bundles, String[] prefixes){
      super();
      bundle=bundles;
      prefix=prefixes;
    }
    
    public  final  void invoke(Object p)  {
      APDCostCodeFilter cf = (APDCostCodeFilter)p;
      cf = (APDCostCodeFilter)ensureInBundle((KeyableBean)cf, bundle[0]);
      setPublicID((KeyableBean)cf, prefix[0]);
    }
    
  }
  
  /**
   * Cost steps are leaves and only get the prefix.
   */
  public static class CostStepBlock extends Procedure1 {
    static{Bootstrap.init();}
    
    private final Bundle[] bundle;
    
    private final String[] prefix;
    
    public CostStepBlock(Bundle[] bundles, String[] prefixes){
      super();
      bundle=bundles;
      prefix=prefixes;
    }
    
    public  final  void invoke(Object p)  {
      APDCostStepDefinition csd = (APDCostStepDefinition)p;
      csd = (APDCostStepDefinition)ensureInBundle((KeyableBean)csd, bundle[0]);
      setPublicID((KeyableBean)csd, prefix[0]);
    }
    
  }
  
  /**
   * Coverage claim categories are leaves and only get the prefix.
   */
  public static class ClaimCategoryBlock extends Procedure1 {
    static{Bootstrap.init();}
    
    private final Bundle[] bundle;
    
    private final String[] prefix;
    
    public ClaimCategoryBlock(Bundle[] bundles, String[] prefixes){
      super();
      bundle=bundles;
      prefix=prefixes;
    }
    
    public  final  void invoke(Object p)  {
      APDCoverageClaim cl = (APDCoverageClaim)p;
      cl = (APDCoverageClaim)ensureInBundle((KeyableBean)cl, bundle[0]);
      setPublicID((KeyableBean)cl, prefix[0]);
    }
    
  }
  
  /**
   * Coverage cost definitions reuse setCostDefinitionPublicID, so their filters and steps are
   * handled as for risk costs.
   */
  public static class CoverageCostBlock extends Procedure1 {
    static{Bootstrap.init();}
    
    private final Bundle[] bundle;
    
    private final String[] prefix;
    
    public CoverageCostBlock(Bundle[] bundles, String[] prefixes){
      super();
      bundle=bundles;
      prefix=prefixes;
    }
    
    public  final  void invoke(Object p)  {
      APDCoverageCostDefinition csd = (APDCoverageCostDefinition)p;
      csd = (APDCoverageCostDefinition)ensureInBundle((KeyableBean)csd, bundle[0]);
      setCostDefinitionPublicID(csd, prefix[0]);
    }
    
  }
  
  /**
   * Coverage perils are leaves and only get the prefix.
   */
  public static class PerilBlock extends Procedure1 {
    static{Bootstrap.init();}
    
    private final Bundle[] bundle;
    
    private final String[] prefix;
    
    public PerilBlock(Bundle[] bundles, String[] prefixes){
      super();
      bundle=bundles;
      prefix=prefixes;
    }
    
    public  final  void invoke(Object p)  {
      APDCoveragePeril cp = (APDCoveragePeril)p;
      cp = (APDCoveragePeril)ensureInBundle((KeyableBean)cp, bundle[0]);
      setPublicID((KeyableBean)cp, prefix[0]);
    }
    
  }
  
  /**
   * A term is handled as an attribute first, and then its dropdown columns are prefixed, so a term
   * has one more collection than a field.
   */
  public static class TermBlock extends Procedure1 {
    static{Bootstrap.init();}
    
    private final Bundle[] bundle;
    
    private final String[] prefix;
    
    public TermBlock(Bundle[] bundles, String[] prefixes){
      super();
      bundle=bundles;
      prefix=prefixes;
    }
    
    public  final  void invoke(Object p)  {
      APDTerm t = (APDTerm)p;
      t = (APDTerm)ensureInBundle((KeyableBean)t, bundle[0]);
      // setAttributePublicID reads the term's bundle after ensureInBundle, so the term's entries
      // and rules join that bundle.
      setAttributePublicID(t, prefix[0]);
      final APDDropdownColumn[] columns = t == null ? null : t.getDropdownColumns();
      final DropdownColumnBlock actor = new DropdownColumnBlock(bundle,prefix);
      if (columns==null) {throw new java.lang.NullPointerException();}CoreArrayEnhancement.each(columns, actor);
    }
    
    public class DropdownColumnBlock extends Procedure1 {
      static{Bootstrap.init();}
      
      private final Bundle[] bundle;
      
      private final String[] prefix;
      
      public DropdownColumnBlock(Bundle[] bundles, String[] prefixes){
        super();
        bundle=bundles;
        prefix=prefixes;
      }
      
      public  final  void invoke(Object p1)  {
        APDDropdownColumn dc = (APDDropdownColumn)p1;
        dc = (APDDropdownColumn)ensureInBundle((KeyableBean)dc, bundle[0]);
        setPublicID((KeyableBean)dc, prefix[0]);
      }
      
    }
    
  }
  
  /**
   * Clause rules go through setRulePublicID, the same path as attribute rules.
   */
  public static class ClauseRuleBlock extends Procedure1 {
    static{Bootstrap.init();}
    
    private final Bundle[] bundle;
    
    private final String[] prefix;
    
    public ClauseRuleBlock(Bundle[] bundles, String[] prefixes){
      super();
      bundle=bundles;
      prefix=prefixes;
    }
    
    public  final  void invoke(Object p)  {
      APDClauseRule cr = (APDClauseRule)p;
      cr = (APDClauseRule)ensureInBundle((KeyableBean)cr, bundle[0]);
      setRulePublicID(cr, prefix[0]);
    }
    
  }
  
  /**
   * Exposure fields are attributes, so they get the full attribute walk.
   */
  public static class ExposureFieldBlock extends Procedure1 {
    static{Bootstrap.init();}
    
    private final Bundle[] bundle;
    
    private final String[] prefix;
    
    public ExposureFieldBlock(Bundle[] bundles, String[] prefixes){
      super();
      bundle=bundles;
      prefix=prefixes;
    }
    
    public  final  void invoke(Object p)  {
      APDExposureField ef = (APDExposureField)p;
      ef = (APDExposureField)ensureInBundle((KeyableBean)ef, bundle[0]);
      setAttributePublicID(ef, prefix[0]);
    }
    
  }
  
  /**
   * Attribute rules go through setRulePublicID, the same path as clause rules.
   */
  public static class AttributeRuleBlock extends Procedure1 {
    static{Bootstrap.init();}
    
    private final Bundle[] bundle;
    
    private final String[] prefix;
    
    public AttributeRuleBlock(Bundle[] bundles, String[] prefixes){
      super();
      bundle=bundles;
      prefix=prefixes;
    }
    
    public  final  void invoke(Object p1)  {
      APDAttributeRule ar = (APDAttributeRule)p1;
      ar = (APDAttributeRule)ensureInBundle((KeyableBean)ar, bundle[0]);
      setRulePublicID(ar, prefix[0]);
    }
    
  }
  
  /**
   * The rule, its rule elements and their conditions get the prefix.
   */
  static void setRulePublicID(APDRule rule, String rulePrefix) {
    // Used for both clause rules and attribute rules.
    final String[] prefix = new String[1];
    prefix[0]=rulePrefix;
    
    setPublicID((KeyableBean)rule, prefix[0]);
    
    final Bundle[] bundle = new Bundle[1];
    bundle[0]=(rule == null ? null : rule.getBundle());
    
    final APDRuleElement[] elements = rule == null ? null : rule.getRuleElements();
    final RuleElementBlock actor = new RuleElementBlock(bundle,prefix);
    if (elements==null) {throw new java.lang.NullPointerException();}CoreArrayEnhancement.each(elements, actor);
    
  }
  
  /**
   * The rewrite used at every level: the prefix replaces everything before the first colon, and
   * the colon and the rest are kept. For example, prefix PA and PublicID OLD:cov_1 give PA:cov_1,
   * and running it again with PA leaves PA:cov_1 as it is.
   */
  static void setPublicID(KeyableBean bean, String pfx) {
    final StringBuilder b = new StringBuilder().append(pfx);
    final String s = bean == null ? null : bean.getPublicID();
    // With no colon in the PublicID, indexOf is -1 and substring(-1) throws
    // StringIndexOutOfBoundsException; a null bean or null PublicID throws NullPointerException; a
    // null prefix becomes the text null.
    bean.setPublicID(b.append(s.substring((bean == null ? null : bean.getPublicID()).indexOf(":"))).toString());
  }
  
  /**
   * Prefixes each rule element, then each of its conditions through the nested RuleConditionBlock.
   */
  public static class RuleElementBlock extends Procedure1 {
    static{Bootstrap.init();}
    
    private final Bundle[] bundle;
    
    private final String[] prefix;
    
    public RuleElementBlock(Bundle[] bundles, String[] prefixes){
      super();
      bundle=bundles;
      prefix=prefixes;
    }
    
    public  final  void invoke(Object p)  {
      APDRuleElement re = (APDRuleElement)p;
      re = (APDRuleElement)ensureInBundle((KeyableBean)re, bundle[0]);
      setPublicID((KeyableBean)re, prefix[0]);
      final APDRuleCondition[] conditions = re == null ? null : re.getRuleConditions();
      final RuleConditionBlock actor = new RuleConditionBlock(bundle,prefix);
      if (conditions==null) {throw new java.lang.NullPointerException();}CoreArrayEnhancement.each(conditions, actor);
    }
    
    public class RuleConditionBlock extends Procedure1 {
      static{Bootstrap.init();}
      
      private final Bundle[] bundle;
      
      private final String[] prefix;
      
      public RuleConditionBlock(Bundle[] bundles, String[] prefixes){
        super();
        bundle=bundles;
        prefix=prefixes;
      }
      
      public  final  void invoke(Object p1)  {
        APDRuleCondition rc = (APDRuleCondition)p1;
        rc = (APDRuleCondition)ensureInBundle((KeyableBean)rc, bundle[0]);
        setPublicID((KeyableBean)rc, prefix[0]);
      }
      
    }
    
  }
  
  /**
   * Returns a bean that can be edited. When b has no bundle or a read-only one, b is added to the
   * given bundle and whatever add returns is used; otherwise b itself comes back. The target
   * bundle must be non-null whenever an add is needed, or NullPointerException follows, and a null
   * b takes the add branch because its bundle reads as null.
   */
  static KeyableBean ensureInBundle(KeyableBean b, Bundle bundle) {
    final Bundle beanBundle = b == null ? null : b.getBundle();
    return ((beanBundle == null ? false : beanBundle.isReadOnly()) || ((b == null ? null : b.getBundle()) == null)) ? bundle.add(b) : b;
  }
  
  /**
   * Reports this object's Gosu type for IGosuClassObject, looked up at run time from the instance.
   */
  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
    
}
