package gw.api.productmodel;

import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelFieldBuilders;

import java.util.List;

import typekey.Currency;

/**
 * The default choice of a choice coverage term, by its code, for one currency (or none).
 */
public interface CovTermDefault extends ProductModelClass {
  ProductModelField<Currency, CovTermDefault> CURRENCY = new ProductModelFieldBuilders<>(CovTermDefault.class).field("Currency", Currency.class);
  ProductModelField<String, CovTermDefault> DEFAULT_VALUE = new ProductModelFieldBuilders<>(CovTermDefault.class).field("DefaultValue", String.class);

  Currency getCurrency();

  String getDefaultValue();

  void verifyFields(List<ProductModelVerificationIssue> issues);
}
