package gw.api.productmodel;

import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelFieldBuilders;
import com.elnovio.pc.system.lookuptables.LookupTable;

import gw.api.domain.covterm.CovTerm;

import java.util.List;

import typekey.Currency;

/**
 * A coverage term pattern whose values are chosen from a set of choices, filtered by a lookup table.
 */
public interface ChoiceCovTermPattern<T extends CovTermChoice & Comparable> extends CovTermPattern {
  ProductModelArrayField<CovTermDefault, ChoiceCovTermPattern> DEFAULTS = new ProductModelFieldBuilders<>(ChoiceCovTermPattern.class).array("Defaults", CovTermDefault.class, "CovTermPattern");
  ProductModelField<String, ChoiceCovTermPattern> CHOICE_LOOKUP_TABLE_NAME = new ProductModelFieldBuilders<>(ChoiceCovTermPattern.class).field("ChoiceLookupTableName", String.class);

  /**
   * The choices available to the term, in the order of the choices.
   */
  List<T> getAvailableValues(CovTerm covTerm);

  List<T> getOrderedAvailableValues(CovTerm covTerm);

  LookupTable getChoiceLookupTable();

  /**
   * The code of the default choice: the offering's, else the rules', else the model's for the clause's currency.
   */
  String getDefaultValue(Offering offering, CovTerm covTerm);

  String getDefaultValueRaw(Currency currency);

  List<CovTermDefault> getDefaults();
}
