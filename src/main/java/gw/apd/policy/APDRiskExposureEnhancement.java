/*
 * Builds a display label for a risk exposure from its field values, keeps its fields in step with
 * the model exposure it is based on, and collects rule candidate fields and UI editability for it.
 * getIdentifiers runs the exposure's fields through a filter, a sequence sort and an appending
 * callback, all writing into one shared one-element string array, and prefixes the parent
 * coverable's identifiers when a parent exists. reSyncAgainstModel first builds risk fields for
 * model fields that have none, then removes fields whose attribute is retired. The nested
 * Function1 and Procedure classes are the predicates, sort keys and per-item actions handed to the
 * array and iterable helpers.
 */
package gw.apd.policy;

import entity.APDDataField;
import entity.APDExposureField;
import entity.APDRiskExposure;
import entity.APDRiskExposureField;

public class APDRiskExposureEnhancement {
  private static APDRiskExposure enhancedType;
  static {
    // Runs the manifold runtime bootstrap when the class loads, before any static method here can
    // use the helper enhancements.
    manifold.internal.runtime.Bootstrap.init();
  }
  /**
   * Resolves the APDRiskExposureField type by full name in the default module; it is passed lazily
   * so that where, orderBy and firstWhere produce typed results.
   */
  private static gw.lang.reflect.IType riskExposureFieldTypeForWhere() {
    return gw.lang.reflect.TypeSystem.getByFullName( "entity.APDRiskExposureField", "_default_" );
  }
  private static gw.lang.reflect.IType riskExposureFieldTypeForOrder() {
    return gw.lang.reflect.TypeSystem.getByFullName( "entity.APDRiskExposureField", "_default_" );
  }
  private static gw.lang.reflect.IType riskExposureFieldTypeForSort() {
    return gw.lang.reflect.TypeSystem.getByFullName( "entity.APDRiskExposureField", "_default_" );
  }
  /**
   * Result is the coverable prefix plus the sorted display values of captured basis-scaling
   * fields, or else the first non-empty display value by sequence, or else the localized "None"
   * text.
   */
  public static String getIdentifiers(final APDRiskExposure theExposure) {
    final APDRiskExposureField[] exposureFields = theExposure == null ? null : theExposure.getFields();
    // Keeps only the fields that CapturedBasisScalingFilter accepts; these are the ones that form
    // the label.
    final APDRiskExposureField[] criteriaFields = (APDRiskExposureField[]) gw.lang.enhancements.CoreArrayEnhancement.where(exposureFields, new gw.lang.reflect.LazyTypeResolver(APDRiskExposureEnhancement::riskExposureFieldTypeForWhere), new APDRiskExposureEnhancement.CapturedBasisScalingFilter(theExposure));
    // A one-element array so that DisplayValueAppender can change the label and this method can
    // read the change afterwards.
    final String[] exposureName = { "" };
    // The prefix is used only when the risk coverable has a parent; a top-level coverable
    // contributes nothing.
    if (((theExposure == null ? null : theExposure.getRiskCoverable()) == null ? null : theExposure.getRiskCoverable().getParent()) != null) {
      // The prefix is the coverable's own identifiers followed by the localized separator and one
      // space.
      exposureName[0] = ((theExposure == null ? null : theExposure.getRiskCoverable()) == null ? null : APDRiskCoverableEnhancement.getIdentifiers(theExposure.getRiskCoverable())).concat(new StringBuilder().append(gw.api.locale.DisplayKey.get("APDRiskCoverable.Identifiers.Separator")).append(" ").toString());
    }
    // A new exposure with no qualifying fields stops here with the prefix plus "None", so it skips
    // the fallback below.
    if ((criteriaFields == null ? 0 : gw.lang.enhancements.CoreArrayEnhancement.getCount(criteriaFields)) == 0 && (theExposure == null ? false : theExposure.isNew())) {
      return exposureName[0].concat(gw.api.locale.DisplayKey.get("APDRiskCoverable.Identifiers.None"));
    }
    // Sorts the qualifying fields by their attribute's sequence, so for sequences 2 and 1 with
    // values "B" and "A" the label becomes "A B".
    gw.util.IOrderedList items = gw.lang.enhancements.CoreArrayEnhancement.orderBy(criteriaFields, new gw.lang.reflect.LazyTypeResolver(APDRiskExposureEnhancement::riskExposureFieldTypeForOrder), gw.lang.reflect.ClassLazyTypeResolver.Integer, new APDRiskExposureEnhancement.SequenceKey(theExposure), null);
    gw.lang.enhancements.CoreIterableEnhancement.eachWithIndex(items, new APDRiskExposureEnhancement.DisplayValueAppender(theExposure, exposureName));
    // The label is still empty only when there is no prefix and no qualifying field had a display
    // value; when a prefix exists it is kept even if no value was appended.
    if ("".equals(exposureName[0])) {
      APDRiskExposureField[] fields = theExposure == null ? null : theExposure.getFields();
      // Fallback: takes every field in sequence order, not just the captured basis-scaling ones,
      // and picks the first one whose display value is non-empty.
      APDRiskExposureField firstMatch = (APDRiskExposureField) gw.lang.enhancements.CoreIterableEnhancement.firstWhere(gw.lang.enhancements.CoreArrayEnhancement.orderBy(fields, new gw.lang.reflect.LazyTypeResolver(APDRiskExposureEnhancement::riskExposureFieldTypeForSort), gw.lang.reflect.ClassLazyTypeResolver.Integer, new APDRiskExposureEnhancement.SequenceKeyForDisplay(theExposure), null), new APDRiskExposureEnhancement.HasDisplayValue(theExposure));
      exposureName[0] = (firstMatch != null ? exposureName[0].concat(firstMatch == null ? null : APDDataFieldEnhancement.getDisplayValue(firstMatch)) : "");
    }
    // Whatever path was taken, an empty label is never returned; it becomes the localized "None"
    // text.
    return "".equals(exposureName[0]) ? gw.api.locale.DisplayKey.get("APDRiskCoverable.Identifiers.None") : exposureName[0];
  }
  public static class CapturedBasisScalingFilter extends gw.lang.function.Function1 {
    public CapturedBasisScalingFilter(final APDRiskExposure theExposure) {
    }
    static {
      manifold.internal.runtime.Bootstrap.init();
    }

    @java.lang.Override
    public final Object invoke(final Object o) {
      // The attribute is cast to APDExposureField, so a field whose attribute is another kind
      // fails here with a ClassCastException.
      final APDRiskExposureField rf = (APDRiskExposureField) o;
      // Both tests must pass: the basis-scaling flag must be TRUE (null counts as false) and the
      // field's availability must be CAPTURED.
      return java.lang.Boolean.TRUE.equals((rf == null ? null : rf.getAttribute()) == null ? null : ((APDExposureField)(rf == null ? null : rf.getAttribute())).isBasisScalingKey()) && typekey.APDDataExistenceType.TC_CAPTURED.equals(rf == null ? null : APDDataFieldEnhancement.getAvailability(rf));
    }
  }
  public static class SequenceKey extends gw.lang.function.Function1 {
    public SequenceKey(final APDRiskExposure theExposure) {
    }
    static {
      manifold.internal.runtime.Bootstrap.init();
    }
    @java.lang.Override
    public final Object invoke(final Object o) {
      final APDRiskExposureField rf = (APDRiskExposureField) o;
      // The sort key is the attribute's sequence, or null when the field or its attribute is null.
      return (rf == null ? null : rf.getAttribute()) == null ? null : (rf == null ? null : rf.getAttribute()).getSequence();
    }
  }
  public static class DisplayValueAppender extends gw.lang.function.Procedure2 {
    /**
     * The same array the caller reads, so writes here become the label.
     */
    private final String[] exposureName;
    static {
      manifold.internal.runtime.Bootstrap.init();
    }
    public DisplayValueAppender(final APDRiskExposure theExposure, final String[] exposureName) {
      this.exposureName = exposureName;
    }
    @java.lang.Override
    public final void invoke(final Object o, final Object index) {
      final APDRiskExposureField rf = (APDRiskExposureField) o;
      String str = rf == null ? null : APDDataFieldEnhancement.getDisplayValue(rf);
      // Fields with a null or empty display value are skipped, which leaves no stray spaces.
      if ((str == null ? 0 : str.length()) > 0) {
        // The first value is taken as is; each later value is appended after one space.
        if (exposureName[0] == null ? null : exposureName[0].length() > 0) {
          exposureName[0] = exposureName[0].concat(" " + str);
        } else {
          exposureName[0] = str;
        }
      }
    }
  }
  public static class SequenceKeyForDisplay extends gw.lang.function.Function1 {
    public SequenceKeyForDisplay(final APDRiskExposure theExposure) {
    }
    static {
      manifold.internal.runtime.Bootstrap.init();
    }
    @java.lang.Override
    public final Object invoke(final Object o) {
      final APDRiskExposureField rf = (APDRiskExposureField) o;
      return (rf == null ? null : rf.getAttribute()) == null ? null : (rf == null ? null : rf.getAttribute()).getSequence();
    }
  }
  public static class HasDisplayValue extends gw.lang.function.Function1 {
    public HasDisplayValue(final APDRiskExposure theExposure) {
    }
    static {
      manifold.internal.runtime.Bootstrap.init();
    }
    @java.lang.Override
    public final Object invoke(final Object o) {
      final APDRiskExposureField elt = (APDRiskExposureField) o;
      final String value = elt == null ? null : APDDataFieldEnhancement.getDisplayValue(elt);
      // Treats null and the empty string alike as having no display value.
      return value != null && !"".equals(value);
    }
  }
  public static void reSyncAgainstModel(final APDRiskExposure theExposure) {
    //1. Remove if the exposure is retired
    //2. Build fields for exposure fields that have no matching field yet
    //3. Remove fields whose attribute is retired
    if (java.lang.Boolean.TRUE.equals((theExposure == null ? null : theExposure.getExposure()) == null ? null : (theExposure == null ? null : theExposure.getExposure()).isRetired())) {
      (theExposure).remove();
    } else {
      // For each field of the model exposure, builds a risk field unless one already points at
      // that model field; the single array is read again for every model field, so fields built
      // earlier in this pass count as present.
      gw.lang.enhancements.CoreArrayEnhancement.each((theExposure == null ? null : theExposure.getExposure()) == null ? null : (theExposure == null ? null : theExposure.getExposure()).getFields(), new APDRiskExposureEnhancement.ExposureFieldSync(theExposure));
      // Runs after the build pass, so it also sees the fields that were just built.
      gw.lang.enhancements.CoreArrayEnhancement.each(theExposure == null ? null : theExposure.getFields(), new APDRiskExposureEnhancement.RetiredFieldRemover(theExposure));
    }
  }
  private static gw.lang.reflect.IType riskExposureFieldTypeForRuleFilter() {
    return gw.lang.reflect.TypeSystem.getByFullName( "entity.APDRiskExposureField", "_default_" );
  }
  private static gw.lang.reflect.IType dataFieldTypeForArray() {
    return gw.lang.reflect.TypeSystem.getByFullName( "entity.APDDataField", "_default_" );
  }
  public static class ExposureFieldSync extends gw.lang.function.Procedure1 {
    private final APDRiskExposure riskExposure;
    static {
      manifold.internal.runtime.Bootstrap.init();
    }
    public ExposureFieldSync(final APDRiskExposure riskExposure) {
      this.riskExposure = riskExposure;
    }
    private gw.lang.reflect.IType riskExposureFieldType() {
      return gw.lang.reflect.TypeSystem.getByFullName( "entity.APDRiskExposureField", "_default_" );
    }
    @java.lang.Override
    public final void invoke(final Object o) {
      final APDExposureField field = (APDExposureField) o;
      // A one-element holder so the matcher below can compare against this model field.
      final APDExposureField[] exposureField = { field };
      // hasMatch is compared with TRUE, so a null answer also leads to building a field.
      if (!java.lang.Boolean.TRUE.equals(gw.lang.enhancements.CoreArrayEnhancement.hasMatch((riskExposure == null ? null : riskExposure.getFields()), new gw.lang.reflect.LazyTypeResolver(this::riskExposureFieldType), new APDRiskExposureEnhancement.ExposureFieldSync.MissingFieldMatcher(exposureField)))) {
        gw.apd.model.APDExposureFieldEnhancement.buildField(exposureField[0], riskExposure);
      }
    }
    public static class MissingFieldMatcher extends gw.lang.function.Function1 {
      private final APDExposureField[] exposureField;
      static {
        manifold.internal.runtime.Bootstrap.init();
      }
      public MissingFieldMatcher(final APDExposureField[] exposureField) {
        this.exposureField = exposureField;
      }
      @java.lang.Override
      public final Object invoke(final Object o) {
        final APDRiskExposureField rf = (APDRiskExposureField) o;
        // A risk field matches when its attribute is this exact model field, compared with
        // Objects.equals so null attributes do not throw.
        return java.util.Objects.equals(rf == null ? null : rf.getAttribute(), exposureField[0]);
      }
    }
  }
  public static class RetiredFieldRemover extends gw.lang.function.Procedure1 {
    public RetiredFieldRemover(final APDRiskExposure theExposure) {
    }
    static {
      manifold.internal.runtime.Bootstrap.init();
    }
    @java.lang.Override
    public final void invoke(final Object o) {
      final APDRiskExposureField rf = (APDRiskExposureField) o;
      // A null field or null attribute yields null, which is not TRUE, so such fields are left in
      // place.
      java.lang.Boolean flag = (rf == null ? null : rf.getAttribute()) == null ? null : (rf == null ? null : rf.getAttribute()).isRetired();
      if (java.lang.Boolean.TRUE.equals(flag)) {
        (rf).remove();
      }
    }
  }
  public static APDDataField[] getRuleCandidates(final APDRiskExposure exposure) {
    //TERM and Location + Jurisdiction type attribs
    final java.util.ArrayList<APDDataField> ret = new java.util.ArrayList<APDDataField>();
    // The exposure's own qualifying fields come first in the result.
    ret.addAll(gw.lang.enhancements.CoreArrayEnhancement.toList((APDRiskExposureField[]) gw.lang.enhancements.CoreArrayEnhancement.where(exposure == null ? null : exposure.getFields(), new gw.lang.reflect.LazyTypeResolver(APDRiskExposureEnhancement::riskExposureFieldTypeForRuleFilter), new APDRiskExposureEnhancement.RuleCandidateFilter(exposure))));
    // The risk coverable's candidates are appended after them; with no coverable, null is passed
    // to toList.
    ret.addAll(gw.lang.enhancements.CoreArrayEnhancement.toList((exposure == null ? null : exposure.getRiskCoverable()) == null ? null : APDRiskCoverableEnhancement.getRuleCandidates(exposure.getRiskCoverable())));
    // Returns an APDDataField array that holds both risk exposure fields and coverable fields.
    return (APDDataField[]) gw.lang.enhancements.CoreIterableEnhancement.toTypedArray(ret, new gw.lang.reflect.LazyTypeResolver(APDRiskExposureEnhancement::dataFieldTypeForArray));
  }
  /**
   * True when the risk field that belongs to the given model field has an availability listed in
   * the editable-existence type filter.
   */
  public static boolean editableInUI(final APDRiskExposure exposure, final APDExposureField exposureField) {
    final APDExposureField[] field = { exposureField };
    gw.entity.ITypeFilter typeFilter = typekey.APDDataExistenceType.TF_EDITABLEFIELDEXISTENCE;
    final java.util.List editable = typeFilter == null ? null : typeFilter.getTypeKeys();
    APDRiskExposureEnhancement.ExposureFieldMatcher ef = new APDRiskExposureEnhancement.ExposureFieldMatcher(exposure, field);
    // Uses the first risk field whose attribute equals the given model field; when none exists,
    // the availability below is null.
    APDRiskExposureField firstTemp = (APDRiskExposureField) gw.lang.enhancements.CoreArrayEnhancement.firstWhere((exposure == null ? null : exposure.getFields()), ef);
    APDRiskExposureField rf = firstTemp;
    typekey.APDDataExistenceType fieldExistence = (rf == null ? null : APDDataFieldEnhancement.getAvailability(rf));
    // The result depends only on whether that availability, possibly null, is one of the filter's
    // type keys.
    return editable.contains(fieldExistence);
  }
  public static class RuleCandidateFilter extends gw.lang.function.Function1 {
    public RuleCandidateFilter(final APDRiskExposure exposure) {
    }
    static {
      manifold.internal.runtime.Bootstrap.init();
    }
    @java.lang.Override
    public final Object invoke(final Object o) {
      final APDRiskExposureField f = (APDRiskExposureField) o;
      gw.entity.ITypeFilter typeFilter = typekey.APDFieldType.TF_TERMTYPES;
      final java.util.List termTypes = typeFilter == null ? null : typeFilter.getTypeKeys();
      // Accepts a field whose attribute type is one of the term types, or whose attribute is a
      // location-and-jurisdiction attribute; a null attribute passes a null type to contains and
      // counts as false for the second test.
      return termTypes.contains((f == null ? null : f.getAttribute()) == null ? null : (f == null ? null : f.getAttribute()).getType()) || ((f == null ? null : f.getAttribute()) == null ? false : gw.apd.model.APDAttributeEnhancement.isIsLocationAndJurisdiction(f.getAttribute()));
    }
  }
  public static class ExposureFieldMatcher extends gw.lang.function.Function1 {
    private final APDExposureField[] exposureField;
    static {
      manifold.internal.runtime.Bootstrap.init();
    }
    public ExposureFieldMatcher(final APDRiskExposure exposure, final APDExposureField[] exposureField) {
      this.exposureField = exposureField;
    }
    @java.lang.Override
    public final Object invoke(final Object o) {
      final APDRiskExposureField t = (APDRiskExposureField) o;
      // Matches by identity with the held model field through Objects.equals, as
      // MissingFieldMatcher does.
      return java.util.Objects.equals(t == null ? null : t.getAttribute(), exposureField[0]);
    }
  }
}
