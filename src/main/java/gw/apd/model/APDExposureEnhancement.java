/*
 * Static helpers that manage an APD exposure definition and the risk-level copies built from it on
 * a risk coverable. Fields are kept in a 1-based sequence with no gaps: createAndAddField appends
 * at count + 1, and removeField shifts later fields down. The toggle methods add or drop the
 * jurisdiction-location and exposure-party fields according to the exposure's risk location or
 * exposure type. buildRiskExposure creates a risk exposure, links it, then copies every field onto
 * it in sequence order; the remove methods undo this by detaching risk-level fields and risk
 * exposures before deleting the definition item. Each filter or action passed to the collection
 * helpers is a small nested function class that receives the values it needs through its
 * constructor, often as one-element arrays.
 */
package gw.apd.model;

public class APDExposureEnhancement {
  static {
    manifold.internal.runtime.Bootstrap.init();
  }

  /**
   * Resolves the exposure-field entity type by full name; passed through a LazyTypeResolver so the
   * type is looked up only when a collection helper needs the element type of the array it builds.
   */
  private static gw.lang.reflect.IType exposureFieldType() {
    return gw.lang.reflect.TypeSystem.getByFullName("entity.APDExposureField", "_default_");
  }

  /**
   * True when at least one field has its split-by-rating-periods flag set; a null Boolean from
   * hasMatch is read as false.
   */
  public static boolean isHasSplittableFields(entity.APDExposure thiz) {
    java.lang.Boolean matched = gw.lang.enhancements.CoreArrayEnhancement.hasMatch(thiz.getFields(), new gw.lang.reflect.LazyTypeResolver(gw.apd.model.APDExposureEnhancement::exposureFieldType), new gw.apd.model.APDExposureEnhancement.SplittableField());
    return matched == null ? false : matched.booleanValue();
  }

  private static gw.lang.reflect.IType attributeType() {
    return gw.lang.reflect.TypeSystem.getByFullName("entity.APDAttribute", "_default_");
  }

  /**
   * Predicate for isHasSplittableFields: yields a field's split-by-rating-periods flag, or null
   * for a null field.
   */
  public final static class SplittableField extends gw.lang.function.Function1 {
    static {
      manifold.internal.runtime.Bootstrap.init();
    }

    public SplittableField() {
      super();
    }

    @java.lang.Override
    public final Object invoke(Object f) {
      entity.APDExposureField field = (entity.APDExposureField) f;
      return field == null ? null : field.isSplitByRatingPeriods();
    }
  }

  /**
   * Gathers candidate attributes for rules: first this exposure's own qualifying fields, then the
   * candidates the parent coverable reports, so the exposure's fields come first in the returned
   * array.
   */
  public static entity.APDAttribute[] getRuleCandidates(entity.APDExposure thiz) {
    java.util.ArrayList<entity.APDAttribute> attributes = new java.util.ArrayList<entity.APDAttribute>();
    (attributes).addAll(gw.lang.enhancements.CoreArrayEnhancement.toList((entity.APDExposureField[]) gw.lang.enhancements.CoreArrayEnhancement.where(thiz.getFields(), new gw.lang.reflect.LazyTypeResolver(gw.apd.model.APDExposureEnhancement::exposureFieldType), new gw.apd.model.APDExposureEnhancement.RuleCandidateField())));
    entity.APDCoverable coverable = thiz.getCoverable();
    (attributes).addAll(gw.lang.enhancements.CoreArrayEnhancement.toList(coverable == null ? null : gw.apd.model.APDCoverableEnhancement.getRuleCandidates(coverable)));
    // The list is turned into an array whose element type is the attribute entity, resolved
    // lazily, which is what lets the cast to APDAttribute[] hold.
    return (entity.APDAttribute[]) gw.lang.enhancements.CoreIterableEnhancement.toTypedArray(attributes, new gw.lang.reflect.LazyTypeResolver(gw.apd.model.APDExposureEnhancement::attributeType));
  }

  /**
   * Predicate for getRuleCandidates: a field qualifies if its type is among the type keys of the
   * TF_TERMTYPES filter, or if it is a location-and-jurisdiction attribute; the null check keeps a
   * null field out of the second test.
   */
  public final static class RuleCandidateField extends gw.lang.function.Function1 {
    static {
      manifold.internal.runtime.Bootstrap.init();
    }

    public RuleCandidateField() {
      super();
    }

    @java.lang.Override
    public final java.lang.Object invoke(Object f) {
      entity.APDExposureField field = (entity.APDExposureField) f;
      return typekey.APDFieldType.TF_TERMTYPES.getTypeKeys().contains(field == null ? null : field.getType())
          || (field != null && gw.apd.model.APDAttributeEnhancement.isIsLocationAndJurisdiction(field));
    }
  }

  /**
   * Creates a risk exposure in the coverable's branch, points it at this exposure and registers it
   * with the coverable. buildFields reads the field definitions through the risk exposure's
   * exposure link, so setExposure must come before it. cbl must be non-null, because
   * addToRiskExposures is called on it without a check.
   */
  public static entity.APDRiskExposure buildRiskExposure(entity.APDExposure thiz, entity.APDRiskCoverable cbl) {
    entity.APDRiskExposure exp = new entity.APDRiskExposure(cbl == null ? null : cbl.getBranch());
    exp.setExposure(thiz);
    cbl.addToRiskExposures(exp);
    gw.apd.model.APDExposureEnhancement.buildFields(thiz, exp);
    return exp;
  }

  /**
   * Builds the risk exposure as buildRiskExposure does, then returns the one entry among all
   * versions in its version list, for callers that work with windowed versions.
   */
  public static entity.APDRiskExposure buildRiskExposureWM(entity.APDExposure thiz, entity.APDRiskCoverable cbl) {
    entity.windowed.APDRiskExposureVersionList versions = gw.apd.model.APDExposureEnhancement.buildRiskExposure(thiz, cbl).getVersionList();
    return (entity.APDRiskExposure) gw.lang.enhancements.CoreIterableEnhancement.single(versions == null ? null : versions.getAllVersions());
  }

  /**
   * Creates a field, gives it a public ID allocated from the exposure's product line, and appends
   * it at the end of the sequence.
   */
  public static entity.APDExposureField createAndAddField(entity.APDExposure thiz) {
    entity.APDExposureField f = new entity.APDExposureField();
    entity.APDCoverable coverable = thiz == null ? null : thiz.getCoverable();
    f.setPublicID(gw.apd.model.APDProductLineEnhancement.allocatePublicID(coverable == null ? null : gw.apd.model.APDCoverableEnhancement.getProductLine(coverable)));
    entity.APDExposureField[] fields = thiz == null ? null : thiz.getFields();
    int count = fields == null ? 0 : gw.lang.enhancements.CoreArrayEnhancement.getCount(fields);
    // The sequence is always count + 1: no fields gives 1 and three fields give 4, so the new
    // field goes last in the 1-based order.
    int nextSeq = count == 0 ? 1 : count + 1;
    f.setSequence(nextSeq);
    // The field is attached only after its ID and sequence are set.
    thiz.addToFields(f);
    return f;
  }

  /**
   * Resolve the risk-exposure-field and risk-exposure entity types for the typed lists and arrays
   * built in the three-argument removeField.
   */
  private static gw.lang.reflect.IType riskExposureFieldType() {
    return gw.lang.reflect.TypeSystem.getByFullName("entity.APDRiskExposureField", "_default_");
  }

  private static gw.lang.reflect.IType riskExposureType() {
    return gw.lang.reflect.TypeSystem.getByFullName("entity.APDRiskExposure", "_default_");
  }

  /**
   * Removes a field from the exposure definition after APDAttributeEnhancement.checkIfRemovable
   * has run on it, and renumbers the fields after it. Example: sequences 1, 2, 3, 4 with 2
   * removed; fields 3 and 4 match, are sorted and become 2 and 3, then the removed field is
   * detached, leaving 1, 2, 3.
   */
  public static void removeField(entity.APDExposure thiz, entity.APDExposureField field) {
    gw.apd.model.APDAttributeEnhancement.checkIfRemovable(field);
    // Held in a one-element array so LaterSequenceField can read the deleted sequence; the removed
    // field itself never matches, since its sequence is not greater than itself.
    final Integer[] delSeq = {field.getSequence()};
    // Fields after the removed one move up by one to close the gap.
    entity.APDExposureField[] fields = (entity.APDExposureField[]) gw.lang.enhancements.CoreArrayEnhancement.sortBy((entity.APDExposureField[]) gw.lang.enhancements.CoreArrayEnhancement.where(thiz.getFields(), new gw.lang.reflect.LazyTypeResolver(gw.apd.model.APDExposureEnhancement::exposureFieldType), new gw.apd.model.APDExposureEnhancement.LaterSequenceField(delSeq)), new gw.apd.model.APDExposureEnhancement.FieldSequence(), null);
    // Each matched field drops by one; the removed field keeps its old number until
    // removeFromFields detaches it.
    gw.lang.enhancements.CoreArrayEnhancement.each(fields, new gw.apd.model.APDExposureEnhancement.SequenceDecrement());
    thiz.removeFromFields(field);
  }

  /**
   * Filter for removeField: true only when both the field's sequence and the deleted sequence are
   * non-null and the field's sequence is strictly greater.
   */
  public final static class LaterSequenceField extends gw.lang.function.Function1 {
    final private Integer[] delSeq;
    static {
      manifold.internal.runtime.Bootstrap.init();
    }

    public LaterSequenceField(Integer[] delSeq) {
      super();
      this.delSeq = delSeq;
    }

    @java.lang.Override
    public final java.lang.Object invoke(Object f) {
      entity.APDExposureField field = (entity.APDExposureField) f;
      Integer sequence = field == null ? null : field.getSequence();
      return sequence != null && delSeq[0] != null && sequence.compareTo(delSeq[0]) > 0;
    }
  }

  /**
   * Sort key for removeField: the field's sequence, or null for a null field.
   */
  public final static class FieldSequence extends gw.lang.function.Function1 {
    static {
      manifold.internal.runtime.Bootstrap.init();
    }

    public FieldSequence() {
      super();
    }

    @java.lang.Override
    public final Object invoke(Object f) {
      entity.APDExposureField field = (entity.APDExposureField) f;
      return field == null ? null : field.getSequence();
    }
  }

  /**
   * Action for removeField that lowers a field's sequence by one; the Integer is unboxed, so the
   * field's sequence must be set.
   */
  public final static class SequenceDecrement extends gw.lang.function.Procedure1 {
    static {
      manifold.internal.runtime.Bootstrap.init();
    }

    @java.lang.Override
    public final void invoke(Object f) {
      ((entity.APDExposureField) f).setSequence(((entity.APDExposureField) f).getSequence() - 1);
    }
  }

  /**
   * Removes a field together with its copies on risk exposures. The coverable's risk exposures
   * built from this exposure are found, their Fields arrays are loaded through APDContentBridge,
   * and every risk field whose attribute is the removed field is dropped from its risk exposure.
   * Only then does the two-argument removeField renumber and detach the definition field.
   */
  public static void removeField(entity.APDExposure thiz, entity.APDExposureField field, entity.APDRiskCoverable riskCoverable) {
    // Held in a one-element array so FieldAttributeMatch compares against the same field that is
    // removed at the end.
    final entity.APDExposureField[] removed = {field};
    entity.APDRiskExposure[] riskExposures = riskCoverable == null ? null : riskCoverable.getRiskExposures();
    entity.APDRiskExposure[] matching = (entity.APDRiskExposure[]) gw.lang.enhancements.CoreArrayEnhancement.where(riskExposures, new gw.lang.reflect.LazyTypeResolver(gw.apd.model.APDExposureEnhancement::riskExposureType), new gw.apd.model.APDExposureEnhancement.MatchesExposureInRemoveField(thiz));
    java.util.List riskFields = gw.apd.model.APDContentBridge.loadArrays(new gw.lang.reflect.LazyTypeResolver(gw.apd.model.APDExposureEnhancement::riskExposureFieldType), gw.lang.enhancements.CoreArrayEnhancement.toList(matching), new gw.lang.reflect.features.PropertyReference<entity.KeyableBean, Object>(gw.lang.reflect.TypeSystem.getByFullName("entity.APDRiskExposure", "_default_"), "Fields"));
    gw.lang.enhancements.CoreIterableEnhancement.each(gw.lang.enhancements.CoreIterableEnhancement.where(riskFields, new gw.apd.model.APDExposureEnhancement.FieldAttributeMatch(removed)), new gw.apd.model.APDExposureEnhancement.RemoveRiskExposureField());
    gw.apd.model.APDExposureEnhancement.removeField(thiz, removed[0]);
  }

  /**
   * Filter for the three-argument removeField: keeps a risk exposure only when its exposure equals
   * the captured one; a null risk exposure yields null, which does not match a non-null exposure.
   */
  public final static class MatchesExposureInRemoveField extends gw.lang.function.Function1 {
    final private entity.APDExposure thiz;
    static {
      manifold.internal.runtime.Bootstrap.init();
    }

    public MatchesExposureInRemoveField(entity.APDExposure thiz) {
      super();
      this.thiz = thiz;
    }

    @java.lang.Override
    public final java.lang.Object invoke(Object re) {
      entity.APDRiskExposure riskExposure = (entity.APDRiskExposure) re;
      return java.util.Objects.equals(riskExposure == null ? null : riskExposure.getExposure(), thiz);
    }
  }

  /**
   * Filter: a risk field matches when its attribute equals the field in the captured array's first
   * slot.
   */
  public final static class FieldAttributeMatch extends gw.lang.function.Function1 {
    final private entity.APDExposureField[] field;
    static {
      manifold.internal.runtime.Bootstrap.init();
    }

    public FieldAttributeMatch(entity.APDExposureField[] field) {
      super();
      this.field = field;
    }

    @java.lang.Override
    public final java.lang.Object invoke(Object rf) {
      entity.APDRiskExposureField riskField = (entity.APDRiskExposureField) rf;
      return java.util.Objects.equals(riskField == null ? null : riskField.getAttribute(), field[0]);
    }
  }

  /**
   * Action: removes a risk field from the risk exposure it belongs to, found through the field's
   * own link rather than a captured value.
   */
  public final static class RemoveRiskExposureField extends gw.lang.function.Procedure1 {
    static {
      manifold.internal.runtime.Bootstrap.init();
    }

    @java.lang.Override
    public final void invoke(Object rf) {
      (((entity.APDRiskExposureField) rf).getRiskExposure()).removeFromFields(((entity.APDRiskExposureField) rf));
    }
  }

  /**
   * Keeps the jurisdiction-location field in step with the risk location: REFLOCATION adds a new
   * one, and any other value removes the first field flagged as jurisdiction. Calling it twice
   * with REFLOCATION adds two fields, since the add branch does not look for an existing one.
   */
  public static void toggleJurisdictionLocation(entity.APDExposure thiz) {
    if (java.util.Objects.equals(thiz.getRiskLocation(), typekey.APDRiskLocationType.TC_REFLOCATION)) {
      gw.apd.model.APDExposureEnhancement.createAndAddJurisdictionLocation(thiz);
    } else {
      gw.apd.model.APDExposureEnhancement.removeJurisdictionLocation(thiz);
    }
  }

  /**
   * Appends a field through createAndAddField, so it gets a public ID and the last sequence, then
   * marks it as a location-type jurisdiction field.
   */
  public static entity.APDExposureField createAndAddJurisdictionLocation(entity.APDExposure thiz) {
    entity.APDExposureField f = gw.apd.model.APDExposureEnhancement.createAndAddField(thiz);
    f.setType(typekey.APDFieldType.TC_LOCATION);
    f.setJurisdiction(true);
    return f;
  }

  /**
   * Removes only the first field flagged as jurisdiction; if no field is flagged, nothing changes.
   */
  public static void removeJurisdictionLocation(entity.APDExposure thiz) {
    entity.APDExposureField f = (entity.APDExposureField) gw.lang.enhancements.CoreArrayEnhancement.firstWhere(thiz.getFields(), new gw.apd.model.APDExposureEnhancement.JurisdictionField());
    if ((f) != null) {
      gw.apd.model.APDExposureEnhancement.removeField(thiz, f);
    }
  }

  /**
   * Predicate: a field's jurisdiction flag, with a null field or null flag counted as false.
   */
  public final static class JurisdictionField extends gw.lang.function.Function1 {
    static {
      manifold.internal.runtime.Bootstrap.init();
    }

    public JurisdictionField() {
      super();
    }

    @java.lang.Override
    public final java.lang.Object invoke(Object f) {
      entity.APDExposureField field = (entity.APDExposureField) f;
      java.lang.Boolean jurisdiction = field == null ? null : field.isJurisdiction();
      return jurisdiction == null ? false : jurisdiction.booleanValue();
    }
  }

  /**
   * Same pattern for the exposure-party field: a CONTACT exposure type adds one party field, and
   * any other type removes the first field flagged as exposure party.
   */
  public static void toggleExposureParty(entity.APDExposure thiz) {
    if (java.util.Objects.equals(thiz.getExposureType(), typekey.APDExposureType.TC_CONTACT)) {
      gw.apd.model.APDExposureEnhancement.createAndAddExposureParty(thiz);
    } else {
      gw.apd.model.APDExposureEnhancement.removeExposureParty(thiz);
    }
  }

  /**
   * Appended like any other field, then typed PARTY and flagged as the exposure party so
   * removeExposureParty can find it.
   */
  public static entity.APDExposureField createAndAddExposureParty(entity.APDExposure thiz) {
    entity.APDExposureField f = gw.apd.model.APDExposureEnhancement.createAndAddField(thiz);
    f.setType(typekey.APDFieldType.TC_PARTY);
    f.setExposureParty(true);
    return f;
  }

  public static void removeExposureParty(entity.APDExposure thiz) {
    entity.APDExposureField f = (entity.APDExposureField) gw.lang.enhancements.CoreArrayEnhancement.firstWhere(thiz.getFields(), new gw.apd.model.APDExposureEnhancement.ExposurePartyField());
    if ((f) != null) {
      gw.apd.model.APDExposureEnhancement.removeField(thiz, f);
    }
  }

  /**
   * Predicate: a field's exposure-party flag, with a null field or null flag counted as false.
   */
  public final static class ExposurePartyField extends gw.lang.function.Function1 {
    static {
      manifold.internal.runtime.Bootstrap.init();
    }

    public ExposurePartyField() {
      super();
    }

    @java.lang.Override
    public final java.lang.Object invoke(Object f) {
      entity.APDExposureField field = (entity.APDExposureField) f;
      java.lang.Boolean exposureParty = field == null ? null : field.isExposureParty();
      return exposureParty == null ? false : exposureParty.booleanValue();
    }
  }

  /**
   * Same entity type as riskExposureType; resolved for the RiskExposures lists loaded in
   * removeExposure.
   */
  private static gw.lang.reflect.IType riskExposureTypeForExposure() {
    return gw.lang.reflect.TypeSystem.getByFullName("entity.APDRiskExposure", "_default_");
  }

  /**
   * Copies the field definitions onto the risk exposure in ascending sequence order, calling
   * APDExposureFieldEnhancement.buildField for each. The definitions come from the risk exposure's
   * own exposure link, so that link must be set first, as buildRiskExposure does.
   */
  public static void buildFields(entity.APDExposure thiz, entity.APDRiskExposure exposure) {
    final entity.APDRiskExposure[] exp = {exposure};
    entity.APDExposure owner = exp[0] == null ? null : exp[0].getExposure();
    // orderBy receives the field element type, an Integer key type and FieldSequenceKey, so it can
    // both order by sequence and type the result.
    gw.lang.enhancements.CoreIterableEnhancement.each(gw.lang.enhancements.CoreArrayEnhancement.orderBy(owner == null ? null : owner.getFields(), new gw.lang.reflect.LazyTypeResolver(gw.apd.model.APDExposureEnhancement::exposureFieldType), gw.lang.reflect.ClassLazyTypeResolver.Integer, new gw.apd.model.APDExposureEnhancement.FieldSequenceKey(), null), new gw.apd.model.APDExposureEnhancement.BuildField(exp));
  }

  public final static class FieldSequenceKey extends gw.lang.function.Function1 {
    static {
      manifold.internal.runtime.Bootstrap.init();
    }

    public FieldSequenceKey() {
      super();
    }

    @java.lang.Override
    public final java.lang.Object invoke(Object f) {
      entity.APDExposureField field = (entity.APDExposureField) f;
      return field == null ? null : field.getSequence();
    }
  }

  /**
   * Action that builds one field onto the risk exposure held in the captured one-element array.
   */
  public final static class BuildField extends gw.lang.function.Procedure1 {
    final private entity.APDRiskExposure[] exp;
    static {
      manifold.internal.runtime.Bootstrap.init();
    }

    public BuildField(entity.APDRiskExposure[] exp) {
      super();
      this.exp = exp;
    }

    @java.lang.Override
    public final void invoke(Object f) {
      gw.apd.model.APDExposureFieldEnhancement.buildField(((entity.APDExposureField) f), exp[0]);
    }
  }

  /**
   * Gives the risk coverable one new pricing row per cost definition of its coverable, each
   * created in the same branch and linked to that definition; calling it again adds another full
   * set.
   */
  public static void buildPricing(entity.APDExposure thiz, entity.APDRiskCoverable coverable) {
    final entity.APDRiskCoverable[] cbl = {coverable};
    entity.APDCoverable definitionOwner = cbl[0] == null ? null : cbl[0].getCoverable();
    gw.lang.enhancements.CoreArrayEnhancement.each(definitionOwner == null ? null : definitionOwner.getCostDefinitions(), new gw.apd.model.APDExposureEnhancement.CostPricing(cbl));
  }

  public final static class CostPricing extends gw.lang.function.Procedure1 {
    final private entity.APDRiskCoverable[] cbl;
    static {
      manifold.internal.runtime.Bootstrap.init();
    }

    public CostPricing(entity.APDRiskCoverable[] cbl) {
      super();
      this.cbl = cbl;
    }

    @java.lang.Override
    public final void invoke(Object cd) {
      entity.APDRiskPricing pricing = new entity.APDRiskPricing(cbl[0] == null ? null : cbl[0].getBranch());
      // Each definition is cast to APDRiskCostDefinition, so the coverable's cost definitions must
      // be of that type.
      pricing.setCostDefinition(((entity.APDRiskCostDefinition) cd));
      cbl[0].addToCostPricing(pricing);
    }
  }

  /**
   * Deletes an exposure definition after tearing down every risk exposure built from it across all
   * risk coverables of the manual policy line. Each such risk exposure first loses all its fields
   * and is then removed from its coverable; the definition itself is removed last.
   */
  public static void removeExposure(entity.APDExposure thiz, entity.APDRiskCoverable cbl) {
    entity.APDManualPolicyLine line = cbl == null ? null : cbl.getManualPolicyLine();
    gw.lang.enhancements.CoreIterableEnhancement.each(gw.lang.enhancements.CoreIterableEnhancement.where(gw.apd.model.APDContentBridge.loadArrays(new gw.lang.reflect.LazyTypeResolver(gw.apd.model.APDExposureEnhancement::riskExposureTypeForExposure), gw.lang.enhancements.CoreArrayEnhancement.toList(line == null ? null : line.getRiskCoverables()), new gw.lang.reflect.features.PropertyReference<entity.KeyableBean, Object>(gw.lang.reflect.TypeSystem.getByFullName("entity.APDRiskCoverable", "_default_"), "RiskExposures")), new gw.apd.model.APDExposureEnhancement.MatchesExposureInRemoveExposure(thiz)), new gw.apd.model.APDExposureEnhancement.RemoveRiskExposure());
    thiz.remove();
  }

  /**
   * Filter for removeExposure, with the same test as MatchesExposureInRemoveField: the risk
   * exposure's exposure equals the captured one.
   */
  public final static class MatchesExposureInRemoveExposure extends gw.lang.function.Function1 {
    final private entity.APDExposure self;
    static {
      manifold.internal.runtime.Bootstrap.init();
    }

    public MatchesExposureInRemoveExposure(entity.APDExposure self) {
      super();
      this.self = self;
    }

    @java.lang.Override
    public final java.lang.Object invoke(Object re) {
      entity.APDRiskExposure riskExposure = (entity.APDRiskExposure) re;
      return java.util.Objects.equals(riskExposure == null ? null : riskExposure.getExposure(), self);
    }
  }

  /**
   * Action: clears a risk exposure's fields, then detaches it from its risk coverable.
   */
  public final static class RemoveRiskExposure extends gw.lang.function.Procedure1 {
    static {
      manifold.internal.runtime.Bootstrap.init();
    }

    @java.lang.Override
    public final void invoke(Object re) {
      final entity.APDRiskExposure[] riskExposure = {(entity.APDRiskExposure) re};
      // The fields go before the risk exposure is detached from its coverable.
      gw.lang.enhancements.CoreArrayEnhancement.each(riskExposure[0] == null ? null : riskExposure[0].getFields(), new gw.apd.model.APDExposureEnhancement.RemoveRiskExposure.RemoveFieldFromRiskExposure(riskExposure));
      (riskExposure[0] == null ? null : riskExposure[0].getRiskCoverable()).removeFromRiskExposures(riskExposure[0]);
    }

    /**
     * Action that removes one field from the risk exposure held in the captured slot.
     */
    public final static class RemoveFieldFromRiskExposure extends gw.lang.function.Procedure1 {
      final private entity.APDRiskExposure[] riskExposure;
      static {
        manifold.internal.runtime.Bootstrap.init();
      }

      public RemoveFieldFromRiskExposure(entity.APDRiskExposure[] riskExposure) {
        super();
        this.riskExposure = riskExposure;
      }

      @java.lang.Override
      public final void invoke(Object f) {
        riskExposure[0].removeFromFields(((entity.APDRiskExposureField) f));
      }
    }

  }

  /**
   * Joins the coverable's line prefix directly to the exposure's type name, with no separator
   * between them.
   */
  public static java.lang.String getQualifiedName(entity.APDExposure thiz) {
    entity.APDCoverable coverable = thiz == null ? null : thiz.getCoverable();
    return (coverable == null ? null : gw.apd.model.APDCoverableEnhancement.getLinePrefix(coverable)) + (thiz == null ? null : thiz.getTypeName());
  }

  /**
   * For USEPARENT, returns the parent coverable's setting, with a missing coverable or a null
   * answer read as false; any other location, null included, gives true.
   */
  public static java.lang.Boolean isJurisdictionReferencesLocation(entity.APDExposure thiz) {
    typekey.APDRiskLocationType location = thiz == null ? null : thiz.getRiskLocation();
    if (java.util.Objects.equals(location, typekey.APDRiskLocationType.TC_USEPARENT)) {
      entity.APDCoverable coverable = thiz == null ? null : thiz.getCoverable();
      java.lang.Boolean references = coverable == null ? null : gw.apd.model.APDCoverableEnhancement.isJurisdictionReferencesLocation(coverable);
      return references != null ? references : java.lang.Boolean.valueOf(false);
    }
    return true;
  }

  /**
   * True only for USEPARENT; a null exposure or null location gives false.
   */
  public static java.lang.Boolean isUsesParentLocation(entity.APDExposure thiz) {
    return java.util.Objects.equals(thiz == null ? null : thiz.getRiskLocation(), typekey.APDRiskLocationType.TC_USEPARENT);
  }

  private static gw.lang.reflect.IType typelistFieldType() {
    return gw.lang.reflect.TypeSystem.getByFullName("entity.APDExposureField", "_default_");
  }

  /**
   * Returns the fields that stand for whole typelists: key-type fields with TYPELIST drop-downs, a
   * typelist set and no owning drop-down. The array built holds exposure fields and is returned as
   * attributes.
   */
  public static entity.APDAttribute[] getAllTypelists(entity.APDExposure thiz) {
    return (entity.APDExposureField[]) gw.lang.enhancements.CoreArrayEnhancement.where(thiz.getFields(), new gw.lang.reflect.LazyTypeResolver(gw.apd.model.APDExposureEnhancement::typelistFieldType), new gw.apd.model.APDExposureEnhancement.TypelistField());
  }

  /**
   * Predicate that checks the conditions in order; the null check comes first, so no getter is
   * called on a null field.
   */
  public final static class TypelistField extends gw.lang.function.Function1 {
    static {
      manifold.internal.runtime.Bootstrap.init();
    }

    public TypelistField() {
      super();
    }

    @java.lang.Override
    public final java.lang.Object invoke(Object f) {
      entity.APDExposureField field = (entity.APDExposureField) f;
      return field != null
          && java.util.Objects.equals(field.getType(), typekey.APDFieldType.TC_TYPEKEY)
          && java.util.Objects.equals(field.getDropDownType(), typekey.APDDropDownType.TC_TYPELIST)
          && field.getOwningDropDown() == null
          && field.getTypelist() != null;
    }
  }

  /**
   * Auto numbering applies only when the IsAutoNumbered flag is true and the risk location allows
   * it; a null flag counts as false.
   */
  public static boolean isAutoNumber(entity.APDExposure thiz) {
    java.lang.Boolean autoNumbered = thiz == null ? null : thiz.isIsAutoNumbered();
    return (autoNumbered != null && autoNumbered.booleanValue()) && (gw.apd.model.APDExposureEnhancement.isCanBeAutoNumbered(thiz));
  }

  /**
   * The location allows auto numbering when it is unset, USEPARENT or REFLOCATION; any other
   * location type returns false.
   */
  static boolean isCanBeAutoNumbered(entity.APDExposure thiz) {
    typekey.APDRiskLocationType location = thiz == null ? null : thiz.getRiskLocation();
    if ((location) == null) {
      return true;
    } else {
      return java.util.Objects.equals(location, typekey.APDRiskLocationType.TC_USEPARENT)
          || java.util.Objects.equals(location, typekey.APDRiskLocationType.TC_REFLOCATION);
    }
  }

}
