/*
 * Declares the product-model contract for a coverage term pattern. Static descriptors pair each
 * stored attribute with its Java value type, owned by CovTermPattern, and the accessor methods
 * expose the same data. Name and description display keys are resolved through DISPLAY_KEYS_PATH,
 * which nests the term's key under its enclosing clause pattern's path. DirectCovTermPattern
 * builds on this with numeric bounds, and visitors dispatch on the concrete kind through
 * acceptVisitor.
 */
package gw.api.productmodel;

import com.elnovio.pc.api.productmodel.CovTermPatternInternal;
import com.elnovio.pc.domain.productmodel.CovTermAvailabilityContext;
import com.elnovio.pc.domain.productmodel.type.skeleton.DisplayKeyParentAccessor;
import com.elnovio.pc.domain.productmodel.type.skeleton.DisplayKeyPathBlock;
import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelFieldBuilders;

import gw.api.admin.ProductModelAvailabilityInfo;
import gw.lang.reflect.IPropertyInfo;
import gw.lang.reflect.IType;
import gw.xml.parser2.PLXMLNode;

import java.util.List;

import typekey.CovTermModelType;

public interface CovTermPattern extends ProductModelClass, BelongsToPolicyLinePattern, ActivatableProductModelClass {
  /**
   * Same text as the private suffix in BaseSyncableField, but the two are independent constants,
   * so changing one does not change the other.
   */
  public static final String AVAILABILITY_COLUMN_SUFFIX = "Avl";
  
  /**
   * Asks the parent accessor for the enclosing clause node, takes that clause's own display-key
   * path, then appends .CovTerm_ and this term's code identifier. For example, a clause path P and
   * the code Limit give P.CovTerm_Limit. Because it builds on ClausePattern's path, any change
   * there shifts every term key.
   */
  public static final DisplayKeyPathBlock DISPLAY_KEYS_PATH = new DisplayKeyPathBlock() {
    @Override
    public String getPath(PLXMLNode covTerm, DisplayKeyParentAccessor parentAccessor) {
      return ClausePattern.DISPLAY_KEYS_PATH.getPath(parentAccessor.get(covTerm), parentAccessor)
              + ".CovTerm_"
              + CovTermPatternInternal.CODE_IDENTIFIER.getFromXMLNode(covTerm);
    }
  };
  
  /**
   * Each descriptor comes from a fresh builder bound to CovTermPattern.class. Chains that start
   * with fieldBuilder apply extra settings, such as withPriority or storedAsChild, before build().
   */
  public static final ProductModelField<ClausePattern, CovTermPattern> CLAUSE_PATTERN = new ProductModelFieldBuilders<>(CovTermPattern.class).requiredField("ClausePattern", ClausePattern.class);
  public static final ProductModelField<String, CovTermPattern> REF_CODE = new ProductModelFieldBuilders<>(CovTermPattern.class).fieldBuilder("RefCode", String.class).withPriority(30).build();
  public static final ProductModelField<String, CovTermPattern> COVERAGE_COLUMN = new ProductModelFieldBuilders<>(CovTermPattern.class).requiredField("CoverageColumn", String.class);
  public static final ProductModelField<CovTermModelType, CovTermPattern> MODEL_TYPE = new ProductModelFieldBuilders<>(CovTermPattern.class).fieldBuilder("ModelType", CovTermModelType.class).withPriority(0).build();
  public static final ProductModelDisplayKey<CovTermPattern> NAME = new ProductModelFieldBuilders<>(CovTermPattern.class).requiredDisplayKey("Name", DISPLAY_KEYS_PATH);
  public static final ProductModelDisplayKey<CovTermPattern> DESCRIPTION = new ProductModelFieldBuilders<>(CovTermPattern.class).displayKey("Description", DISPLAY_KEYS_PATH);
  public static final ProductModelField<Integer, CovTermPattern> PRIORITY = new ProductModelFieldBuilders<>(CovTermPattern.class).requiredField("Priority", Integer.class);
  public static final ProductModelField<Boolean, CovTermPattern> REQUIRED = new ProductModelFieldBuilders<>(CovTermPattern.class).requiredField("Required", Boolean.class);
  public static final ProductModelField<String, CovTermPattern> DEFAULT_VALUE = new ProductModelFieldBuilders<>(CovTermPattern.class).field("DefaultValue", String.class);
  /**
   * Unlike its sibling descriptors, the availability script is configured with storedAsChild.
   */
  public static final ProductModelField<String, CovTermPattern> AVAILABILITY_SCRIPT = new ProductModelFieldBuilders<>(CovTermPattern.class).fieldBuilder("AvailabilityScript", String.class).storedAsChild().build();
  public static final ProductModelField<String, CovTermPattern> LOOKUP_TABLE_NAME = new ProductModelFieldBuilders<>(CovTermPattern.class).requiredField("LookupTableName", String.class);
  /**
   * The array descriptor lists CovTermGrandfatherState elements, which are what
   * getGrandfatherStates returns.
   */
  public static final ProductModelArrayField<CovTermGrandfatherState, CovTermPattern> GRANDFATHER_STATES = new ProductModelFieldBuilders<>(CovTermPattern.class).array("GrandfatherStates", CovTermGrandfatherState.class, "CovTermPattern");

  public static final ProductModelField<Boolean, CovTermPattern> DISABLE_IN_NEW_OFFERINGS = new ProductModelFieldBuilders<>(CovTermPattern.class).field("DisableInNewOfferings", Boolean.class);


  void acceptVisitor(CovTermPatternVisitor visitor);

  IType getPropertyType();

  /**
   * Availability depends on the given context, policy line pattern and offering together, so
   * callers must supply all three.
   */
  ProductModelAvailabilityInfo getAvailabilityInfo(CovTermAvailabilityContext context, PolicyLinePattern policyLinePattern, Offering offering);

  IPropertyInfo getCoverageColumnProperty();

  ClausePattern getClausePattern();

  String getRefCode();

  CovTermModelType getModelType();

  String getName();

  String getDescription();

  /**
   * Boxed Integer here, matching the PRIORITY descriptor. By contrast, getRequired below returns a
   * primitive while REQUIRED holds a Boolean.
   */
  Integer getPriority();

  boolean getRequired();

  /**
   * Returns the default value for the given offering.
   *
   * @param offering the offering to get the default value for
   * @return the default value, or it may be null
   */
  String getDefaultValue(Offering offering);


  String getValueTypeName();
  
  String getClauseType();
  
  List<? extends CovTermGrandfatherState> getGrandfatherStates();
}
