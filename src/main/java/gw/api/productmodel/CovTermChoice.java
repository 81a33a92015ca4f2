/*
 * Declares one choice of a choice coverage term. Its fields are descriptors made by the private
 * builder, and its display keys nest under its term pattern's path. The two availability checks
 * decide whether the choice may be picked for a term.
 */
package gw.api.productmodel;

import com.elnovio.pc.domain.lookups.AvailabilityContext;
import com.elnovio.pc.domain.productmodel.type.skeleton.DisplayKeyParentAccessor;
import com.elnovio.pc.domain.productmodel.type.skeleton.DisplayKeyPathBlock;
import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelFieldBuilders;

import entity.PolicyLine;

import gw.api.domain.covterm.CovTerm;
import gw.xml.parser2.PLXMLNode;

import typekey.Currency;

/**
 * One of the values a choice coverage term may take.
 */
public interface CovTermChoice extends ProductModelClass, ActivatableProductModelClass {
  /**
   * A choice's display keys sit under its term's, e.g. "ClausePattern_X.CovTerm_Y.Choice_Z".
   */
  DisplayKeyPathBlock DISPLAY_KEYS_PATH = new DisplayKeyPathBlock() {
    @Override
    public String getPath(PLXMLNode choice, DisplayKeyParentAccessor parentAccessor) {
      // The parent accessor gives the choice's parent node, and CovTermPattern's block builds that
      // node's path. As a result, a change to the term's or clause's code identifier moves every
      // choice's display keys as well.
      return CovTermPattern.DISPLAY_KEYS_PATH.getPath(parentAccessor.get(choice), parentAccessor) + ".Choice_" + choice.getAttributeValue("CodeIdentifier");
    }
  };

  /**
   * Required. Its name "CovTermPattern" is the back link that OptionCovTermPattern.OPTIONS and
   * ChoiceCovTermPattern.DEFAULTS name, so adding an option through those arrays sets this field.
   */
  ProductModelField<ChoiceCovTermPattern, CovTermChoice> COVTERM_PATTERN = builder().requiredField("CovTermPattern", ChoiceCovTermPattern.class);
  ProductModelField<Integer, CovTermChoice> PRIORITY = builder().field("Priority", Integer.class);
  /**
   * Marked as stored as a child of the choice's node rather than read like the plain fields.
   */
  ProductModelField<String, CovTermChoice> AVAILABILITY_SCRIPT = builder().fieldBuilder("AvailabilityScript", String.class).storedAsChild().build();
  ProductModelField<String, CovTermChoice> REF_CODE = builder().field("RefCode", String.class);
  /**
   * Looked up under DISPLAY_KEYS_PATH, so the text sits beside the choice's other keys.
   */
  ProductModelDisplayKey<CovTermChoice> DESCRIPTION = builder().displayKey("Description", DISPLAY_KEYS_PATH);
  /**
   * Optional; a choice with no currency is not tied to one.
   */
  ProductModelField<Currency, CovTermChoice> CURRENCY = builder().field("Currency", Currency.class);

  ChoiceCovTermPattern getCovTermPattern();

  String getRefCode();

  String getDescription();

  Integer getPriority();

  Currency getCurrency();

  /**
   * Whether the choice may be chosen for the term: active, and available on the term's line.
   */
  boolean isAvailable(AvailabilityContext availabilityContext, CovTerm covTerm);

  /**
   * Same check as isAvailable, but against a line the caller names.
   */
  boolean isAvailableByLine(AvailabilityContext availabilityContext, CovTerm covTerm, PolicyLine policyLine);

  /**
   * Makes a new builder bound to CovTermChoice on each call; being private, it stays out of the
   * interface's public members.
   */
  private static ProductModelFieldBuilders<CovTermChoice> builder() {
    return new ProductModelFieldBuilders<>(CovTermChoice.class);
  }
}
