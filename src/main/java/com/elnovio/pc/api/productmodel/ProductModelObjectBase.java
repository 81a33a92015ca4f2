/*
 * Keeps each product model object's data in two maps keyed by name, one for single values and
 * display-key texts and one for arrays. Typed ProductModelField constants therefore read and write
 * through getFieldValue and setFieldValue instead of Java fields. Adding an element to an array
 * also stores this owner in the element's back-link entry. verify() collects issues by calling
 * verifyFields, which subclasses override using the shared helpers for distinct array values and
 * Gosu scripts. Field lists and offering selections come from the entry each class registers in
 * ProductModelClassRegistry.
 */
package com.elnovio.pc.api.productmodel;

import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelClassRegistry;
import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelFieldBuilders;
import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelInfo;
import com.elnovio.pl.system.expression.GosuExpression;
import com.elnovio.pl.system.expression.IExecutableFragment;
import com.elnovio.pl.system.expression.SymbolSet;
import com.elnovio.pl.system.locale.DisplayKey;

import gw.api.productmodel.ActivatableProductModelClass;
import gw.api.productmodel.CovTermChoiceSelection;
import gw.api.productmodel.Offering;
import gw.api.productmodel.ProductModelArrayField;
import gw.api.productmodel.ProductModelClass;
import gw.api.productmodel.ProductModelCollectionVerificationIssue;
import gw.api.productmodel.ProductModelDisplayKey;
import gw.api.productmodel.ProductModelField;
import gw.api.productmodel.ProductModelFieldVerificationIssue;
import gw.api.productmodel.ProductModelVerificationIssue;
import gw.lang.parser.exceptions.ParseResultsException;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base of the product model objects: holds their fields and arrays by name, and the checks the
 * subclasses' verifyFields share.
 */
public abstract class ProductModelObjectBase implements ProductModelClass {
  public static final ProductModelField<String, ProductModelClass> PUBLIC_ID = builder().requiredField("PublicID", String.class);
  public static final ProductModelField<String, ProductModelClass> CODE_IDENTIFIER = builder().requiredField("CodeIdentifier", String.class);

  /**
   * Field values, display-key texts and back-links all share this map, so a display key whose name
   * equals a field name overwrites that field.
   */
  private final Map<String, Object> _values = new HashMap<>();
  /**
   * Lists are created on the first add; an array that was never added to reads as empty.
   */
  private final Map<String, List<Object>> _arrays = new HashMap<>();

  @Override
  public String getPublicID() {
    return PUBLIC_ID.get(this);
  }

  @Override
  public String getCodeIdentifier() {
    return CODE_IDENTIFIER.get(this);
  }

  @Override
  public String getDisplayName() {
    return getCodeIdentifier();
  }

  @Override
  public String toString() {
    return getDisplayName();
  }

  public boolean isActivated() {
    // Only an explicit FALSE deactivates the object: a missing or null entry counts as active, so
    // a newly built object with no ACTIVE value is activated.
    return !Boolean.FALSE.equals(_values.get(ActivatableProductModelClass.ACTIVE.getName()));
  }

  /**
   * Sets the values a new object starts with.
   */
  public void initDefaultValues() {
  }

  @SuppressWarnings("unchecked")
  public <V, O extends ProductModelClass> V getFieldValue(ProductModelField<V, O> field) {
    // The cast to the field's type is unchecked, and a field that was never set reads as null.
    return (V) _values.get(field.getName());
  }

  public <V, O extends ProductModelClass> void setFieldValue(ProductModelField<V, O> field, V value) {
    _values.put(field.getName(), value);
  }

  public String getDisplayKeyValue(ProductModelDisplayKey<?> key) {
    return (String) _values.get(key.getName());
  }

  public void setDisplayKeyValue(ProductModelDisplayKey<?> key, String value) {
    _values.put(key.getName(), value);
  }

  @SuppressWarnings("unchecked")
  public <E> List<E> getArrayValue(ProductModelArrayField<E, ?> field) {
    // A read-only view of the live list, so later adds to an existing array show through. A view
    // taken before the array's first element stays empty.
    return Collections.unmodifiableList((List<E>) _arrays.getOrDefault(field.getName(), List.of()));
  }

  public <E> void addArrayElement(ProductModelArrayField<E, ?> field, E element) {
    _arrays.computeIfAbsent(field.getName(), name -> new ArrayList<>()).add(element);
    // Stores this owner in the element under the field's back-link name, so an element added to
    // two owners keeps only the last one.
    if (element instanceof ProductModelObjectBase) {
      ((ProductModelObjectBase) element)._values.put(field.getBackLink(), this);
    }
  }

  /**
   * The fields the class registered (see the classes' init()).
   */
  public List<ProductModelField> getAllFields() {
    ProductModelInfo info = ProductModelClassRegistry.instance().getInfo(getClass());
    if (info == null) {
      throw new IllegalStateException(getClass().getSimpleName() + " is not registered with the product model");
    }
    // A copy, so callers may change the list without touching the registry.
    return new ArrayList<>(info.getFields());
  }

  /**
   * The issues the object's fields have.
   */
  public List<ProductModelVerificationIssue> verify() {
    // A new list on each call; the shown overrides call super first, so the base checks run before
    // their own.
    List<ProductModelVerificationIssue> issues = new ArrayList<>();
    verifyFields(issues);
    return issues;
  }

  protected void verifyFields(List<ProductModelVerificationIssue> issues) {
  }

  /**
   * What the offering selects of this object, by the selection class and key its class registered.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  protected <S> S getOfferingSelection(Offering offering) {
    ProductModelInfo info = ProductModelClassRegistry.instance().getInfo(getClass());
    // With no offering, no registry entry or no registered selection class, the result is null.
    // Otherwise the value of the key field, PUBLIC_ID for option patterns, picks the selection.
    if (offering == null || info == null || info.getOfferingSelectionClass() == null) {
      return null;
    }
    return (S) offering.getSelection(info.getOfferingSelectionClass(), (String) getFieldValue((ProductModelField) info.getOfferingSelectionKey()));
  }

  protected CovTermChoiceSelection getChoiceSelection(Offering offering) {
    return getOfferingSelection(offering);
  }

  /**
   * Adds an issue when two elements of the array have the same value of the field.
   */
  protected static <E> void verifyDistinctValues(ProductModelObjectBase owner, ProductModelArrayField<E, ?> arrayField, ProductModelField<?, ? super E> field,
                                                 List<ProductModelVerificationIssue> issues, DisplayKey message) {
    // Stops at the first repeat, so at most one issue is added: values A, B, A, B report A only.
    // Null counts as a value, so two nulls also clash.
    Set<Object> seen = new HashSet<>();
    for (E element : owner.getArrayValue(arrayField)) {
      Object value = field.get(element);
      if (!seen.add(value)) {
        issues.add(new ProductModelCollectionVerificationIssue(ProductModelVerificationIssue.IssueLevel.ERROR, owner, arrayField.getName(), message.localize(value)));
        return;
      }
    }
  }

  /**
   * Adds an issue when the script in the field does not parse, or gives a value not of the return
   * type when run with the symbols (the expression stand-in has no static types, so a script that
   * gives null passes).
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  protected static void verifyGosuStatementsAndReturnType(ProductModelObjectBase owner, ProductModelField<String, ?> field, SymbolSet symbols, DisplayKey message,
                                                          List<ProductModelVerificationIssue> issues, IType returnType) {
    IExecutableFragment script;
    try {
      // The field's text is parsed as it stands; a parse failure becomes an issue with the
      // parser's message and ends the check.
      script = new GosuExpression((String) owner.getFieldValue((ProductModelField) field)).getOrCompileGetExpression(symbols.getSymbols());
    } catch (ParseResultsException e) {
      issues.add(new ProductModelFieldVerificationIssue(ProductModelVerificationIssue.IssueLevel.ERROR, owner, field, message.localize(e.getMessage())));
      return;
    }
    Object value = null;
    try {
      value = script.evaluate(symbols.getSymbols());
    } catch (RuntimeException e) {
      // a script that needs values the symbols lack is left to run time
    }
    // A null result passes, including one left by a swallowed failure. For example, a script that
    // gives a String where Boolean is the return type adds an issue that names both types.
    if (value != null && !returnType.isAssignableFrom(TypeSystem.getFromObject(value))) {
      issues.add(new ProductModelFieldVerificationIssue(ProductModelVerificationIssue.IssueLevel.ERROR, owner, field,
          message.localize("the script gives a " + value.getClass().getSimpleName() + ", not a " + returnType.getName())));
    }
  }

  /**
   * Fields built here belong to ProductModelClass, so every subclass shares PUBLIC_ID and
   * CODE_IDENTIFIER.
   */
  private static ProductModelFieldBuilders<ProductModelClass> builder() {
    return new ProductModelFieldBuilders<>(ProductModelClass.class);
  }
}
