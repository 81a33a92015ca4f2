package gw.api.productmodel;

import com.elnovio.pc.api.productmodel.ProductInternal;
import com.elnovio.pc.domain.productmodel.type.skeleton.DisplayKeyParentAccessor;
import com.elnovio.pc.domain.productmodel.type.skeleton.DisplayKeyPathBlock;
import com.elnovio.pc.domain.productmodel.type.skeleton.ProductModelFieldBuilders;

import entity.AnswerContainer;

import gw.api.admin.ProductModelAvailabilityInfo;
import gw.entity.IEntityType;
import gw.lang.PublishInGosu;
import gw.xml.parser2.PLXMLNode;

import java.math.RoundingMode;
import java.util.Date;
import java.util.List;

import typekey.ProductAccountType;
import typekey.ProductType;
import typekey.QuestionSetType;
import typekey.QuoteRoundingMode;
import typekey.TermType;

/**
 * Interface for accessing Product Model data at runtime.
 */
@PublishInGosu
public interface Product extends ProductModelClass, Comparable<Product> {
    /**
     * {@linkplain DisplayKeyPathBlock Path definition} for display keys used by product model.
     */
    static final DisplayKeyPathBlock DISPLAY_KEYS_PATH = new DisplayKeyPathBlock() {
        // Display keys for Name and Description are looked up under the path "Product_" plus the
        // product's code identifier, read from the product's own XML node. A product with code
        // identifier "PersonalAuto" gets the path "Product_PersonalAuto". Changing the prefix or a
        // product's code identifier moves its keys, so existing translations would no longer be
        // found. Two products with the same code identifier would share one set of keys. The
        // parent accessor is not consulted, so the path never depends on where the product sits.
        @Override
        public String getPath(PLXMLNode product, DisplayKeyParentAccessor parentAccessor) {
            // "Product_" followed by the product's code identifier
            return "Product_" + ProductInternal.CODE_IDENTIFIER.getFromXMLNode(product);
        }
    };

    /**
     * Reference code field for the product. It can be used for debugging and rules.
     */
    static final ProductModelField<String, Product> REF_CODE =
            new ProductModelFieldBuilders<Product>(Product.class)
                    .field("RefCode", String.class);

    /**
     * Name of the product that is translated in the Administration screens. The default locale is used if a
     * translation in the current locale does not exist.
     */
    static final ProductModelDisplayKey<Product> NAME =
            new ProductModelFieldBuilders<Product>(Product.class)
                    .requiredDisplayKey("Name", DISPLAY_KEYS_PATH);

    /**
     * Abbreviation of the product that is translated in the Administration screens. The default locale is used if a
     * translation in the current locale does not exist.
     */
    static final ProductModelField<String, Product> ABBREVIATION =
            new ProductModelFieldBuilders<Product>(Product.class)
                    .field("Abbreviation", String.class);

    /**
     * Default policy period term type for the product.
     */
    static final ProductModelField<TermType, Product> DEFAULT_TERM_TYPE =
            new ProductModelFieldBuilders<Product>(Product.class)
                    .requiredField("DefaultTermType", TermType.class);

    /**
     * Account type to use for policies underwritten against the product.
     */
    static final ProductModelField<ProductAccountType, Product> PRODUCT_ACCOUNT_TYPE =
            new ProductModelFieldBuilders<Product>(Product.class)
                    .requiredField("ProductAccountType", ProductAccountType.class);

    /**
     * Gosu scripts that runs when a product instance is created.
     */
    static final ProductModelField<String, Product> INITIALIZE_SCRIPT =
            new ProductModelFieldBuilders<Product>(Product.class)
                    .fieldBuilder("InitializeScript", String.class)
                    .storedAsChild()
                    .build();

    /**
     * Full-text description of the product that is translated in the Administration screens. The default locale is used if a
     * translation in the current locale does not exist.
     */
    static final ProductModelDisplayKey<Product> DESCRIPTION =
            new ProductModelFieldBuilders<Product>(Product.class).displayKey("Description", DISPLAY_KEYS_PATH);

    /**
     * Priority used to create a ranked list of available products.
     */
    static final ProductModelField<Integer, Product> PRIORITY =
            new ProductModelFieldBuilders<Product>(Product.class)
                    .requiredField("Priority", Integer.class);

    /**
     * The number of days after the submission date of an application by which a rater must be able to rate the
     * product.
     */
    static final ProductModelField<Integer, Product> DAYS_UNTIL_QUOTE_NEEDED =
            new ProductModelFieldBuilders<Product>(Product.class).field("DaysUntilQuoteNeeded", Integer.class);

    /**
     * The precision (in number of digits after the decimal place) to use when rounding a price.
     */
    static final ProductModelField<Integer, Product> QUOTE_ROUNDING_LEVEL =
            new ProductModelFieldBuilders<Product>(Product.class).field("QuoteRoundingLevel", Integer.class);

    /**
     * The rounding mode to use when rounding a price.
     */
    static final ProductModelField<QuoteRoundingMode, Product> QUOTE_ROUNDING_MODE =
            new ProductModelFieldBuilders<Product>(Product.class).field("QuoteRoundingMode", QuoteRoundingMode.class);

    /**
     * Indicates if the product must always be sold with an offering.
     */
    static final ProductModelField<Boolean, Product> OFFERING_REQUIRED =
            new ProductModelFieldBuilders<Product>(Product.class).field("OfferingRequired", Boolean.class);

    /**
     * Types of product.
     */
    static final ProductModelField<ProductType, Product> PRODUCT_TYPE =
            new ProductModelFieldBuilders<Product>(Product.class)
                    .requiredField("ProductType", ProductType.class);

    /**
     * Array of Policy Line Pattern associated with this product.
     */
    static final ProductModelArrayField<ProductPolicyLinePattern, Product> POLICY_LINE_PATTERNS =
            new ProductModelFieldBuilders<Product>(Product.class)
                    .array("ProductPolicyLinePatterns", ProductPolicyLinePattern.class, "Product");

    /**
     * Array of Question Set Pattern for this product.
     */
    static final ProductModelArrayField<ProductQuestionSetPattern, Product> QUESTION_SETS =
            new ProductModelFieldBuilders<Product>(Product.class)
                    .array("ProductQuestionSetPatterns", ProductQuestionSetPattern.class, "Product");

    /**
     * Array of DocTemplateRef assoicated with this Product.
     */
    static final ProductModelArrayField<DocTemplateRef, Product> DOCUMENT_TEMPLATES =
            new ProductModelFieldBuilders<Product>(Product.class)
                    .array("DocTemplateRefs", DocTemplateRef.class, "Product");

    /**
     * Term types associated with this product.
     */
    static final ProductModelArrayField<AvailablePolicyTerm, Product> POLICY_TERMS =
            new ProductModelFieldBuilders<Product>(Product.class)
                    .array("AvailablePolicyTerms", AvailablePolicyTerm.class, "Product");

    /**
     * Modifier Patterns associated with this product.
     */
    static final ProductModelArrayField<ProductModifierPattern, Product> PRODUCT_MODIFIER_PATTERNS =
            new ProductModelFieldBuilders<Product>(Product.class)
                    .array("ProductModifierPatterns", ProductModifierPattern.class, "Product");

    /**
     * Indicates whether this product is Available for APD (Automated Policy Decisioning).
     */
    static final ProductModelField<Boolean, Product> APD_MANAGED =
            new ProductModelFieldBuilders<Product>(Product.class).field("ApdManaged", Boolean.class);

    /**
     * Name for the "Offerings" array containing the {@link Offering}s associated with the product
     */
    static final String OFFERINGS_ARRAY_NAME = "Offerings";

    /**
     * Returns the {@link PolicyLinePattern} for the Product matching the given {@code publicID}.
     *
     * @param id The {@code publicID} to match against
     * @return The associated {@code PolicyLinePattern}, or null if no match
     */
    public PolicyLinePattern getPolicyLinePatternByPublicId(String id);

    /**
     * Returns the {@link PolicyLinePattern} for the Product whose {@code codeIdentifier} matches the given
     * {@code codeIdentifier}.
     *
     * @param code The {@code codeIdentifier} to match
     * @return The associated {@code PolicyLinePattern}, or null if no match
     */
    public PolicyLinePattern getPolicyLinePatternByCodeIdentifier(String code);

    /**
     * Similar to {@link Product#getPolicyLinePatternByPublicId}
     * <p/>
     * Lookup a LinePattern by refCode for read-only access.
     * <p/>
     * refCode values are not unique and may be null. It should be used for debugging and rules only.
     *
     * @param code The {@code refCode} value to match
     * @return The selected {@code PolicyLinePattern} value or {@code null} if there isn't one with the
     * specified refCode
     */
    public PolicyLinePattern getPolicyLinePatternByRefCode(String code);

    /**
     * Lookup all LinePatterns for read-only access.
     *
     * @return Array of {@link PolicyLinePattern}
     */
    public PolicyLinePattern[] getLinePatterns();

    /**
     * Lookup all QuestionSets for read-only access.
     *
     * @return Array of {@link QuestionSet}.
     */
    public QuestionSet[] getQuestionSets();

    /**
     * Lookup a QuestionSet by id for read-only access.
     *
     * @param id The {@code publicID} of the question set to return
     * @return The selected {@code QuestionSet} value or {@code null} if there isn't one with the
     * specified publicID
     */
    public QuestionSet getQuestionSetByPublicId(String id);

    /**
     * Returns the {@link QuestionSet} for the Product whose {@code codeIdentifier} matches the given
     * {@code codeIdentifier}.
     *
     * @param code The {@code codeIdentifier} to match
     * @return The associated {@code QuestionSet}, or null if no match
     */
    public QuestionSet getQuestionSetByCodeIdentifier(String code);

    /**
     * Lookup QuestionSet by type for read-only access.
     *
     * @param type a {@link QuestionSetType}
     * @return An array of {@code QuestionSet} elements in the product model, of the given type, or an empty array if
     * none exist
     */
    public QuestionSet[] getQuestionSetsByType(QuestionSetType type);

    /**
     * Lookup QuestionSet by type for the purpose of question picking. Filters out the list of question sets to only
     * those available for the given {@code AnswerContainer}.
     * @see ProductModelAvailabilityInfo for the details of availability checks
     *
     * @param type a {@link QuestionSetType}
     * @param container an {@link AnswerContainer} for which the question sets should be available
     * @return An array of {@code QuestionSet} elements in the product model, of the given type, or an empty array if
     * none available
     */
    public QuestionSet[] getAvailableQuestionSetsByType(QuestionSetType type, AnswerContainer container);

    /**
     * Lookup all available QuestionSets for read-only access. This method is very similar to {@link #getQuestionSets()},
     * the difference is that question sets are looked up by {@code IEntityType}.
     *
     * @param entityType the IEntityType to find sets for
     * @return Array of {@link QuestionSet}.
     */
    public QuestionSet[] getQuestionSets(IEntityType entityType);

    /**
     * Lookup all available QuestionSets for the purpose of question picking. Filters out the list of question sets to only
     * those available for the given {@code AnswerContainer}.
     * @see ProductModelAvailabilityInfo for the details of availability checks
     *
     * @param container an {@link AnswerContainer} for which the question sets should be available
     * @return An array of {@code QuestionSet} elements in the product model, or an empty array if
     * none available
     */
    public QuestionSet[] getAvailableQuestionSets(AnswerContainer container);

    /**
     * Returns an object that can be used to check if the product is applicable to the specified date and lookup
     * {@link LookupRoot}.
     */
    public ProductModelAvailabilityInfo getAvailabilityInfo(LookupRoot lookupRoot, Date effectiveDate);

    /**
     * Returns the allowed policy term types for the product.
     */
    public List<TermType> getAllowedPolicyTerms();

    /**
     * Returns the {@linkplain Offering offerings} for the product.
     */
    public List<? extends Offering> getOfferings();

    /**
     * Can be used to refer to the product from rules or Gosu.
     */
    public String getRefCode();

    /**
     * Name of the product that is translated.
     */
    public String getName();

    /**
     * Short label of the product that is translated.
     */
    public String getAbbreviation();

    /**
     * Default policy period term type for the product.
     */
    public TermType getDefaultTermType();

    /**
     * Account type to use for policies underwritten against the product.
     */
    public ProductAccountType getProductAccountType();

    /**
     * Returns the product type.
     */
    public ProductType getProductType();

    /**
     * Gosu scripts that runs when a product instance is created.
     */
    public String getInitializeScript();

    /**
     * Text description of the product that is translated.
     */
    public String getDescription();

    /**
     * The priority used to create a ranked list of available products.
     */
    public int getPriority();

    /**
     * The number of days after the submission date of an application by which a rater must be able to rate the
     * product.
     */
    public int getDaysUntilQuoteNeeded();

    /**
     * The precision (in number of digits after the decimal place)to use when rounding a price.
     */
    public int getQuoteRoundingLevel();

    /**
     * The rounding mode to use when rounding a price.
     */
    public RoundingMode getQuoteRoundingMode();

    /**
     * Indicates if the product must always be sold with an offering.
     */
    public boolean isOfferingRequired();

    /**
     * Can be used to restrict the policy terms that are available for a product.
     */
    public List<? extends AvailablePolicyTerm> getAvailablePolicyTerms();

    /**
     * Used to configure document output for the product.
     */
    public List<? extends DocTemplateRef> getDocTemplateRefs();

    /**
     * List of references to {@linkplain PolicyLinePattern policy line patterns} of the product.
     */
    public List<? extends ProductPolicyLinePattern> getProductPolicyLinePatterns();

    /**
     * List of references to {@linkplain QuestionSet question sets} of the product.
     */
    public List<? extends ProductQuestionSetPattern> getProductQuestionSetPatterns();

    /**
     * List of references to modifiers of the product.
     */
    public List<? extends ProductModifierPattern> getModifierPatterns();

    /**
     * Returns a modifier for read-only use that is associated with the product and has the given public id.
     */
    public ProductModifierPattern getModifierPatternByPublicId(String publicId);

    /**
     * Returns a modifier for read-only use that is associated with the product and has the given code.
     */
    public ProductModifierPattern getModifierPatternByCodeIdentifier(String code);

    /**
     * Indicates whether this product is APD-managed (available for Automated Policy Decisioning)
     */
    public boolean getApdManaged();
}
