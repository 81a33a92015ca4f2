/*
 * Static helpers on APD cost definitions. Each one first checks whether the definition is a risk
 * cost (hung off an APDCoverable) or a coverage cost (hung off an APDCoverage), then walks to the
 * matching parent. From there they work out the basis candidates, collect the cost codes used by
 * sibling definitions and decide whether the basis lies outside the parent's own terms and fields.
 * They also create cost code filters and cost steps whose public IDs come from the owning product
 * line, and render the definition as a "Cost" XML node. The nested Function1 and Procedure1
 * classes are the callbacks passed to the array and iterable helpers for matching and for
 * appending error nodes.
 */
package gw.apd.model;

import entity.APDAttribute;
import entity.APDCostCodeFilter;
import entity.APDCostDefinition;
import entity.APDCostStepDefinition;
import entity.APDCoverable;
import entity.APDCoverage;
import entity.APDCoverageCostDefinition;
import entity.APDField;
import entity.APDProductLine;
import entity.APDRiskCostDefinition;
import entity.APDTerm;
import entity.CostCode;

import gw.api.locale.DisplayKey;
import gw.internal.gosu.ir.transform.expression.EqualityExpressionTransformer;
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
import gw.xml.XMLNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import manifold.internal.runtime.Bootstrap;

public class APDCostDefinitionEnhancement {
  private static APDCostDefinition enhancedType;
  static {
    // Runs the manifold runtime bootstrap once, when the class loads, so it happens before any
    // static helper below executes.
    Bootstrap.init();
  }
  /**
   * This method provides the valid list of basis values for the cost definition.
   * If the cost is at the Coverable level, use the Coverable basis values,
   *   otherwise use the Coverage basis values.
   * @param enhancedType the cost definition
   * @return The valid list of basis values
   */
  public static APDAttribute[] getBasisCandidates(APDCostDefinition enhancedType) {
    // Dispatch is by instanceof, so subtypes of either definition kind take the matching branch,
    // unlike the exact type comparison used in createAndAddFilter and createAndAddStep.
    if (enhancedType instanceof APDRiskCostDefinition) {
      APDRiskCostDefinition typedThis0 = (APDRiskCostDefinition) enhancedType;
      APDCoverable parentCoverable = ((typedThis0 == null ? null : typedThis0.getCoverable()));
      Boolean includeRoot = true;
      Boolean forBasis = false;
      // A risk cost with no coverable throws NullPointerException, whereas a coverage cost with no
      // coverage returns null below, and any other definition kind gets an empty array.
      if (parentCoverable == null) {
        throw new NullPointerException();
      }
      // Delegates to the coverable's candidate list with includeRoot true and forBasis false.
      return APDCoverableEnhancement.getBasisCandidates(parentCoverable, includeRoot, forBasis);
    } else if (enhancedType instanceof APDCoverageCostDefinition) {
      APDCoverageCostDefinition typedThis0 = (APDCoverageCostDefinition) enhancedType;
      APDCoverage parentCoverage = ((typedThis0 == null ? null : typedThis0.getCoverage()));
      return (parentCoverage == null ? null : APDClauseEnhancement.getBasisCandidates(parentCoverage));
    } else {
      return new APDAttribute[0];
    }
  }
  
  private static IType coverageCostCodeType() {
    // Supplies the CostCode entity type from the "_default_" loader. It is passed by method
    // reference to a LazyTypeResolver that tells CoreArrayEnhancement the element type.
    return TypeSystem.getByFullName("entity.CostCode", "_default_");
  }
  
  private static IType riskCostCodeType() {
    // Returns the same CostCode type as coverageCostCodeType; the risk branch of
    // getContainerUsedCostCodes uses this one.
    return TypeSystem.getByFullName("entity.CostCode", "_default_");
  }
  
  /**
   * Collects the cost codes of every cost definition on the same parent, including this
   * definition's own code, by mapping each sibling to its code and converting the array to a set.
   */
  public static Set<CostCode> getContainerUsedCostCodes(APDCostDefinition enhancedType) {
    if (enhancedType instanceof APDCoverageCostDefinition) {
      APDCoverageCostDefinition typedThis0 = (APDCoverageCostDefinition) enhancedType;
      APDCoverage parentCoverage = ((typedThis0 == null ? null : typedThis0.getCoverage()));
      APDCoverageCostDefinition[] coverageCostDefs = ((parentCoverage == null ? null : parentCoverage.getCostDefinitions()));
      // A missing parent or missing definitions array yields a zero-length array, so the result is
      // an empty set rather than an exception. Example: a coverage with three cost definitions
      // gives a three-slot array.
      CostCode[] costCodes = (coverageCostDefs == null ? new CostCode[0] : new CostCode[coverageCostDefs.length]);
      if (coverageCostDefs != null) {
        for (int i = 0; i < coverageCostDefs.length; i++) {
          APDCoverageCostDefinition def = coverageCostDefs[i];
          // A null sibling definition leaves a null slot in the array, which is then passed on to
          // toSet.
          costCodes[i] = def == null ? null : def.getCostCode();
        }
      }
      LazyTypeResolver lazyTypeResolver_0 = new LazyTypeResolver(APDCostDefinitionEnhancement::coverageCostCodeType);
      if (costCodes == null) {
        throw new NullPointerException();
      }
      return CoreArrayEnhancement.toSet(costCodes, lazyTypeResolver_0);
    } else if (enhancedType instanceof APDRiskCostDefinition) {
      APDRiskCostDefinition typedThis0 = (APDRiskCostDefinition) enhancedType;
      APDCoverable parentCoverable = ((typedThis0 == null ? null : typedThis0.getCoverable()));
      // Mirrors the coverage branch, but reads the siblings from the coverable's cost definitions.
      APDRiskCostDefinition[] riskCostDefs = ((parentCoverable == null ? null : parentCoverable.getCostDefinitions()));
      CostCode[] costCodes = (riskCostDefs == null ? new CostCode[0] : new CostCode[riskCostDefs.length]);
      if (riskCostDefs != null) {
        for (int i = 0; i < riskCostDefs.length; i++) {
          APDRiskCostDefinition def = riskCostDefs[i];
          costCodes[i] = def == null ? null : def.getCostCode();
        }
      }
      LazyTypeResolver lazyTypeResolver_1 = new LazyTypeResolver(APDCostDefinitionEnhancement::riskCostCodeType);
      if (costCodes == null) {
        throw new NullPointerException();
      }
      return CoreArrayEnhancement.toSet(costCodes, lazyTypeResolver_1);
    } else {
      
      // Any definition that is neither a coverage cost nor a risk cost, including a null
      // definition, gets a new empty set.
      return new HashSet<CostCode>();
    }
  }
  
  private static IType riskFieldType() {
    // Element type for the hasMatch call over a coverable's APDField array in the risk branch of
    // isCostingByExposure.
    return TypeSystem.getByFullName("entity.APDField", "_default_");
  }
  
  private static IType coverageTermType() {
    // Element type for the hasMatch call over a coverage's APDTerm array.
    return TypeSystem.getByFullName("entity.APDTerm", "_default_");
  }
  
  private static IType coverageFieldType() {
    // Element type for the hasMatch call over the fields of the coverage's coverable.
    return TypeSystem.getByFullName("entity.APDField", "_default_");
  }
  
  /**
   * Returns false if there is no basis attribute. Otherwise, for risk costs, true if the
   *   basis is not one of the coverable's fields; for coverage costs, true if the basis is
   *   neither one of the coverage's terms nor one of its coverable's fields.
   * @param enhancedType the cost definition
   * @return True if we pass the checks above.
   */
  public static Boolean isCostingByExposure(APDCostDefinition enhancedType) {
    APDCostDefinition definition = (enhancedType == null ? null : enhancedType);
    // A null definition or a null basis returns false before any type dispatch, so the null-array
    // checks below are reached only when a basis is set.
    if ((definition == null ? null : definition.getBasis()) == null) {
      return false;
    }
    if (enhancedType instanceof APDRiskCostDefinition) {
      APDRiskCostDefinition typedThis0 = (APDRiskCostDefinition) enhancedType;
      APDCoverable parentCoverable = ((typedThis0 == null ? null : typedThis0.getCoverable()));
      APDField[] riskFields = ((parentCoverable == null ? null : parentCoverable.getFields()));
      LazyTypeResolver lazyTypeResolver_2 = new LazyTypeResolver(APDCostDefinitionEnhancement::riskFieldType);
      Function1 basisFieldMatcher = new RiskBasisFieldMatcher(enhancedType);
      // A risk cost whose coverable is missing, or whose coverable has no fields array, throws
      // here instead of returning a value.
      if (riskFields == null) {
        throw new NullPointerException();
      }
      Boolean basisIsField = CoreArrayEnhancement.hasMatch(riskFields, lazyTypeResolver_2, basisFieldMatcher);
      // A null hasMatch result counts as no match, so the method returns true.
      return !(basisIsField == null ? false : basisIsField.booleanValue());
    } else if (enhancedType instanceof APDCoverageCostDefinition) {
      APDCoverageCostDefinition typedThis0 = (APDCoverageCostDefinition) enhancedType;
      APDCoverage parentCov = ((typedThis0 == null ? null : typedThis0.getCoverage()));
      APDTerm[] covTerms = ((parentCov == null ? null : parentCov.getTerms()));
      LazyTypeResolver lazyTypeResolver_3 = new LazyTypeResolver(APDCostDefinitionEnhancement::coverageTermType);
      Function1 basisTermMatcher = new CoverageBasisTermMatcher(enhancedType);
      if (covTerms == null) {
        throw new NullPointerException();
      }
      Boolean basisIsTerm = CoreArrayEnhancement.hasMatch(covTerms, lazyTypeResolver_3, basisTermMatcher);
      // Example: if the basis is one of the coverage's own terms, the method returns false and the
      // coverable's fields are never read.
      if (basisIsTerm == null ? false : basisIsTerm.booleanValue()) {
        return false;
      }
      // The coverage is fetched again from the cast definition. This second lookup yields the same
      // coverage as parentCov, so it reads that coverage's coverable.
      APDCoverageCostDefinition coverageCostDefinition = (APDCoverageCostDefinition) enhancedType;
      APDCoverage coverage = ((coverageCostDefinition == null ? null : coverageCostDefinition.getCoverage()));
      APDCoverable coverageCoverable = ((coverage == null ? null : coverage.getCoverable()));
      APDField[] covFields = ((coverageCoverable == null ? null : coverageCoverable.getFields()));
      LazyTypeResolver lazyTypeResolver_4 = new LazyTypeResolver(APDCostDefinitionEnhancement::coverageFieldType);
      Function1 basisFieldMatcher = new CoverageBasisFieldMatcher(enhancedType);
      if (covFields == null) {
        throw new NullPointerException();
      }
      Boolean basisIsField = CoreArrayEnhancement.hasMatch(covFields, lazyTypeResolver_4, basisFieldMatcher);
      // Reached only when the basis matched no term. The result is true only if the basis also
      // matches no field of the coverable; for example, a basis from some other coverable gives
      // true.
      return !(basisIsField == null ? false : basisIsField.booleanValue());
    } else {
      return false;
    }
  }
  
  /**
   * Predicate for hasMatch: does a given APDField equal the risk cost's basis? The definition is
   * captured at construction and cast to APDRiskCostDefinition on every call.
   */
  public static class RiskBasisFieldMatcher extends Function1 {
    private final APDCostDefinition costDefinition;
    static {
      manifold.internal.runtime.Bootstrap.init();
    }
    public RiskBasisFieldMatcher(APDCostDefinition costDefinition) {
      super();
      this.costDefinition = costDefinition;
    }
    public final Object invoke(final Object field) {
      // When the two are the same reference it returns true straight away; otherwise
      // EqualityExpressionTransformer.evaluate decides. A null basis is compared as null rather
      // than dereferenced.
      return (field == (((APDRiskCostDefinition) this.costDefinition) == null ? (APDAttribute ) null : ((APDRiskCostDefinition) this.costDefinition).getBasis())) ? true : EqualityExpressionTransformer.evaluate((APDField) field, true, ((APDRiskCostDefinition) this.costDefinition) == null ? (APDAttribute ) null : ((APDRiskCostDefinition) this.costDefinition).getBasis());
    }
  }
  
  /**
   * Predicate for hasMatch over a coverage's APDTerm array. The captured definition is cast to
   * APDCoverageCostDefinition on every call.
   */
  public static class CoverageBasisTermMatcher extends Function1 {
    private final APDCostDefinition costDefinition;
    static {
      manifold.internal.runtime.Bootstrap.init();
    }
    public CoverageBasisTermMatcher(APDCostDefinition costDefinition) {
      super();
      this.costDefinition = costDefinition;
    }
    public final Object invoke(final Object term) {
      // Same test as the risk matcher: a reference match short-circuits to true, and otherwise the
      // Gosu equality evaluator compares the term with the basis.
      return (term == (((APDCoverageCostDefinition) this.costDefinition) == null ? (APDAttribute ) null : ((APDCoverageCostDefinition) this.costDefinition).getBasis())) ? true : EqualityExpressionTransformer.evaluate((APDTerm) term, true, ((APDCoverageCostDefinition) this.costDefinition) == null ? (APDAttribute ) null : ((APDCoverageCostDefinition) this.costDefinition).getBasis());
    }
  }
  
  /**
   * Predicate for hasMatch over the fields of the coverage's coverable. It is used only after the
   * term check has failed.
   */
  public static class CoverageBasisFieldMatcher extends Function1 {
    private final APDCostDefinition costDefinition;
    static {
      manifold.internal.runtime.Bootstrap.init();
    }
    public CoverageBasisFieldMatcher(APDCostDefinition costDefinition) {
      super();
      this.costDefinition = costDefinition;
    }
    public final Object invoke(final Object field) {
      return (field == (((APDCoverageCostDefinition) this.costDefinition) == null ? (APDAttribute ) null : ((APDCoverageCostDefinition) this.costDefinition).getBasis())) ? true : EqualityExpressionTransformer.evaluate((APDField) field, true, ((APDCoverageCostDefinition) this.costDefinition) == null ? (APDAttribute ) null : ((APDCoverageCostDefinition) this.costDefinition).getBasis());
    }
  }
  
  /**
   * Creates a cost code filter, gives it a public ID allocated from the owning product line, sets
   * its cost code and attaches it to this definition. The new filter is returned so the caller can
   * edit it further.
   */
  public static APDCostCodeFilter createAndAddFilter(APDCostDefinition enhancedType, CostCode costCode) {
    APDCostCodeFilter ccf = new APDCostCodeFilter();
    // Compares the runtime type exactly, not with instanceof. A definition whose type is neither
    // of the two entity types named below gets no public ID but is still given the filter.
    IType type = enhancedType == null ? TypeSystem.get(void.class) : GosuRuntimeMethods.typeof(enhancedType);
    if (!BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDCoverageCostDefinition", "_default_"))) {
      if (BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDRiskCostDefinition", "_default_"))) {
        APDRiskCostDefinition typedThis0 = (APDRiskCostDefinition) enhancedType;
        APDCoverable coverable = ((typedThis0 == null ? null : typedThis0.getCoverable()));
        APDProductLine productLine = ((coverable == null ? null : APDCoverableEnhancement.getProductLine(coverable)));
        // A risk cost whose coverable, or whose coverable's product line, cannot be reached throws
        // NullPointerException, so no filter is attached.
        if (productLine == null) {
          throw new NullPointerException();
        }
        ccf.setPublicID(APDProductLineEnhancement.allocatePublicID(productLine));
      }
    } else {
      APDCoverageCostDefinition typedThis0 = (APDCoverageCostDefinition) enhancedType;
      APDCoverage coverage = ((typedThis0 == null ? null : typedThis0.getCoverage()));
      APDCoverable coverable = ((coverage == null ? null : coverage.getCoverable()));
      APDProductLine productLine = ((coverable == null ? null : APDCoverableEnhancement.getProductLine(coverable)));
      if (productLine == null) {
        throw new NullPointerException();
      }
      ccf.setPublicID(APDProductLineEnhancement.allocatePublicID(productLine));
    }
    ccf.setCostCode(costCode);
    // A null definition takes the void type, skips both branches and then throws
    // NullPointerException here.
    enhancedType.addToCostCodeFilters(ccf);
    return ccf;
  }
  
  public static void removeFilter(APDCostDefinition enhancedType, APDCostCodeFilter ccf) {
    // Detaches the filter from the definition; no public ID is released.
    enhancedType.removeFromCostCodeFilters(ccf);
  }
  
  /**
   * Same pattern as createAndAddFilter, but for a new cost step: an exact-type dispatch picks the
   * product line that issues the public ID, then the step is attached and returned.
   */
  public static APDCostStepDefinition createAndAddStep(APDCostDefinition enhancedType) {
    APDCostStepDefinition css = new APDCostStepDefinition();
    IType type = enhancedType == null ? TypeSystem.get(void.class) : GosuRuntimeMethods.typeof(enhancedType);
    if (!BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDCoverageCostDefinition", "_default_"))) {
      if (BeanAccess.areValuesEqual(type, TypeSystem.getByFullName("entity.APDRiskCostDefinition", "_default_"))) {
        APDRiskCostDefinition typedThis0 = (APDRiskCostDefinition) enhancedType;
        APDCoverable coverable = ((typedThis0 == null ? null : typedThis0.getCoverable()));
        APDProductLine productLine = ((coverable == null ? null : APDCoverableEnhancement.getProductLine(coverable)));
        // If the product line is missing, the step is neither given an ID nor attached, because
        // the exception is thrown before addToCostSteps.
        if (productLine == null) {
          throw new NullPointerException();
        }
        css.setPublicID(APDProductLineEnhancement.allocatePublicID(productLine));
      }
    } else {
      APDCoverageCostDefinition typedThis0 = (APDCoverageCostDefinition) enhancedType;
      APDCoverage coverage = ((typedThis0 == null ? null : typedThis0.getCoverage()));
      APDCoverable coverable = ((coverage == null ? null : coverage.getCoverable()));
      APDProductLine productLine = ((coverable == null ? null : APDCoverableEnhancement.getProductLine(coverable)));
      if (productLine == null) {
        throw new NullPointerException();
      }
      css.setPublicID(APDProductLineEnhancement.allocatePublicID(productLine));
    }
    enhancedType.addToCostSteps(css);
    return css;
  }
  
  public static void removeStep(APDCostDefinition enhancedType, APDCostStepDefinition css) {
    // Detaches the step from the definition's cost steps.
    enhancedType.removeFromCostSteps(css);
  }
  
  /**
   * Builds one "Cost" element for the product tree. Its Type attribute comes from a display key,
   * its Name from the cost code's description, and its Valid flag from checkGenerationValidity.
   */
  public static XMLNode buildTree(APDCostDefinition enhancedType) {
    XMLNode tree = new XMLNode();
    tree.setElementName("Cost");
    tree.setAttributeValue("Type", DisplayKey.get("Web.APD.ProductTree.CostNode"));
    APDCostDefinition typedThis0 = (enhancedType == null ? null : enhancedType);
    CostCode costCode = ((typedThis0 == null ? null : typedThis0.getCostCode()));
    // With no cost code, Name is set from a null value.
    tree.setAttributeValue("Name", (costCode == null ? null : costCode.getDescription()));
    {
      APDCostDefinition definition = enhancedType;
      // The tree node itself is passed as the parent, so any error messages become ERROR children
      // of this same Cost node.
      XMLNode node = tree;
      // A null definition throws here, after the element name, Type and Name have already been set
      // on the node.
      if (definition == null) {
        throw new NullPointerException();
      }
      Boolean isValid = checkGenerationValidity(definition, node);
      // A null validity result is written as "false".
      if (isValid == null ? false : isValid.booleanValue()) {
        tree.setAttributeValue("Valid", "true");
      } else {
        tree.setAttributeValue("Valid", "false");
      }
    }
    return tree;
  }
  
  /**
   * Use for validation checking of the tree and to display errors in the
   *   error pane.
   * @param enhancedType the cost definition
   * @param parentTree The rootNode for the appending Errors if necessary
   * @return True if no validation logic issues
   */
  public static Boolean checkGenerationValidity(APDCostDefinition enhancedType, XMLNode parentTree) {
    // The node is wrapped in a one-element array so that the ErrorMessageAppender callback can
    // hold a final reference to it.
    XMLNode[] parentNode = new XMLNode[]{parentTree};
    boolean valid = true;
    ArrayList<String> messages = new ArrayList<String>();
    // The count decides both whether the result becomes false and whether any error nodes are
    // appended. Example: with zero messages, valid stays true and the tree gets no ERROR children.
    int messageCount = messages == null ? 0 : CoreIterableEnhancement.getCount(messages, ClassLazyTypeResolver.String);
    if (messageCount > 0) {
      valid = false;
      Procedure1 addMsg = new ErrorMessageAppender(parentNode);
      if (messages == null) {
        throw new NullPointerException();
      }
      // Adds one ERROR child to parentTree for each message, in list order.
      CoreIterableEnhancement.each(messages, addMsg);
    }
    return valid;
  }
  
  /**
   * Procedure1 callback for CoreIterableEnhancement.each that turns each message into an error
   * element.
   */
  public static class ErrorMessageAppender extends Procedure1 {
    private final XMLNode[] nodes;
    static {
      manifold.internal.runtime.Bootstrap.init();
    }
    public ErrorMessageAppender(XMLNode[] nodes) {
      super();
      this.nodes = nodes;
    }
    public final void invoke(final Object o) {
        // Each item is cast to String, so anything else in the iterable would throw
        // ClassCastException.
        String msg = (String) o;
        XMLNode errNode = new XMLNode();
        errNode.setElementName("ERROR");
        errNode.setAttributeValue("Name", msg);
        // Always appends to the first array slot, which is the node passed in by
        // checkGenerationValidity.
        this.nodes[0].addChild(errNode);
    }
  }
}
