package gw.apd.model;

import entity.APDAttribute;
import entity.APDClause;
import entity.APDClauseCategory;
import entity.APDCondition;
import entity.APDCoreAttribute;
import entity.APDCoverable;
import entity.APDExclusion;
import entity.APDField;
import entity.APDTerm;
import gw.api.database.GWISimpleQueryBuilderCoreEnhancement;
import gw.api.database.GWQueryCoreEnhancement;
import gw.api.database.Query;
import gw.api.database.Relop;
import gw.internal.gosu.ir.transform.expression.AbstractMemberExpansionTransformer;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.function.Function1;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;
import gw.pl.persistence.core.Bundle;
import gw.pl.persistence.core.Key;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import manifold.internal.runtime.Bootstrap;
import typekey.APDFieldType;

/**
 * Static helpers whose first argument is the coverable being extended. Most calls guard against a
 * null coverable instead of throwing.
 */
@SuppressWarnings("all")
public class APDCoverableEnhancement {
  /**
   * Get the unique library categories for all attached conditions and exclusions.
   */
  public static APDClauseCategory[] getConditionAndExclusionLibraryCategories(final APDCoverable coverable) {
    // A null coverable gives an empty category array rather than null, so the union below always
    // has two arrays to work with.
    APDCondition[] conditions = (coverable == null? (APDCondition[]) null: getConditions(coverable));
    APDClauseCategory[] conditionCategories;
    if (conditions == null) {
      conditionCategories = new APDClauseCategory[0];
    } else {
      conditionCategories = new APDClauseCategory[conditions.length];
      for (int i = 0; i < conditions.length; i++) {
        // A null condition adds a null category, which can then appear once in the result.
        conditionCategories[i] = (conditions[i] == null? (APDClauseCategory) null: conditions[i].getClauseCategory());
      }
    }
    LazyTypeResolver typeDef0 = new LazyTypeResolver(APDCoverableEnhancement::itype$25);
    APDExclusion[] exclusions = (coverable == null? (APDExclusion[]) null: getExclusions(coverable));
    APDClauseCategory[] exclusionCategories;
    if (exclusions == null) {
      exclusionCategories = new APDClauseCategory[0];
    } else {
      exclusionCategories = new APDClauseCategory[exclusions.length];
      for (int i = 0; i < exclusions.length; i++) {
        exclusionCategories[i] = (exclusions[i] == null? (APDClauseCategory) null: exclusions[i].getClauseCategory());
      }
    }
    LazyTypeResolver typeDef1 = new LazyTypeResolver(APDCoverableEnhancement::itype$26);
    // The union removes duplicates, so a category used by both a condition and an exclusion is
    // returned once. Order in the result follows the set, not the input arrays.
    Set categories = CoreArrayEnhancement.union(conditionCategories, typeDef0, exclusionCategories);
    return (APDClauseCategory[]) CoreIterableEnhancement.toTypedArray(categories, typeDef1);
  }
  
  /**
   * Type lookups by full name, resolved lazily when first needed. Several return the same type
   * because each call site gets its own helper.
   */
  static private IType itype$27() {
    return TypeSystem.getByFullName("entity.KeyableBean", "_default_");
  }
  
  static private IType itype$28() {
    return TypeSystem.getByFullName("entity.APDCoverable", "_default_");
  }
  
  static private IType itype$29() {
    return TypeSystem.getByFullName("entity.APDCoverable", "_default_");
  }
  
  static private IType itype$30() {
    return TypeSystem.getByFullName("entity.KeyableBean", "_default_");
  }
  
  static private IType itype$31() {
    return TypeSystem.getByFullName("entity.APDCoverable", "_default_");
  }
  
  static private IType itype$32() {
    return TypeSystem.getByFullName("entity.APDCoverable", "_default_");
  }
  
  static private IType itype$33() {
    return TypeSystem.getByFullName("entity.KeyableBean", "_default_");
  }
  
  static private IType itype$34() {
    return TypeSystem.getByFullName("entity.APDCoverable", "_default_");
  }
  
  static private IType itype$35() {
    return TypeSystem.getByFullName("entity.APDCoverable", "_default_");
  }
  
  /**
   * Get all coverables which are a child of this coverable.   Doesnt get grandchildren, just children<p/>
   * Children updated or inserted in the bundle are taken from the bundle; the rest are queried,
   * leaving out those already found and those removed from the bundle.
   */
  public static APDCoverable[] getChildCoverables(final APDCoverable coverable) {
    // The order matters here. The bundle's updated and inserted children are collected first, so
    // their IDs can be kept out of the database query below.
    Bundle bundle = (coverable == null? (gw.pl.persistence.core.Bundle) null: coverable.getBundle());
    // Updated beans carry their unsaved state, including a changed Parent. This is why they are
    // matched in memory and not through the query.
    Collection changed = (bundle == null? (Collection) null: bundle.getUpdatedBeans());
    LazyTypeResolver typeDef2 = new LazyTypeResolver(APDCoverableEnhancement::itype$27);
    LazyTypeResolver typeDef3 = new LazyTypeResolver(APDCoverableEnhancement::itype$28);
    IType type1 = TypeSystem.getByFullName("entity.APDCoverable", "_default_");
    List modifiedChildren = CoreIterableEnhancement.where(
        CoreIterableEnhancement.whereTypeIs(changed, typeDef2, typeDef3, type1),
        new UpdatedChildFilter(coverable));
    Set children = CoreIterableEnhancement.toSet(modifiedChildren,
        new LazyTypeResolver(APDCoverableEnhancement::itype$29));
    // Inserted children have no database row yet, so the query could never return them.
    changed = (bundle == null? (Collection) null: bundle.getInsertedBeans());
    LazyTypeResolver typeDef4 = new LazyTypeResolver(APDCoverableEnhancement::itype$30);
    LazyTypeResolver typeDef5 = new LazyTypeResolver(APDCoverableEnhancement::itype$31);
    IType type2 = TypeSystem.getByFullName("entity.APDCoverable", "_default_");
    List insertedChildren = CoreIterableEnhancement.where(
        CoreIterableEnhancement.whereTypeIs(changed, typeDef4, typeDef5, type2),
        new InsertedChildFilter(coverable));
    children.addAll(insertedChildren);
    Query q = GWQueryCoreEnhancement.make(new LazyTypeResolver(APDCoverableEnhancement::itype$32),
        TypeSystem.getByFullName("entity.APDCoverable", "_default_"));
    GWISimpleQueryBuilderCoreEnhancement.compare(q,
        new PropertyReference(TypeSystem.getByFullName("entity.APDCoverable", "_default_"), "Parent"),
        Relop.Equals, coverable);
    // Rows whose IDs are already in the set are skipped by the query. Otherwise the stored row
    // would appear beside, or in place of, the edited bundle version.
    Key[] childIds = new Key[children.size()];
    int i = 0;
    for (Object child : children) {
      childIds[i++] = ((APDCoverable) child == null)? (Key) null: ((APDCoverable) child).getID();
    }
    GWISimpleQueryBuilderCoreEnhancement.compareNotIn(q,
        new PropertyReference(TypeSystem.getByFullName("entity.APDCoverable", "_default_"), "ID"), childIds);
    // Children deleted in this bundle still exist in the database until commit. Excluding their
    // IDs keeps them out of the result.
    changed = (bundle == null? (Collection) null: bundle.getRemovedBeans());
    List removedChildren = CoreIterableEnhancement.whereTypeIs(changed,
        new LazyTypeResolver(APDCoverableEnhancement::itype$33),
        new LazyTypeResolver(APDCoverableEnhancement::itype$34),
        TypeSystem.getByFullName("entity.APDCoverable", "_default_"));
    Key[] removedIds = new Key[removedChildren.size()];
    i = 0;
    for (Object removed : removedChildren) {
      removedIds[i++] = ((APDCoverable) removed == null)? (Key) null: ((APDCoverable) removed).getID();
    }
    GWISimpleQueryBuilderCoreEnhancement.compareNotIn(q,
        new PropertyReference(TypeSystem.getByFullName("entity.APDCoverable", "_default_"), "ID"), removedIds);
    for (Object child : q.select()) {
      // Each queried child is added to the coverable's bundle, and the instance returned by the
      // add call is the one kept. This puts every child in the same bundle as the bundle-sourced
      // children.
      final APDCoverable temp = (APDCoverable) bundle.add((APDCoverable) child);
      children.add(temp);
    }
    return ((APDCoverable[])CoreIterableEnhancement.toTypedArray(children, new LazyTypeResolver(APDCoverableEnhancement::itype$35)));
  }
  
  @SuppressWarnings("all")
  static public class UpdatedChildFilter extends Function1 {
    static {
      // Initializes the runtime before this filter class is first used.
      Bootstrap.init();
    }
    
    private APDCoverable coverable;
    
    public UpdatedChildFilter(final APDCoverable coverable) {
      this.coverable = coverable;
    }
    
    public final Object invoke(Object arg) {
      APDCoverable cbl = (APDCoverable)arg;
      APDCoverable parent = (cbl == null? (APDCoverable) null: cbl.getParent());
      return parent == this.coverable
        ||( parent != null && this.coverable != null && parent.equals(this.coverable)
      );
    }
  }
  
  @SuppressWarnings("all")
  static public class InsertedChildFilter extends Function1 {
    static {
      Bootstrap.init();
    }
    
    private APDCoverable coverable;
    
    public InsertedChildFilter(final APDCoverable coverable) {
      this.coverable = coverable;
    }
    
    public final Object invoke(Object arg) {
      APDCoverable cbl = (APDCoverable)arg;
      APDCoverable parent = (cbl == null? (APDCoverable) null: cbl.getParent());
      return parent == this.coverable
        ||( parent != null && this.coverable != null && parent.equals(this.coverable)
      );
    }
  }
  
  static private IType itype$36() {
    return TypeSystem.getByFullName("entity.APDField", "_default_");
  }
  
  static private IType itype$37() {
    return TypeSystem.getByFullName("entity.APDCoreAttribute", "_default_");
  }
  
  static private IType itype$38() {
    return TypeSystem.getByFullName("entity.APDAttribute", "_default_");
  }
  
  /**
   * get list of variables which can be used as a Rule Criteria
   */
  public static APDAttribute[] getRuleCandidates(final APDCoverable coverable) {
    // Own fields come first, then own core attributes, then each ancestor's candidates, so the
    // nearest coverable's attributes lead the list. Duplicates are not removed.
    List candidateFields = new ArrayList();
    LazyTypeResolver typeDef6 = new LazyTypeResolver(APDCoverableEnhancement::itype$36);
    APDField[] fields = (APDField[]) CoreArrayEnhancement.where((coverable == null? (entity.APDField[]) null: coverable.getFields()), 
                    typeDef6, 
                    new TermTypeFieldFilter(coverable));
    candidateFields.addAll(CoreArrayEnhancement.toList(fields));
    LazyTypeResolver typeDef7 = new LazyTypeResolver(APDCoverableEnhancement::itype$37);
    APDCoreAttribute[] coreFields = (APDCoreAttribute[]) CoreArrayEnhancement.where((coverable == null? (entity.APDCoreAttribute[]) null: coverable.getCoreFields()), 
                    					typeDef7, 
                    					new TermTypeCoreAttributeFilter(coverable));
    candidateFields.addAll(CoreArrayEnhancement.toList(coreFields));
    if ((coverable == null? (entity.APDCoverable) null: coverable.getParent()) != null) {
      APDCoverable parent = coverable.getParent();
      // Recursion climbs one parent per call until a coverable with no parent is reached.
      APDAttribute[] parentFields = (parent == null? (entity.APDAttribute[]) null: getRuleCandidates(parent));
      candidateFields.addAll(CoreArrayEnhancement.toList(parentFields));
    }
    LazyTypeResolver typeDef8 = new LazyTypeResolver(APDCoverableEnhancement::itype$38);
    return ((APDAttribute[])CoreIterableEnhancement.toTypedArray(candidateFields, typeDef8));
  }
  
  @SuppressWarnings("all")
  static public class TermTypeFieldFilter extends Function1 {
    static {
      Bootstrap.init();
    }
    
    private APDCoverable coverable;
    
    public TermTypeFieldFilter(final APDCoverable coverable) {
      this.coverable = coverable;
    }
    
    public final Object invoke(Object arg) {
      APDField f = (APDField)arg;
      // Fields pass when their type is one of the term types, or when they are a
      // location-and-jurisdiction attribute of any type. Core attributes below use only the type
      // test.
      return (APDFieldType.TF_TERMTYPES.getTypeKeys().contains((f == null? (APDFieldType) null: f.getType()))||((f == null)?false:APDAttributeEnhancement.isIsLocationAndJurisdiction(f)));
    }
  }
  
  @SuppressWarnings("all")
  static public class TermTypeCoreAttributeFilter extends Function1 {
    static {
      Bootstrap.init();
    }
    
    private APDCoverable coverable;
    
    public TermTypeCoreAttributeFilter(final APDCoverable coverable) {
      this.coverable = coverable;
    }
    
    public final Object invoke(Object arg) {
      APDCoreAttribute f = (APDCoreAttribute)arg;
      return (APDFieldType.TF_TERMTYPES.getTypeKeys().contains((f == null? (APDFieldType) null: f.getType()))
      );
    }
  }
  
  static private IType itype$39() {
    return TypeSystem.getByFullName("entity.APDTerm", "_default_");
  }
  
  static private IType itype$40() {
    return TypeSystem.getByFullName("entity.APDTerm", "_default_");
  }
  
  static private IType itype$41() {
    return TypeSystem.getByFullName("entity.APDClause", "_default_");
  }
  
  /**
   * get terms which can be used in rule criteria
   */
  public static APDTerm[] getCovTermRuleCandidates(final APDCoverable coverable) {
    List candidateTerms = new ArrayList();
    // The walk starts at the parent, so terms of the coverable's own clauses are never included.
    // Only ancestors contribute, nearest first.
    APDCoverable current = (coverable == null? (entity.APDCoverable) null: coverable.getParent());
    while (current != null) {
      APDClause[] clauses = (current == null? (entity.APDClause[]) null: current.getClauses());
      List terms = new ArrayList();
      if (clauses != null) {
        for (APDClause clause : clauses) {
          // Only standard terms of each clause are gathered. A null clause adds nothing.
          terms.addAll(AbstractMemberExpansionTransformer.arrayToCollection(
              (clause == null? (APDTerm[]) null: APDClauseEnhancement.getStandardTerms(clause))));
        }
      }
      APDTerm[] termArray = (APDTerm[]) AbstractMemberExpansionTransformer.listToArray(terms, APDTerm.class);
      LazyTypeResolver typeDef9 = new LazyTypeResolver(APDCoverableEnhancement::itype$39);
      // The filter keeps only terms whose type is among the term types. A term with a null type is
      // kept only if that set contains null.
      APDTerm[] moreCandidateTerms = (APDTerm[]) CoreArrayEnhancement.where(termArray, typeDef9, 
                              new TermTypeTermFilter(coverable));
      candidateTerms.addAll(CoreArrayEnhancement.toList(moreCandidateTerms));
      current = (current == null? (entity.APDCoverable) null: current.getParent());
    }
    LazyTypeResolver typeDef10 = new LazyTypeResolver(APDCoverableEnhancement::itype$40);
    return ((APDTerm[])CoreIterableEnhancement.toTypedArray(candidateTerms, typeDef10));
  }
  
  @SuppressWarnings("all")
  static public class TermTypeTermFilter extends Function1 {
    static {
      Bootstrap.init();
    }
    
    private APDCoverable coverable;
    
    public TermTypeTermFilter(final APDCoverable coverable) {
      this.coverable = coverable;
    }
    
    public final Object invoke(Object arg) {
      APDTerm term = (APDTerm)arg;
      return APDFieldType.TF_TERMTYPES.getTypeKeys().
    		contains((term == null? (APDFieldType) null: term.getType()));
    }
  }
  
  /**
   * get Clauses which can be used in rule criteria - those attached to this coverable and its ancestors
   */
  public static APDClause[] getClauseRuleCandidates(final APDCoverable coverable) {
    List candidateClauses = new ArrayList();
    // Unlike the term candidates, this includes the coverable's own clauses, followed by those of
    // each ancestor in turn.
    APDClause[] currentCls = ((coverable == null? (entity.APDClause[]) null: coverable.getClauses()));
    candidateClauses.addAll(CoreArrayEnhancement.toList(currentCls));
    if ((coverable == null? (APDCoverable) null: coverable.getParent()) != null) {
      APDCoverable parent = coverable.getParent();
      APDClause[] parentFields = (parent == null? (entity.APDClause[]) null: getClauseRuleCandidates(parent));
      candidateClauses.addAll(CoreArrayEnhancement.toList(parentFields));
    }
    LazyTypeResolver typeDef11 = new LazyTypeResolver(APDCoverableEnhancement::itype$41);
    return ((APDClause[])CoreIterableEnhancement.toTypedArray(candidateClauses, typeDef11));
  }
}
