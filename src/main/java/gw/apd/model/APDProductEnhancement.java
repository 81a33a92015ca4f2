/*
 * Static helpers for an APDProduct passed as the receiver argument. They query products and
 * product lines, decide whether a product suits an account holder's type, check export readiness
 * and code identifiers, and create, link and remove product lines. A product reaches its lines
 * through APDProductToLine link entities, so most methods first copy each link's product line into
 * an array, with null links giving null entries, and then work on that array. Each new link's
 * PublicID uses the product abbreviation plus a counter kept in the product's definition sequence.
 * Removal goes through removeProductLine, and several small Function1 subclasses act as predicates
 * for hasMatch, firstWhere and where.
 */
package gw.apd.model;

import entity.APDAttribute;
import entity.APDCoreAttribute;
import entity.APDProduct;
import entity.APDProductLine;
import entity.APDProductToLine;
import entity.Account;
import entity.AccountContact;
import entity.AccountHolder;
import entity.Contact;
import entity.KeyableBean;

import gw.api.database.GWQueryCoreEnhancement;
import gw.api.database.IQueryBeanResult;
import gw.api.locale.DisplayKey;
import gw.api.productmodel.Product;
import gw.api.productmodel.ProductLookup;
import gw.api.util.TypeUtil;
import gw.internal.gosu.ir.transform.expression.AbstractMemberExpansionTransformer;
import gw.internal.gosu.ir.transform.statement.ForEachStatementTransformer;
import gw.internal.gosu.ir.transform.statement.SwitchStatementTransformer;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.enhancements.CoreIterableEnhancement;
import gw.lang.function.Function1;
import gw.lang.parser.EvaluationException;
import gw.lang.reflect.IType;
import gw.lang.reflect.LazyTypeResolver;
import gw.lang.reflect.TypeSystem;
import gw.lang.reflect.features.PropertyReference;
import gw.pl.persistence.core.Bundle;
import gw.transaction.Transaction;
import gw.util.GWBaseDateCoreEnhancement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import manifold.internal.runtime.Bootstrap;

import typekey.APDCoreFieldType;
import typekey.ProductAccountType;

public class APDProductEnhancement {
  private static APDProduct ENHANCED$TYPE;

  static {
    // Calls the manifold Bootstrap.init once, when the class loads and before any static method
    // here runs.
    Bootstrap.init();
  }

  /**
   * Lazily resolves the entity.APDProduct type in the default module for the product query.
   */
  private static IType productTypeForQuery() {
    return TypeSystem.getByFullName("entity.APDProduct", "_default_");
  }

  private static IType productTypeForResult() {
    return TypeSystem.getByFullName("entity.APDProduct", "_default_");
  }

  /**
   * Selects every APDProduct with no filter and returns them as a typed array, which is empty when
   * there are no rows.
   */
  public static APDProduct[] getManualProducts() {
    IQueryBeanResult queryBeanResult = GWQueryCoreEnhancement.make(new LazyTypeResolver(APDProductEnhancement::productTypeForQuery), TypeSystem.getByFullName("entity.APDProduct", "_default_")).select();
    return (APDProduct[]) CoreIterableEnhancement.toTypedArray(queryBeanResult, new LazyTypeResolver(APDProductEnhancement::productTypeForResult));
  }

  private static IType productLineTypeForQuery() {
    return TypeSystem.getByFullName("entity.APDProductLine", "_default_");
  }

  private static IType productLineTypeForList() {
    return TypeSystem.getByFullName("entity.APDProductLine", "_default_");
  }

  private static IType productLineTypeForArray() {
    return TypeSystem.getByFullName("entity.APDProductLine", "_default_");
  }

  /**
   * Returns all product lines that are not linked to this product and not removed in the current bundle.
   */
  public static APDProductLine[] getUnusedProductLines(APDProduct __receiver) {
    // Loads every product line first, then narrows the list by removing lines instead of filtering
    // in the query.
    IQueryBeanResult queryBeanResult = GWQueryCoreEnhancement.make(new LazyTypeResolver(APDProductEnhancement::productLineTypeForQuery), TypeSystem.getByFullName("entity.APDProductLine", "_default_")).select();
    List list = CoreIterableEnhancement.toList(queryBeanResult, new LazyTypeResolver(APDProductEnhancement::productLineTypeForList));
    // A null receiver or null link array gives a zero-length array, so the removeAll below then
    // removes nothing.
    APDProductToLine[] links = __receiver == null ? null : __receiver.getProductLines();
    APDProductLine[] productLineArray = new APDProductLine[links == null ? 0 : links.length];
    for (int i = 0; i < productLineArray.length; i++) {
      productLineArray[i] = links[i] == null ? null : links[i].getProductLine();
    }
    // Matching uses equals, so with lines A, B and C in the table and this product linked only to
    // B, the list becomes A and C.
    list.removeAll(CoreArrayEnhancement.toList(productLineArray));
    // The query still returns lines deleted in the current bundle but not yet committed, so they
    // are dropped here; with no current bundle this step is skipped.
    Bundle current = Transaction.getCurrent();
    Collection removedBeans = current == null ? null : current.getRemovedBeans();
    if (removedBeans != null) {
      list.removeAll(removedBeans);
    }
    return (APDProductLine[]) CoreIterableEnhancement.toTypedArray(list, new LazyTypeResolver(APDProductEnhancement::productLineTypeForArray));
  }

  /**
   *
   * Checks if the Product can be visualized for an Account
   * against the role the Contact holds for the Account and the various
   * ProductAccountType.
   *
   * @param acct the account to check for
   *
   * @return true if the type of this Product can be accessed by this account,
   * false otherwise.
   */
  public static boolean canVisualizeForAccount(APDProduct __receiver, Account acct) {
    // A null at any step of account, holder, account contact or contact ends in the void type,
    // which is neither Company nor Person, so those two cases then return false.
    AccountHolder holder = acct == null ? null : acct.getAccountHolder();
    AccountContact accountContact = holder == null ? null : holder.getAccountContact();
    Contact acctHolder = accountContact == null ? null : accountContact.getContact();
    IType typeOfAcctHolder = acctHolder == null ? TypeSystem.get(void.class) : GosuRuntimeMethods.typeof(acctHolder);
    ProductAccountType accountType = __receiver == null ? null : __receiver.getProductAccountType();
    // ANY returns true before the holder type matters, even for a null account.
    if (SwitchStatementTransformer.areEqual(accountType, ProductAccountType.TC_ANY)) {
      return true;
    }
    if (SwitchStatementTransformer.areEqual(accountType, ProductAccountType.TC_COMPANY)) {
      return TypeUtil.isNominallyOrStructurallyAssignable(TypeSystem.getByFullName("entity.Company", "_default_"), typeOfAcctHolder);
    }
    if (SwitchStatementTransformer.areEqual(accountType, ProductAccountType.TC_PERSON)) {
      return TypeUtil.isNominallyOrStructurallyAssignable(TypeSystem.getByFullName("entity.Person", "_default_"), typeOfAcctHolder);
    }
    // Any other account type, including null from a null product, throws an EvaluationException
    // whose message names the type.
    throw new EvaluationException(DisplayKey.get("Web.Contact.Error.UnknownProductAccountType",
        __receiver == null ? null : __receiver.getProductAccountType()));
  }

  private static IType productLineTypeForExport() {
    return TypeSystem.getByFullName("entity.APDProductLine", "_default_");
  }

  /**
   * A product can be exported when it has a code identifier and every line has both
   * a code identifier and a line prefix.
   */
  public static Boolean isCanExport(APDProduct __receiver) {
    // A null product or a missing code identifier rules out export before the lines are looked at.
    if ((__receiver == null ? null : __receiver.getCodeIdentifier()) == null) {
      return false;
    }
    APDProductToLine[] links = __receiver.getProductLines();
    APDProductLine[] productLineArray = new APDProductLine[links == null ? 0 : links.length];
    for (int i = 0; i < productLineArray.length; i++) {
      productLineArray[i] = links[i] == null ? null : links[i].getProductLine();
    }
    // With no linked lines hasMatch finds nothing, so a product with a code identifier and no
    // lines counts as exportable.
    Boolean hasIncompleteLine = CoreArrayEnhancement.hasMatch(productLineArray, new LazyTypeResolver(APDProductEnhancement::productLineTypeForExport), new LineWithoutCodeOrPrefix(__receiver));
    // A null result from hasMatch is treated as no incomplete line.
    return !(hasIncompleteLine == null ? false : hasIncompleteLine.booleanValue());
  }

  /**
   * Predicate for isCanExport that flags a line missing its code identifier or its line prefix.
   */
  public static class LineWithoutCodeOrPrefix extends Function1 {
    private final APDProduct product;

    static {
      Bootstrap.init();
    }

    public LineWithoutCodeOrPrefix(APDProduct product) {
      this.product = product;
    }

    @Override
    public final Object invoke(Object o) {
      APDProductLine pl = (APDProductLine) o;
      // A null line makes both checks see null, so it counts as incomplete and blocks export.
      return (pl == null ? null : pl.getCodeIdentifier()) == null || (pl == null ? null : pl.getLinePrefix()) == null;
    }

  }

  /**
   * Returns the product model Product matching this product's code identifier, or null if there is none.
   */
  public static Product getPMProduct(APDProduct __receiver) {
    // Returns null without a lookup when there is no code identifier to search by.
    if ((__receiver == null ? null : __receiver.getCodeIdentifier()) == null) {
      return null;
    }
    return ProductLookup.getByCodeIdentifier(__receiver.getCodeIdentifier());
  }

  /**
   * Returns all the typelist attributes for a product.
   */
  public static APDAttribute[] getAllTypelists(APDProduct __receiver) {
    // Collects typelist attributes line by line in link order, and the ArrayList keeps duplicates
    // when lines share attributes.
    APDProductToLine[] links = __receiver == null ? null : __receiver.getProductLines();
    APDProductLine[] lines = new APDProductLine[links == null ? 0 : links.length];
    for (int i = 0; i < lines.length; i++) {
      lines[i] = links[i] == null ? null : links[i].getProductLine();
    }
    ArrayList<APDAttribute> result = new ArrayList<>();
    for (APDProductLine l : lines) {
      APDAttribute[] attributes = l == null ? null : APDCoverableEnhancement.getAllTypelists(l);
      result.addAll(AbstractMemberExpansionTransformer.arrayToCollection(attributes));
    }
    return (APDAttribute[]) AbstractMemberExpansionTransformer.listToArray(result, APDAttribute.class);
  }

  /**
   * Returns an error message, or null when the code identifier is acceptable.
   */
  public static String checkCodeIdentifierIsValid(APDProduct __receiver) {
    // Only a code identifier already known to the product model can clash, for example identifier
    // X with product code Y gives the AlreadyInUse message, while product code X passes.
    if (getPMProduct(__receiver) != null) {
      String productCode = __receiver == null ? null : __receiver.getProductCode();
      String codeIdentifier = __receiver == null ? null : __receiver.getCodeIdentifier();
      // The reference test covers both values being null, and the rest compares by equals when
      // both are present.
      if (productCode != codeIdentifier && (productCode == null || codeIdentifier == null || !productCode.equals(codeIdentifier))) {
        return DisplayKey.get("APDProduct.CodeIdentifier.AlreadyInUse", codeIdentifier);
      }
    }
    return null;
  }

  /**
   * Returns a unique PublicID built from the product abbreviation and the next sequence number.
   */
  public static String allocatePublicID(APDProduct __receiver) {
    // With abbreviation AB and definition sequence 4, this returns AB:5 and leaves the sequence at
    // 5.
    return (__receiver == null ? null : __receiver.getAbbreviation()) + ":" + allocateNextSequenceNo(__receiver);
  }

  /**
   * Increments the product's definition sequence and returns the new value.
   */
  static int allocateNextSequenceNo(APDProduct __receiver) {
    // Increments and writes back before reading, so the returned value is the new one, and every
    // call uses up a number whether or not the ID is kept.
    __receiver.setDefinitionSequence(__receiver.getDefinitionSequence().intValue() + 1);
    Integer sequence = __receiver.getDefinitionSequence();
    return sequence == null ? 0 : sequence.intValue();
  }

  /**
   * Builds a single line that mirrors the product, copying name, description, abbreviation as
   * prefix and code identifier with a line suffix.
   */
  public static void addDefaultSingleLine(APDProduct __receiver) {
    APDProductLine line = createAndAddProductLine(__receiver);
    String name = __receiver == null ? null : __receiver.getName();
    // A null product name falls back to the default new-line display text, which is then placed
    // inside the line-name display key.
    line.setName(DisplayKey.get("Web.APDProductLine.LineName", name != null ? name : DisplayKey.get("Web.APDNewProduct.DefaultNewLine")));
    line.setDescription(__receiver == null ? null : __receiver.getDescription());
    line.setLinePrefix(__receiver == null ? null : __receiver.getAbbreviation());
    String codeIdentifier = __receiver == null ? null : __receiver.getCodeIdentifier();
    // A null code identifier becomes empty, so the line identifier is then just the suffix.
    line.setCodeIdentifier((codeIdentifier != null ? codeIdentifier : "") + APDProductLineEnhancement.getLineCodeIdentifierSuffix());
    line.setHasChildren(true);
  }

  /**
   * Passes true as the last-product flag, so the first linked line is removed with its children
   * even if other products also link it.
   */
  public static void removeDefaultSingleLine(APDProduct __receiver) {
    APDProductToLine[] links = __receiver == null ? null : __receiver.getProductLines();
    APDProductToLine firstLink = (APDProductToLine) CoreArrayEnhancement.first(links, new LazyTypeResolver(APDProductEnhancement::productToLineType));
    APDProductLine lineToRemove = firstLink == null ? null : firstLink.getProductLine();
    removeProductLine(__receiver, lineToRemove, true);
  }

  private static IType productToLineType() {
    return TypeSystem.getByFullName("entity.APDProductToLine", "_default_");
  }

  /**
   * The link is created before syncCoreFields, so the new line is already attached to this product
   * when its core fields are synced.
   */
  public static APDProductLine createAndAddProductLine(APDProduct __receiver) {
    APDProductLine productLine = new APDProductLine();
    createAndAddLink(__receiver, productLine);
    APDProductLineEnhancement.syncCoreFields(productLine);
    return productLine;
  }

  /**
   * Wires one new link into both sides, the product's lines and the line's products, and
   * allocating its PublicID advances the product's sequence.
   */
  public static void createAndAddLink(APDProduct __receiver, APDProductLine productLine) {
    APDProductToLine link = new APDProductToLine();
    link.setPublicID(allocatePublicID(__receiver));
    __receiver.addToProductLines(link);
    productLine.addToProducts(link);
  }

  /**
   * Detaches or deletes every linked line, then removes the product itself last.
   */
  public static void removeProduct(APDProduct __receiver) {
    APDProductToLine[] links = __receiver == null ? null : __receiver.getProductLines();
    APDProductLine[] productLines = new APDProductLine[links == null ? 0 : links.length];
    for (int i = 0; i < productLines.length; i++) {
      productLines[i] = links[i] == null ? null : links[i].getProductLine();
    }
    for (APDProductLine p : productLines) {
      APDProductToLine[] products = p == null ? null : p.getProducts();
      // A line whose only link is this product's is deleted with its children, while a line shared
      // by two products has a count of 2 and is only detached.
      boolean isLastProductForProductLine = (products == null ? 0 : CoreArrayEnhancement.getCount(products)) == 1;
      removeProductLine(__receiver, p, isLastProductForProductLine);
    }
    __receiver.remove();
  }

  public static void removeProductLine(APDProduct __receiver, APDProductLine lineToRemove, boolean isLastProductForProductLine) {
    // A one-element array holds the line so the LineLinkMatcher predicate can read it.
    APDProductLine[] lineHolder = new APDProductLine[]{lineToRemove};
    APDProductToLine[] links = __receiver == null ? null : __receiver.getProductLines();
    // Finds this product's link that points at the line being removed.
    APDProductToLine link = (APDProductToLine) CoreArrayEnhancement.firstWhere(links, new LineLinkMatcher(__receiver, lineHolder));
    // The flag is taken from the caller as given and is not checked against the line's actual
    // links here.
    if (isLastProductForProductLine) {
      // This product is the last one using the line, so the line is removed with its children.
      APDCoverableEnhancement.removeWithChildren(lineHolder[0]);
    } else {
      // Detaches the link from the line's side so the line survives for its other products.
      lineHolder[0].removeFromProducts(link);
    }
    // The link is removed from the product in both branches.
    __receiver.removeFromProductLines(link);
  }

  /**
   * Predicate matching a link whose product line is the same object as, or equal to, the held
   * line, and two nulls also match.
   */
  public static class LineLinkMatcher extends Function1 {
    private final APDProduct product;
    private final APDProductLine[] lineHolder;

    static {
      Bootstrap.init();
    }

    public LineLinkMatcher(APDProduct product, APDProductLine[] lineHolder) {
      this.product = product;
      this.lineHolder = lineHolder;
    }

    @Override
    public final Object invoke(Object o) {
      APDProductToLine link = (APDProductToLine) o;
      APDProductLine linkedLine = link == null ? null : link.getProductLine();
      APDProductLine line = lineHolder[0];
      return linkedLine == line || linkedLine != null && line != null && linkedLine.equals(line);
    }

  }

  /**
   * Links an existing line to this product, with the same PublicID allocation and two-sided wiring
   * as createAndAddLink.
   */
  public static void createAndAddLineLink(APDProduct __receiver, APDProductLine line) {
    APDProductToLine link = new APDProductToLine();
    link.setPublicID(allocatePublicID(__receiver));
    __receiver.addToProductLines(link);
    line.addToProducts(link);
  }

  /**
   * Determines whether the product has been updated.
   * If the product has changed, set the updated date.
   */
  public static Boolean productUpdated(APDProduct __receiver) {
    // A null product returns false, while a changed product gets the current date as DateUpdated
    // and returns true.
    if (__receiver == null ? false : __receiver.isChanged()) {
      __receiver.setDateUpdated(GWBaseDateCoreEnhancement.getCurrentDate());
      return true;
    } else {
      return false;
    }
  }

  /**
   * The loop never stops early, so productLineChanged is called for every linked line even after
   * one reports a change.
   */
  public static Boolean anyProductLineUnderProductUpdated(APDProduct __receiver) {
    boolean anyUpdated = false;
    APDProductToLine[] links = __receiver == null ? null : __receiver.getProductLines();
    APDProductLine[] productLines = new APDProductLine[links == null ? 0 : links.length];
    for (int i = 0; i < productLines.length; i++) {
      productLines[i] = links[i] == null ? null : links[i].getProductLine();
    }
    for (APDProductLine pl : productLines) {
      Boolean changed = APDProductLineEnhancement.productLineChanged(pl);
      if (changed == null ? false : changed.booleanValue()) {
        anyUpdated = true;
      }
    }
    return anyUpdated;
  }

  public static Boolean isContainsSplittableAttribute(APDProduct __receiver) {
    APDProductToLine[] links = __receiver == null ? null : __receiver.getProductLines();
    APDProductLine[] productLines = new APDProductLine[links == null ? 0 : links.length];
    for (int i = 0; i < productLines.length; i++) {
      productLines[i] = links[i] == null ? null : links[i].getProductLine();
    }
    // True when any linked line has a splittable attribute, and false when there are no lines.
    return CoreArrayEnhancement.hasMatch(productLines, new LazyTypeResolver(APDProductEnhancement::productLineTypeForSplit), new SplittableAttributeCheck(__receiver));
  }

  private static IType productLineTypeForSplit() {
    return TypeSystem.getByFullName("entity.APDProductLine", "_default_");
  }

  public static class SplittableAttributeCheck extends Function1 {
    private final APDProduct product;

    static {
      Bootstrap.init();
    }

    public SplittableAttributeCheck(APDProduct product) {
      this.product = product;
    }

    @Override
    public final Object invoke(Object o) {
      APDProductLine productLine = (APDProductLine) o;
      // A null line yields null, which hasMatch receives in place of a Boolean.
      return productLine == null ? null : APDCoverableEnhancement.isContainsSplittableAttribute(productLine);
    }

  }

  public static void syncEntriesForProductCoreField(APDProduct __receiver) {
    APDProductToLine[] links = __receiver == null ? null : __receiver.getProductLines();
    APDProductLine[] productLines = new APDProductLine[links == null ? 0 : links.length];
    for (int i = 0; i < productLines.length; i++) {
      productLines[i] = links[i] == null ? null : links[i].getProductLine();
    }
    // Loads the CoreFields of all linked lines into one flat list of APDCoreAttribute.
    List coreFields = APDContentBridge.loadArrays(new LazyTypeResolver(APDProductEnhancement::coreAttributeType), CoreArrayEnhancement.toList(productLines),
        new PropertyReference<KeyableBean, Object>(TypeSystem.getByFullName("entity.APDProductLine", "_default_"), "CoreFields"));
    // Only core fields of the APDPRODUCT field type pass the filter, and each non-null one is then
    // synced.
    Iterator iterator = ForEachStatementTransformer.makeIterator(CoreIterableEnhancement.where(coreFields, new CoreFieldTypeFilter(__receiver)), false);
    // A null iterator is skipped, so nothing is synced.
    if (iterator != null) {
      while (iterator.hasNext()) {
        APDCoreAttribute coreField = (APDCoreAttribute) iterator.next();
        if (coreField != null) {
          APDAttributeEnhancement.sync(coreField);
        }
      }
    }
  }

  private static IType coreAttributeType() {
    return TypeSystem.getByFullName("entity.APDCoreAttribute", "_default_");
  }

  public static class CoreFieldTypeFilter extends Function1 {
    private final APDProduct product;

    static {
      Bootstrap.init();
    }

    public CoreFieldTypeFilter(APDProduct product) {
      this.product = product;
    }

    @Override
    public final Object invoke(Object o) {
      APDCoreAttribute coreField = (APDCoreAttribute) o;
      APDCoreFieldType fieldType = coreField == null ? null : coreField.getFieldType();
      APDCoreFieldType productType = APDCoreFieldType.TC_APDPRODUCT;
      // Compares by reference first and then by equals, so a core field with a null field type
      // does not match the product type.
      return fieldType == productType || fieldType != null && productType != null && fieldType.equals(productType);
    }

  }

}
