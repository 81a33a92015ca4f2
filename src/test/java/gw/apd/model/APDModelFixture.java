package gw.apd.model;

import com.elnovio.pc.system.dependency.ProductionPCDependencySet;

import entity.APDClauseCategory;
import entity.APDCoverage;
import entity.APDField;
import entity.APDProduct;
import entity.APDProductLine;

import gw.pl.persistence.core.BeanStore;
import gw.transaction.Transaction;

import typekey.APDDropDownType;
import typekey.APDFieldType;

/** Builds the product and line the tests work on, through the designer's own calls. */
class APDModelFixture {
  APDProduct product;
  APDProductLine line;

  static APDModelFixture start() {
    BeanStore.clear();
    ProductionPCDependencySet.setDependencies();
    return new APDModelFixture();
  }

  /** Product "Auto" (PA) with its default single line, committed. */
  APDModelFixture productWithLine() {
    Transaction.runWithNewBundle(b -> {
      product = new APDProduct(b);
      product.setName("Auto");
      product.setAbbreviation("PA");
      product.setCodeIdentifier("PA");
      APDProductEnhancement.addDefaultSingleLine(product);
    });
    line = product.getProductLines()[0].getProductLine();
    return this;
  }

  /** Puts every stored bean in the bundle, as a bundle that edits them would hold them. */
  static void load(gw.pl.persistence.core.Bundle b) {
    BeanStore.all(entity.KeyableBean.class).forEach(b::add);
  }

  APDField field(String label, APDFieldType type) {
    APDField f = new APDField(line);
    f.setPublicID(APDProductLineEnhancement.allocatePublicID(line));
    f.setLabel(label);
    f.setType(type);
    f.setSequence(line.getFields().length + 1);
    line.addToFields(f);
    if (APDFieldType.TC_TYPEKEY.equals(type)) {
      f.setDropDownType(APDDropDownType.TC_OPTION);
    }
    return f;
  }

  APDCoverage coverage(String name) {
    APDClauseCategory category = new APDClauseCategory(line);
    line.addToClauseCategories(category);
    APDCoverage c = APDCoverableEnhancement.addCoverage(line, category);
    c.setName(name);
    return c;
  }
}
