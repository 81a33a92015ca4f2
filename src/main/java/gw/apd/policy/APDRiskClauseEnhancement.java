/*
 * Builds and keeps in step the per-risk copies of a model clause: risk terms, schedule items with
 * their schedule terms, and coverage cost pricing. getClause finds the model coverage, condition
 * or exclusion from the risk clause's exact runtime type, and many methods start from that result.
 * The nested Function1 and Procedure1 classes are callbacks handed to the array helpers where,
 * each, hasMatch and orderBy; values a callback needs are passed in, some wrapped in one-element
 * arrays. reSyncAgainstModel removes the risk clause when its model clause is retired; otherwise
 * it adds missing terms and pricing and drops those whose model side is retired. The
 * rule-candidate methods gather data fields from this clause, its coverable, sibling clauses and
 * ancestor coverables.
 */
package gw.apd.policy;

import entity.APDAttribute;
import entity.APDClause;
import entity.APDCostDefinition;
import entity.APDCoverageCostDefinition;
import entity.APDDataField;
import entity.APDRiskClause;
import entity.APDRiskCondition;
import entity.APDRiskCovPricing;
import entity.APDRiskCoverable;
import entity.APDRiskCoverage;
import entity.APDRiskExclusion;
import entity.APDRiskScheduleItem;
import entity.APDRiskScheduleTerm;
import entity.APDRiskTerm;
import entity.APDTerm;

import gw.apd.model.APDClauseEnhancement;
import gw.entity.ITypeFilter;
import gw.internal.gosu.ir.transform.expression.AbstractMemberExpansionTransformer;
import gw.internal.gosu.ir.transform.expression.MemberAccessTransformer;
import gw.internal.gosu.parser.BeanAccess;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.function.Function1;
import gw.lang.function.Procedure1;
import gw.lang.reflect.ClassLazyTypeResolver;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;

import java.util.ArrayList;
import java.util.List;

import manifold.internal.runtime.Bootstrap;

import typekey.APDFieldType;

public class APDRiskClauseEnhancement {
  private static APDRiskClause enhancedType;
  static {
    // Runs the runtime bootstrap when the class loads, before any static method is reached; each
    // nested callback class repeats this in its own static block.
    Bootstrap.init();
  }
  
  /**
   * Keeps only the risk terms that isStandardRiskTerm accepts; the lazy resolver supplies the
   * APDRiskTerm element type for the filtered result array.
   */
  public static APDRiskTerm[] getStandardRiskTerms(APDRiskClause $this) {
    return (APDRiskTerm[])CoreArrayEnhancement.where($this==null?null:$this.getRiskTerms(), new LazyTypeResolver(APDRiskClauseEnhancement::standardRiskTermType), new APDRiskClauseEnhancement.StandardRiskTermFilter($this));
  }
  
  private static IType standardRiskTermType() {
    return TypeSystem.getByFullName("entity.APDRiskTerm", "_default_");
  }
  
  /**
   * Predicate for getStandardRiskTerms that binds the risk clause so the two-argument
   * isStandardRiskTerm fits a one-argument callback.
   */
  public static class StandardRiskTermFilter extends Function1 {
    private final APDRiskClause riskClause;
    static {
      Bootstrap.init();
    }
    
    public StandardRiskTermFilter(final APDRiskClause value) {
      riskClause = value;
    }
    
    @Override
    public final Object invoke(final Object term) {
      return isStandardRiskTerm(riskClause, (APDRiskTerm)term);
    }
  }
  
  /**
   * Exact complement of getStandardRiskTerms, because the filter negates the same test. Terms with
   * no attribute, or an attribute that is not an APDTerm, therefore land here rather than among
   * the standard terms.
   */
  public static APDRiskTerm[] getScheduleRiskTerms(APDRiskClause $this) {
    return (APDRiskTerm[])CoreArrayEnhancement.where($this==null?null:$this.getRiskTerms(), new LazyTypeResolver(APDRiskClauseEnhancement::scheduleRiskTermType), new APDRiskClauseEnhancement.ScheduleRiskTermFilter($this));
  }
  
  private static IType scheduleRiskTermType() {
    return TypeSystem.getByFullName("entity.APDRiskTerm", "_default_");
  }
  
  public static class ScheduleRiskTermFilter extends Function1 {
    private final APDRiskClause riskClause;
    static {
      Bootstrap.init();
    }
    
    public ScheduleRiskTermFilter(final APDRiskClause value) {
      riskClause = value;
    }
    
    @Override
    public final Object invoke(final Object term) {
      return !isStandardRiskTerm(riskClause, (APDRiskTerm)term);
    }
  }
  
  /**
   * Returns true only when the term's attribute is an APDTerm whose schedule-item flag is false or
   * null. For example, an APDTerm attribute with a null flag counts as standard, while a null
   * term, a null attribute or a non-APDTerm attribute returns false.
   */
  static boolean isStandardRiskTerm(final APDRiskClause $this, final APDRiskTerm ct) {
    APDAttribute at = ct==null?null:ct.getAttribute();
    if ((at instanceof APDTerm)) {
      Boolean scheduleItemAttribute = ((APDTerm) at).isScheduleItemAttribute();
      if (!(scheduleItemAttribute==null?false:scheduleItemAttribute.booleanValue())) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Creates the model term on the clause first, then an APDRiskTerm on the same branch that points
   * at it. $this must be non-null, because addToRiskTerms is called on it without a null check.
   */
  public static APDRiskTerm createAndAddStandardTerm(final APDRiskClause $this) {
    APDRiskTerm rt = new APDRiskTerm($this==null?null:$this.getBranch());
    APDClause clause = $this==null?null:getClause($this);
    // A clause outside any bundle is added to this risk clause's bundle first
    APDTerm t = APDClauseEnhancement.createAndAddTerm((clause==null?null:clause.getBundle())==null?(APDClause)($this==null?null:$this.getBundle()).add(clause):clause);
    rt.setAttribute(t);
    $this.addToRiskTerms(rt);
    return rt;
  }
  
  public static void removeStandardTerm(final APDRiskClause $this, final APDRiskTerm rTerm) {
    APDClause clause = $this==null?null:getClause($this);
    // Removes the model term through the same bundle handling used on creation, then detaches the
    // risk term. The risk term's attribute is cast to APDTerm, so a term whose attribute is
    // another kind fails the cast.
    APDClauseEnhancement.removeTerm((clause==null?null:clause.getBundle())==null?(APDClause)($this==null?null:$this.getBundle()).add(clause):clause, ((APDTerm) (rTerm==null?null:rTerm.getAttribute())));
    $this.removeFromRiskTerms(rTerm);
  }
  
  public static APDRiskScheduleItem createAndAddScheduleItem(final APDRiskClause $this) {
    // The item sits in a one-element array so ScheduleTermAdder can reach the same instance it
    // attaches terms to.
    final APDRiskScheduleItem[] item = new APDRiskScheduleItem[]{new APDRiskScheduleItem($this==null?null:$this.getBranch())};
    // The item is added to the clause before any terms exist on it, and only then is one schedule
    // term created per model schedule term.
    $this.addToRiskItems(item[0]);
    APDClause clause = $this==null?null:getClause($this);
    CoreArrayEnhancement.each((clause==null?null:APDClauseEnhancement.getScheduleTerms(clause)), new APDRiskClauseEnhancement.ScheduleTermAdder($this, item));
    return item[0];
  }
  
  /**
   * Builds one risk schedule term per model schedule term, for the item held in items[0].
   */
  public static class ScheduleTermAdder extends Procedure1 {
    private final APDRiskClause riskClause;
    
    private final APDRiskScheduleItem[] items;
    static {
      Bootstrap.init();
    }
    
    public ScheduleTermAdder(final APDRiskClause value, final APDRiskScheduleItem[] items) {
      riskClause = value;
      this.items = items;
    }
    
    @Override
    public final void invoke(final Object term) {
      // The new term is linked both to the item and to the clause's risk terms, so it appears in
      // both lists. It then gets its default value.
      APDRiskScheduleTerm itemTerm = new APDRiskScheduleTerm(riskClause==null?null:riskClause.getBranch());
      itemTerm.setAttribute(((APDAttribute) ((APDTerm)term)));
      items[0].addToItemTerms(itemTerm);
      riskClause.addToRiskTerms(itemTerm);
      APDDataFieldEnhancement.setDefault(itemTerm);
    }
  }
  
  public static void removeScheduleItem(final APDRiskClause $this, final APDRiskScheduleItem item) {
    $this.removeFromRiskItems(item);
  }
  
  /**
   * A null on is treated as false. Turning the schedule off first removes every risk item, then
   * stores the flag on the model clause.
   */
  public static void setSchedule(final APDRiskClause $this, final Boolean on) {
    if (!(on==null?false:on.booleanValue())) {
      CoreArrayEnhancement.each(($this==null?null:$this.getRiskItems()), new APDRiskClauseEnhancement.ScheduleItemRemover($this));
    }
    // When getClause returns null, autoCreateEntityInstance is called for the Clause property
    // instead of passing null to setHasSchedule.
    APDClauseEnhancement.setHasSchedule($this==null?null:(getClause($this)==null?(APDClause)MemberAccessTransformer.autoCreateEntityInstance($this, "gw.apd.policy.APDRiskClauseEnhancement", "Clause"):getClause($this)), on==null?false:on.booleanValue());
  }
  
  /**
   * Removes each item it is given from the captured risk clause; setSchedule uses it to clear all
   * items.
   */
  public static class ScheduleItemRemover extends Procedure1 {
    private final APDRiskClause riskClause;
    static {
      Bootstrap.init();
    }
    
    public ScheduleItemRemover(final APDRiskClause value) {
      riskClause = value;
    }
    
    @Override
    public final void invoke(final Object item) {
      riskClause.removeFromRiskItems(((APDRiskScheduleItem)item));
    }
  }
  
  /**
   * Matches on exact type equality, not assignability, and checks three types in turn: coverage,
   * condition, exclusion. Any other runtime type returns null. A null $this maps to the void type,
   * matches nothing and also returns null.
   */
  public static APDClause getClause(final APDRiskClause $this) {
    final IType riskClauseType = $this==null?TypeSystem.get(void.class):GosuRuntimeMethods.typeof($this);
    if (BeanAccess.areValuesEqual(riskClauseType, TypeSystem.getByFullName("entity.APDRiskCoverage", "_default_"))) {
      return (APDRiskCoverage) $this==null?null:((APDRiskCoverage) $this).getCoverage();
    } else if (BeanAccess.areValuesEqual(riskClauseType, TypeSystem.getByFullName("entity.APDRiskCondition", "_default_"))) {
      return (APDRiskCondition) $this==null?null:((APDRiskCondition) $this).getCondition();
    } else if (BeanAccess.areValuesEqual(riskClauseType, TypeSystem.getByFullName("entity.APDRiskExclusion", "_default_"))) {
      return (APDRiskExclusion) $this==null?null:((APDRiskExclusion) $this).getExclusion();
    }
    return null;
  }
  
  private static IType termType() {
    return TypeSystem.getByFullName("entity.APDTerm", "_default_");
  }
  
  /**
   * Creates a risk term for every standard model term in ascending sequence order. For example,
   * sequences 3, 1, 2 produce risk terms in the order 1, 2, 3. Each term gets its default value
   * through StandardTermAdder.
   */
  public static void addTerms(final APDRiskClause $this) {
    APDClause clause = $this==null?null:getClause($this);
    CoreIterableEnhancement.each(CoreArrayEnhancement.orderBy((clause==null?null:APDClauseEnhancement.getStandardTerms(clause)), new LazyTypeResolver(APDRiskClauseEnhancement::termType), ClassLazyTypeResolver.Integer, new APDRiskClauseEnhancement.TermSequenceKey(), null), new APDRiskClauseEnhancement.StandardTermAdder($this));
  }
  
  public static class TermSequenceKey extends Function1 {
    static {
      Bootstrap.init();
    }
    
    @Override
    public final Object invoke(final Object term) {
      // Sort key for addTerms; a null term yields a null key.
      return ((term)==null?null:((APDTerm)term).getSequence());
    }
  }
  
  /**
   * Builds an APDRiskTerm on the clause's branch for each model term, adds it to the risk clause
   * and applies its default value.
   */
  public static class StandardTermAdder extends Procedure1 {
    private final APDRiskClause riskClause;
    static {
      Bootstrap.init();
    }
    
    public StandardTermAdder(final APDRiskClause value) {
      riskClause = value;
    }
    
    @Override
    public final void invoke(final Object term) {
      APDRiskTerm riskTerm = new APDRiskTerm(riskClause==null?null:riskClause.getBranch());
      riskTerm.setAttribute(((APDAttribute) ((APDTerm)term)));
      riskClause.addToRiskTerms(riskTerm);
      APDDataFieldEnhancement.setDefault(riskTerm);
    }
  }
  
  /**
   * Acts only when the runtime type is exactly APDRiskCoverage, creating one pricing row per cost
   * definition of the model coverage. Any other type does nothing.
   */
  public static void addPricing(final APDRiskClause $this) {
    final IType riskClauseType = $this==null?TypeSystem.get(void.class):GosuRuntimeMethods.typeof($this);
    if (BeanAccess.areValuesEqual(riskClauseType, TypeSystem.getByFullName("entity.APDRiskCoverage", "_default_"))) {
      CoreArrayEnhancement.each(($this==null?null:((APDRiskCoverage) $this).getCoverage()==null?null:((APDRiskCoverage) $this).getCoverage().getCostDefinitions()), new APDRiskClauseEnhancement.CostPricingAdder($this));
    }
  }
  
  private static IType riskCovPricingType() {
    return TypeSystem.getByFullName("entity.APDRiskCovPricing", "_default_");
  }
  
  /**
   * The captured clause is cast to APDRiskCoverage, so this callback only works for coverage risk
   * clauses.
   */
  public static class CostPricingAdder extends Procedure1 {
    private final APDRiskClause riskClause;
    static {
      Bootstrap.init();
    }
    
    public CostPricingAdder(final APDRiskClause value) {
      riskClause = value;
    }
    
    @Override
    public final void invoke(final Object costDefinition) {
      APDRiskCovPricing pricing = new APDRiskCovPricing(((APDRiskCoverage) riskClause)==null?null:((APDRiskCoverage) riskClause).getBranch());
      pricing.setCostDefinition(((APDCoverageCostDefinition)costDefinition));
      ((APDRiskCoverage) riskClause).addToCostPricing(pricing);
    }
  }
  
  public static void reSyncAgainstModel(final APDRiskClause $this) {
    APDClause clause = $this==null?null:getClause($this);
    // A null clause or a null retired flag counts as not retired, so the sync goes on.
    Boolean retired = clause==null?(Boolean)null:clause.isRetired();
    if ((retired==null?false:retired.booleanValue())) {
      // The whole risk clause is removed and none of the later sync steps run for it.
      $this.remove();
      return;
    }
    // Missing standard terms are added before the pass that removes terms whose attribute is
    // retired.
    CoreArrayEnhancement.each(clause==null?null:APDClauseEnhancement.getStandardTerms(clause), new APDRiskClauseEnhancement.MissingTermAdder($this));
    CoreArrayEnhancement.each(($this==null?null:$this.getRiskTerms()), new APDRiskClauseEnhancement.RetiredRiskTermRemover($this));
    // Model schedule terms are copied into items only while the clause has a schedule. The cleanup
    // of retired schedule terms below runs either way.
    if ((clause==null?false:APDClauseEnhancement.isHasSchedule(clause))) {
      CoreArrayEnhancement.each(clause==null?null:APDClauseEnhancement.getScheduleTerms(clause), new APDRiskClauseEnhancement.ScheduleTermSyncer($this));
    }
    CoreArrayEnhancement.each(($this==null?null:$this.getRiskItems()), new APDRiskClauseEnhancement.ScheduleItemTermCleaner($this));
    // Unlike getClause, this check is instanceof, so it also holds for subtypes of
    // APDRiskCoverage.
    if (($this instanceof APDRiskCoverage)) {
      APDCoverageCostDefinition[] stdDefs = ((APDRiskCoverage) $this).getCoverage()==null?null:((APDRiskCoverage) $this).getCoverage().getCostDefinitions();
      for (int i = 0; i < (stdDefs == null ? 0 : stdDefs.length); i++) {
        APDCoverageCostDefinition stdDef = stdDefs[i];
        // One-element holder so CostDefinitionMatcher sees the cost definition for this iteration.
        final APDCoverageCostDefinition[] costDef = new APDCoverageCostDefinition[]{stdDef};
        // Checks whether any existing pricing row already points at this cost definition, compared
        // by reference or equals.
        Boolean hasPricing = CoreArrayEnhancement.hasMatch((((APDRiskCoverage) $this)==null?null:((APDRiskCoverage) $this).getCostPricing()), new LazyTypeResolver(APDRiskClauseEnhancement::riskCovPricingType),new APDRiskClauseEnhancement.CostDefinitionMatcher($this, costDef));
        if (!(hasPricing==null?false:hasPricing.booleanValue())) {
          APDRiskCovPricing cp = new APDRiskCovPricing(((APDRiskCoverage) $this)==null?null:((APDRiskCoverage) $this).getBranch());
          cp.setCostDefinition(costDef[0]);
          ((APDRiskCoverage) $this).addToCostPricing(cp);
        }
        // Sits inside the loop, so the retired-pricing pass runs once per cost definition; with no
        // cost definitions it does not run at all.
        CoreArrayEnhancement.each(((APDRiskCoverage) $this)==null?null:((APDRiskCoverage) $this).getCostPricing(), new APDRiskClauseEnhancement.RetiredPricingRemover($this));
      }
    }
  }
  
  /**
   * Matches pricing to costDef[0] with null-safe equality: the same reference or equals. A null
   * definition matches only a null costDef[0].
   */
  public static class CostDefinitionMatcher extends Function1 {
    private final APDCoverageCostDefinition[] costDef;
    static {
      Bootstrap.init();
    }
    
    public CostDefinitionMatcher(final APDRiskClause riskClause, final APDCoverageCostDefinition[] costDef) {
      this.costDef = costDef;
    }
    
    @Override
    public final Object invoke(final Object pricing) {
      APDCostDefinition definition = ((APDRiskCovPricing) pricing)==null?null:((APDRiskCovPricing) pricing).getCostDefinition();
      return definition == costDef[0] || definition != null && costDef[0] != null && ((Object) definition).equals(costDef[0]);
    }
  }
  
  /**
   * Removes a pricing row whose cost definition is retired; a null definition or a null retired
   * flag keeps it.
   */
  public static class RetiredPricingRemover extends Procedure1 {
    static {
      Bootstrap.init();
    }
    
    public RetiredPricingRemover(final APDRiskClause riskClause) {
    }
    
    @Override
    public final void invoke(final Object pricing) {
      APDCostDefinition definition = ((APDRiskCovPricing) pricing)==null?null:((APDRiskCovPricing) pricing).getCostDefinition();
      Boolean retired = definition==null?(Boolean)null:definition.isRetired();
      if ((retired==null?false:retired.booleanValue())) {
        ((APDRiskCovPricing) pricing).remove();
      }
    }
  }
  
  /**
   * Visits every term of a schedule item and removes the terms whose attribute is retired.
   */
  public static class ScheduleItemTermCleaner extends Procedure1 {
    static {
      Bootstrap.init();
    }
    
    public ScheduleItemTermCleaner(final APDRiskClause riskClause) {
    }
    
    @Override
    public final void invoke(final Object item) {
      CoreArrayEnhancement.each(((APDRiskScheduleItem) item)==null?null:((APDRiskScheduleItem) item).getItemTerms(), new APDRiskClauseEnhancement.ScheduleItemTermCleaner.RetiredScheduleTermRemover());
    }
    
    /**
     * A null attribute or a null retired flag leaves the term in place.
     */
    public static class RetiredScheduleTermRemover extends Procedure1 {
      static {
        Bootstrap.init();
      }
      
      @Override
      public final void invoke(final Object term) {
        APDAttribute attribute = ((APDRiskScheduleTerm) term)==null?null:((APDRiskScheduleTerm) term).getAttribute();
        Boolean retired = attribute==null?(Boolean)null:attribute.isRetired();
        if ((retired==null?false:retired.booleanValue())) {
          ((APDRiskScheduleTerm) term).remove();
        }
      }
    }
  }
  
  /**
   * For one model schedule term, makes sure every risk item of the clause holds a matching
   * schedule term.
   */
  public static class ScheduleTermSyncer extends Procedure1 {
    private final APDRiskClause riskClause;
    static {
      Bootstrap.init();
    }
    
    public ScheduleTermSyncer(final APDRiskClause value) {
      riskClause = value;
    }
    
    @Override
    public final void invoke(final Object term) {
      final APDTerm[] termHolder = new APDTerm[]{((APDTerm) term)};
      CoreArrayEnhancement.each((riskClause==null?null:riskClause.getRiskItems()), new APDRiskClauseEnhancement.ScheduleTermSyncer.ScheduleItemTermSyncer(riskClause, termHolder));
    }
    
    public static class ScheduleItemTermSyncer extends Procedure1 {
      private final APDRiskClause riskClause;
      private final APDTerm[] terms;
      static {
        Bootstrap.init();
      }
      
      public ScheduleItemTermSyncer(final APDRiskClause riskClause, final APDTerm[] terms) {
        this.riskClause = riskClause;
        this.terms = terms;
      }
      
      private IType scheduleRiskTermType() {
        return TypeSystem.getByFullName("entity.APDRiskScheduleTerm", "_default_");
      }
      
      @Override
      public final void invoke(final Object itemObject) {
        APDRiskScheduleItem item = (APDRiskScheduleItem) itemObject;
        // Looks in this item's terms for one whose attribute is terms[0].
        Boolean hasTerm = CoreArrayEnhancement.hasMatch((item==null?null:item.getItemTerms()), new LazyTypeResolver(this::scheduleRiskTermType), new APDRiskClauseEnhancement.ScheduleTermSyncer.ScheduleItemTermSyncer.ScheduleTermMatcher(terms));
        if (!(hasTerm==null?false:hasTerm.booleanValue())) {
          // Like ScheduleTermAdder, the new term goes on both the item and the clause's risk
          // terms, but here no default value is set.
          APDRiskScheduleTerm t = new APDRiskScheduleTerm(riskClause==null?null:riskClause.getBranch());
          t.setAttribute(((APDAttribute) (terms[0])));
          item.addToItemTerms(t);
          riskClause.addToRiskTerms(t);
        }
      }
      
      /**
       * Null-safe equality between a schedule term's attribute and terms[0]; two nulls match.
       */
      public static class ScheduleTermMatcher extends Function1 {
        private final APDTerm[] terms;
        static {
          Bootstrap.init();
        }
        
        public ScheduleTermMatcher(final APDTerm[] value) {
          terms = value;
        }
        
        @Override
        public final Object invoke(final Object term) {
          APDAttribute attribute = ((APDRiskScheduleTerm) term)==null?null:((APDRiskScheduleTerm) term).getAttribute();
          return attribute == terms[0] || attribute != null && terms[0] != null && ((Object) attribute).equals(terms[0]);
        }
      }
    }
  }
  
  /**
   * Removes a risk term whose attribute is retired; a missing attribute or a null flag keeps it.
   */
  public static class RetiredRiskTermRemover extends Procedure1 {
    static {
      Bootstrap.init();
    }
    
    public RetiredRiskTermRemover(final APDRiskClause riskClause) {
    }
    
    @Override
    public final void invoke(final Object term) {
      APDAttribute attribute = ((APDRiskTerm) term)==null?null:((APDRiskTerm) term).getAttribute();
      Boolean retired = attribute==null?(Boolean)null:attribute.isRetired();
      if ((retired==null?false:retired.booleanValue())) {
        ((APDRiskTerm) term).remove();
      }
    }
  }
  
  /**
   * Adds a risk term for a model standard term only when no existing risk term of the clause
   * already points at it. New terms get no default value here.
   */
  public static class MissingTermAdder extends Procedure1 {
    private final APDRiskClause riskClause;
    static {
      Bootstrap.init();
    }
    
    public MissingTermAdder(final APDRiskClause value) {
      riskClause = value;
    }
    
    private IType riskTermType() {
      return TypeSystem.getByFullName("entity.APDRiskTerm", "_default_");
    }
    
    @Override
    public final void invoke(final Object term) {
      final APDTerm[] termHolder = new APDTerm[]{((APDTerm) term)};
      // The search covers every risk term of the clause, including schedule terms linked in by the
      // schedule callbacks.
      Boolean hasTerm = CoreArrayEnhancement.hasMatch((riskClause==null?null:riskClause.getRiskTerms()), new LazyTypeResolver(this::riskTermType),new APDRiskClauseEnhancement.MissingTermAdder.TermPresenceMatcher(termHolder));
      if (!(hasTerm==null?false:hasTerm.booleanValue())) {
        APDRiskTerm t = new APDRiskTerm(riskClause==null?null:riskClause.getBranch());
        t.setAttribute(((APDAttribute) (termHolder[0])));
        riskClause.addToRiskTerms(t);
      }
    }
    
    /**
     * Null-safe attribute equality, the same rule as ScheduleTermMatcher but applied to plain risk
     * terms.
     */
    public static class TermPresenceMatcher extends Function1 {
      private final APDTerm[] terms;
      static {
        Bootstrap.init();
      }
      
      public TermPresenceMatcher(final APDTerm[] value) {
        terms = value;
      }
      
      @Override
      public final Object invoke(final Object term) {
        APDAttribute attribute = ((APDRiskTerm) term)==null?null:((APDRiskTerm) term).getAttribute();
        return attribute == terms[0] || attribute != null && terms[0] != null && ((Object) attribute).equals(terms[0]);
      }
    }
  }
  
  private static IType riskTermTypeForCandidates() {
    return TypeSystem.getByFullName("entity.APDRiskTerm", "_default_");
  }
  
  private static IType dataFieldType() {
    return TypeSystem.getByFullName("entity.APDDataField", "_default_");
  }
  
  /**
   * This clause's own terms whose attribute type is in TF_TERMTYPES come first, followed by the
   * coverable's own rule candidates; the result is typed as APDDataField.
   */
  public static APDDataField[] getRuleCandidates(final APDRiskClause $this) {
    ArrayList fields = new ArrayList();
    fields.addAll(CoreArrayEnhancement.toList(((APDRiskTerm[])CoreArrayEnhancement.where(($this==null?null:$this.getRiskTerms()), new LazyTypeResolver(APDRiskClauseEnhancement::riskTermTypeForCandidates), new APDRiskClauseEnhancement.RuleCandidateTermFilter()))));
    APDRiskCoverable riskCoverable = $this==null?null:$this.getRiskCoverable();
    fields.addAll(CoreArrayEnhancement.toList(riskCoverable==null?null:APDRiskCoverableEnhancement.getRuleCandidates(riskCoverable)));
    return (APDDataField[])CoreIterableEnhancement.toTypedArray(fields, new LazyTypeResolver(APDRiskClauseEnhancement::dataFieldType));
  }
  
  public static class RuleCandidateTermFilter extends Function1 {
    static {
      Bootstrap.init();
    }
    
    @Override
    public final Object invoke(final Object term) {
      APDAttribute attribute = ((APDRiskTerm) term)==null?null:((APDRiskTerm) term).getAttribute();
      // A term with no attribute checks the key list for null.
      return APDFieldType.TF_TERMTYPES.getTypeKeys().contains(attribute==null?null:attribute.getType());
    }
  }
  
  private static IType riskClauseType() {
    return TypeSystem.getByFullName("entity.APDRiskClause", "_default_");
  }
  
  private static IType clauseTermType() {
    return TypeSystem.getByFullName("entity.APDRiskTerm", "_default_");
  }
  
  private static IType ancestorRiskTermType() {
    return TypeSystem.getByFullName("entity.APDRiskTerm", "_default_");
  }
  
  private static IType coveredRiskTermType() {
    return TypeSystem.getByFullName("entity.APDRiskTerm", "_default_");
  }
  
  /**
   * Excludes this clause's own terms. It collects matching terms from the sibling clauses first,
   * then from every clause of each ancestor coverable, nearest first. For example, a coverable C
   * with parent P and grandparent R yields C's sibling terms, then P's terms, then R's.
   */
  public static APDRiskTerm[] getCovTermRuleCandidates(final APDRiskClause $this) {
    ArrayList fields = new ArrayList();
    ITypeFilter termTypesFilter = APDFieldType.TF_TERMTYPES;
    // The type-key list is read once and shared with both term filters through this one-element
    // array.
    final List[] apdFieldTermTypes = new List[]{termTypesFilter==null?null:termTypesFilter.getTypeKeys()};
    APDRiskCoverable riskCoverable = $this==null?null:$this.getRiskCoverable();
    // The coverable's clauses other than this one; a null coverable passes a null array to where.
    APDRiskClause[] siblingRiskClauses = (APDRiskClause[])CoreArrayEnhancement.where((riskCoverable==null?null:riskCoverable.getRiskClauses()), new LazyTypeResolver(APDRiskClauseEnhancement::riskClauseType), new APDRiskClauseEnhancement.SiblingClauseFilter($this));
    // Terms of the other clauses on the same coverable
    ArrayList siblingTerms = new ArrayList();
    if (siblingRiskClauses != null) {
      for (APDRiskClause clause : siblingRiskClauses) {
        siblingTerms.addAll(AbstractMemberExpansionTransformer.arrayToCollection(clause==null?null:clause.getRiskTerms()));
      }
    }
    fields.addAll(CoreArrayEnhancement.toList(((APDRiskTerm[])CoreArrayEnhancement.where((APDRiskTerm[])AbstractMemberExpansionTransformer.listToArray(siblingTerms, APDRiskTerm.class), new LazyTypeResolver(APDRiskClauseEnhancement::clauseTermType), new APDRiskClauseEnhancement.CovTermTypeFilter($this, apdFieldTermTypes)))));
    // Terms of all clauses on every ancestor coverable
    APDRiskCoverable currentRiskCoverable = riskCoverable==null?null:riskCoverable.getParent();
    // Walks up through getParent until it returns null. A coverable with no parent adds nothing
    // here.
    while (currentRiskCoverable!=null) {
      APDRiskClause[] ancestorClauses = currentRiskCoverable==null?null:currentRiskCoverable.getRiskClauses();
      ArrayList ancestorTerms = new ArrayList();
      if (ancestorClauses != null) {
        for (APDRiskClause clause : ancestorClauses) {
          ancestorTerms.addAll(AbstractMemberExpansionTransformer.arrayToCollection(clause==null?null:clause.getRiskTerms()));
        }
      }
      fields.addAll(CoreArrayEnhancement.toList(((APDRiskTerm[])CoreArrayEnhancement.where((APDRiskTerm[])AbstractMemberExpansionTransformer.listToArray(ancestorTerms, APDRiskTerm.class), new LazyTypeResolver(APDRiskClauseEnhancement::ancestorRiskTermType), new APDRiskClauseEnhancement.AncestorTermTypeFilter($this, apdFieldTermTypes)))));
      currentRiskCoverable = currentRiskCoverable==null?null:currentRiskCoverable.getParent();
    }
    return (APDRiskTerm[])CoreIterableEnhancement.toTypedArray(fields, new LazyTypeResolver(APDRiskClauseEnhancement::coveredRiskTermType));
  }
  
  /**
   * Keeps clauses that are neither the same reference as nor equal to the captured clause. A null
   * clause is kept when the captured clause is non-null; when both are null, it is dropped.
   */
  public static class SiblingClauseFilter extends Function1 {
    private final APDRiskClause riskClause;
    static {
      Bootstrap.init();
    }
    
    public SiblingClauseFilter(final APDRiskClause value) {
      riskClause = value;
    }
    
    @Override
    public final Object invoke(final Object clauseObject) {
      APDRiskClause clause = (APDRiskClause) clauseObject;
      return clause != riskClause && (clause == null || riskClause == null || !((Object) clause).equals(riskClause));
    }
  }
  
  /**
   * Keeps sibling terms whose attribute type appears in the shared type-key list.
   */
  public static class CovTermTypeFilter extends Function1 {
    private final List[] apdFieldTermTypes;
    static {
      Bootstrap.init();
    }
    
    public CovTermTypeFilter(final APDRiskClause riskClause, final List[] value) {
      apdFieldTermTypes = value;
    }
    
    @Override
    public final Object invoke(final Object term) {
      APDAttribute attribute = ((APDRiskTerm) term)==null?null:((APDRiskTerm) term).getAttribute();
      return apdFieldTermTypes[0].contains(attribute==null?null:attribute.getType());
    }
  }
  
  /**
   * Same type-key test as CovTermTypeFilter, applied to the terms of ancestor coverables.
   */
  public static class AncestorTermTypeFilter extends Function1 {
    private final List[] apdFieldTermTypes;
    static {
      Bootstrap.init();
    }
    
    public AncestorTermTypeFilter(final APDRiskClause riskClause, final List[] value) {
      apdFieldTermTypes = value;
    }
    
    @Override
    public final Object invoke(final Object term) {
      APDAttribute attribute = ((APDRiskTerm) term)==null?null:((APDRiskTerm) term).getAttribute();
      return apdFieldTermTypes[0].contains(attribute==null?null:attribute.getType());
    }
  }
}
