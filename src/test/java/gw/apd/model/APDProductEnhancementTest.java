/*
 * Exercises the product designer's editing calls on the product "Auto" (PA) with its default
 * single line, rebuilt by the fixture before each test. Most tests work inside
 * Transaction.runWithNewBundle and first load every stored bean into that bundle, so their edits
 * reach the committed model. The assertions cover derived names and public IDs, code-identifier
 * checks, linking and removing lines, and the sequence and pricing-order numbers kept as
 * coverages, cost definitions, dropdown entries, columns, exposure fields and editions are added,
 * moved or removed.
 */
package gw.apd.model;

import static org.junit.jupiter.api.Assertions.*;

import com.elnovio.pc.system.dependency.PCDependencies;

import entity.APDCoreAttribute;
import entity.APDCoverage;
import entity.APDCoverageCostDefinition;
import entity.APDDropdownEntry;
import entity.APDExposure;
import entity.APDExposureField;
import entity.APDProduct;
import entity.APDProductLine;
import entity.APDTerm;
import entity.CostCode;

import gw.api.productmodel.Product;
import gw.transaction.Transaction;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import typekey.APDCoreFieldType;
import typekey.APDDropDownType;
import typekey.APDFieldType;
import typekey.APDRiskLocationType;

/** Editing a product model. */
class APDProductEnhancementTest {
  APDModelFixture m;

  @BeforeEach
  void start() {
    m = APDModelFixture.start().productWithLine();
  }

  @Test
  void defaultSingleLineIsMadeAndCommitted() {
    APDProductLine line = m.line;
    // The name adds " line" to "Auto", the code identifier adds "Line" to "PA", and the link's
    // public ID joins the product and line prefixes as "PA:PA".
    assertEquals("Auto line", line.getName());
    assertEquals("PALine", line.getCodeIdentifier());
    assertEquals("PALine", line.getPublicID());
    assertEquals("PA:PA", m.product.getProductLines()[0].getPublicID());
    // Four core fields are made. The base-state field lists Jurisdiction codes CA, NY and TX with
    // sequences 1 to 3, and every core field's public ID starts with "PA:".
    assertEquals(4, line.getCoreFields().length);
    APDCoreAttribute state = Arrays.stream(line.getCoreFields()).filter(f -> f.getFieldType() == APDCoreFieldType.TC_BASESTATE).findFirst().get();
    assertEquals("Jurisdiction", state.getTypelist());
    assertEquals("[CA:1, NY:2, TX:3]", Arrays.toString(Arrays.stream(state.getCodes()).map(e -> e.getCode() + ":" + e.getSequence()).toArray()));
    assertTrue(Arrays.stream(line.getCoreFields()).allMatch(f -> f.getPublicID().startsWith("PA:")));
    assertNotNull(m.product.getDateUpdated());
    assertTrue(APDProductEnhancement.isCanExport(m.product));
  }

  @Test
  void codeIdentifierIsCheckedAgainstTheProductModel() {
    // Null means valid. A model product with the same code identifier makes it invalid, unless
    // this product's own product code is that identifier.
    assertNull(APDProductEnhancement.checkCodeIdentifierIsValid(m.product));
    PCDependencies.getProductModel().addPattern(Product.class, Map.of("CodeIdentifier", "PA"));
    assertEquals("The code identifier PA is already used by a product of the product model", APDProductEnhancement.checkCodeIdentifierIsValid(m.product));
    m.product.setProductCode("PA");
    assertNull(APDProductEnhancement.checkCodeIdentifierIsValid(m.product));
  }

  @Test
  void linesAreLinkedUnlinkedAndRemoved() {
    // The one-slot array lets the lambda hand out the product it creates.
    APDProduct[] other = new APDProduct[1];
    Transaction.runWithNewBundle(b -> {
      other[0] = new APDProduct(b);
      other[0].setAbbreviation("PB");
      // Before linking, the fixture's line is the new product's one unused line; after linking
      // none is unused, and the linking product is not exportable.
      assertEquals(1, APDProductEnhancement.getUnusedProductLines(other[0]).length);
      APDModelFixture.load(b);
      APDProductEnhancement.createAndAddLineLink(other[0], m.line);
    });
    assertEquals(0, APDProductEnhancement.getUnusedProductLines(other[0]).length);
    assertFalse(APDProductEnhancement.isCanExport(other[0]));
    Transaction.runWithNewBundle(b -> {
      APDModelFixture.load(b);
      // Removing the product that only links the line leaves the line with one product. Removing
      // its owning product then deletes the line too.
      APDProductEnhancement.removeProduct(other[0]);
    });
    assertEquals(1, m.line.getProducts().length);
    Transaction.runWithNewBundle(b -> {
      APDModelFixture.load(b);
      APDProductEnhancement.removeProduct(m.product);
    });
    assertEquals(0, APDProductEnhancement.getManualProducts().length);
    assertEquals(0, gw.pl.persistence.core.BeanStore.all(APDProductLine.class).size());
  }

  @Test
  void aRemovedProductLeavesNothingBehind() {
    Transaction.runWithNewBundle(b -> {
      APDModelFixture.load(b);
      APDProductEnhancement.removeProduct(m.product);
    });
    // An empty store shows that nothing the product created outlives its removal.
    assertEquals(java.util.List.of(), gw.pl.persistence.core.BeanStore.all(entity.KeyableBean.class));
  }

  @Test
  void coveragesAreOrderedAndNested() {
    Transaction.runWithNewBundle(b -> {
      APDModelFixture.load(b);
      APDCoverage a = m.coverage("A");
      APDCoverage c = m.coverage("C");
      // Pricing order follows creation, so C is 2, and pricingDown swaps A and C. Sequence is
      // separate: the sub-coverage goes right after A, which pushes C from 2 to 3.
      assertEquals(2, (int) c.getPricingOrder());
      APDCoverageEnhancement.pricingDown(a);
      assertEquals(2, (int) a.getPricingOrder());
      assertEquals(1, (int) c.getPricingOrder());
      APDCoverage sub = APDCoverageEnhancement.createAndAddSubCoverage(a);
      assertEquals(1, (int) a.getSequence());
      assertEquals(2, (int) sub.getSequence());
      assertEquals(3, (int) c.getSequence());
      assertArrayEquals(new APDCoverage[]{sub}, APDCoverageEnhancement.getSubCoverages(a));
      APDCoverageCostDefinition d1 = APDCoverageEnhancement.createAndAddCostDefinition(a);
      APDCoverageCostDefinition d2 = APDCoverageEnhancement.createAndAddCostDefinition(a);
      // Removing the first definition renumbers the second from 2 to 1.
      APDCoverageEnhancement.removeCostDefinition(a, d1);
      assertEquals(1, (int) d2.getPricingOrder());
    });
  }

  @Test
  void termEntriesAndColumnsKeepTheirSequences() {
    Transaction.runWithNewBundle(b -> {
      APDModelFixture.load(b);
      APDTerm term = APDClauseEnhancement.createAndAddTerm(m.coverage("A"));
      term.setType(APDFieldType.TC_TYPEKEY);
      term.setDropDownType(APDDropDownType.TC_PACKAGE);
      // With the package type, the first column gives each new entry one value slot, and the
      // second column brings existing entries to two.
      APDTermEnhancement.addDropdownColumn(term);
      APDDropdownEntry e1 = APDAttributeEnhancement.addDropdownEntry(term);
      APDDropdownEntry e2 = APDAttributeEnhancement.addDropdownEntry(term);
      APDDropdownEntry e3 = APDAttributeEnhancement.addDropdownEntry(term);
      assertEquals(1, e1.getValues().length);
      APDTermEnhancement.addDropdownColumn(term);
      assertEquals(2, e3.getValues().length);
      // moveDown swaps e1 with the next entry, giving e2, e1, e3. Removing e2 then closes the gap,
      // so e1 becomes 1.
      APDDropdownEntryEnhancement.moveDown(e1);
      assertEquals(List_of(e2, e1, e3), sorted(term));
      APDAttributeEnhancement.removeDropdownEntry(term, e2);
      assertEquals(List_of(e1, e3), sorted(term));
      assertEquals(1, (int) e1.getSequence());
      // Removing a column drops its value from each entry, and the term's drop-down type is option
      // again.
      APDTermEnhancement.removeDropdownColumn(term, term.getDropdownColumns()[0]);
      assertEquals(APDDropDownType.TC_OPTION, term.getDropDownType());
      assertEquals(1, e3.getValues().length);
    });
  }

  @Test
  void exposureFieldsToggleAndRenumber() {
    Transaction.runWithNewBundle(b -> {
      APDModelFixture.load(b);
      APDExposure exp = new APDExposure(m.line);
      m.line.addToExposures(exp);
      APDExposureField first = APDExposureEnhancement.createAndAddField(exp);
      // With a reference location, the toggle adds a location-and-jurisdiction field after the
      // first one. Removing the first moves it to 1, and toggling under use-parent removes it.
      exp.setRiskLocation(APDRiskLocationType.TC_REFLOCATION);
      APDExposureEnhancement.toggleJurisdictionLocation(exp);
      APDExposureField location = exp.getFields()[1];
      assertTrue(APDAttributeEnhancement.isIsLocationAndJurisdiction(location));
      APDExposureEnhancement.removeField(exp, first);
      assertEquals(1, (int) location.getSequence());
      exp.setRiskLocation(APDRiskLocationType.TC_USEPARENT);
      APDExposureEnhancement.toggleJurisdictionLocation(exp);
      assertEquals(0, exp.getFields().length);
    });
  }

  @Test
  void costDefinitionsAndEditionsOfTheLine() {
    Transaction.runWithNewBundle(b -> {
      APDModelFixture.load(b);
      APDCoverage cov = m.coverage("A");
      APDTerm limit = APDClauseEnhancement.createAndAddTerm(cov);
      limit.setType(APDFieldType.TC_MONEY);
      APDCoverageCostDefinition def = APDCoverageEnhancement.createAndAddCostDefinition(cov);
      CostCode code = new CostCode(b);
      def.setCostCode(code);
      // Filters take their public IDs under the line prefix "PA:".
      assertEquals("PA:", APDCostDefinitionEnhancement.createAndAddFilter(def, code).getPublicID().substring(0, 3));
      APDCostDefinitionEnhancement.createAndAddStep(def);
      assertEquals(java.util.Set.of(code), APDCostDefinitionEnhancement.getContainerUsedCostCodes(def));
      // Only the money term is offered as a basis. Costing by that term is not costing by
      // exposure, and the built tree is marked valid.
      assertArrayEquals(new Object[]{limit}, APDCostDefinitionEnhancement.getBasisCandidates(def));
      def.setBasis(limit);
      assertFalse(APDCostDefinitionEnhancement.isCostingByExposure(def));
      assertEquals("true", APDCostDefinitionEnhancement.buildTree(def).getAttributeValue("Valid"));
      // Two editions plus one display entry with no edition make three; index 1 holds the later
      // date, 2000 ms.
      APDProductLineEnhancement.addNewEdition(m.line).setEffectiveDate(new java.util.Date(1000));
      APDProductLineEnhancement.addNewEdition(m.line).setEffectiveDate(new java.util.Date(2000));
      gw.apd.web.APDEditionDisplay[] editions = APDProductLineEnhancement.getEditionsDisplay(m.line);
      assertEquals(3, editions.length);
      assertNull(editions[0].getEdition());
      assertEquals(new java.util.Date(2000), editions[1].getEdition().getEffectiveDate());
    });
  }

  /**
   * Sorts by sequence so that comparisons do not depend on array order.
   */
  private static java.util.List<APDDropdownEntry> sorted(APDTerm term) {
    return Arrays.stream(term.getCodes()).sorted(java.util.Comparator.comparing(APDDropdownEntry::getSequence)).toList();
  }

  private static java.util.List<APDDropdownEntry> List_of(APDDropdownEntry... e) {
    return Arrays.asList(e);
  }
}
