/*
 * Declares named configuration resource keys as public static constants, each built by chaining
 * file, singleDir or dir with optional required and locked calls and a final build.
 * getDeployableResources groups four inherited directory keys into one array.
 */
package com.elnovio.pc.system.config;

import com.elnovio.commons.config.SingleFileKeyBuilder;
import com.elnovio.commons.config.VDirKeyBuilder;
import com.elnovio.modules.key.ConfigResourceKey;
import com.elnovio.modules.key.SingleDirKey;
import com.elnovio.modules.key.SingleFileKey;
import com.elnovio.modules.key.VDirKey;

public abstract class PCConfigResourceKeys extends PCTypeloaderConfigResourceKeys {

  /**
   * Returns a new array on each call, so a caller that changes it does not affect later callers.
   */
  public static ConfigResourceKey[] getDeployableResources()
  {
    return new ConfigResourceKey[]{GOSU_CLASSES_DIR, LIBRARIES_DIR, RULES_DIR, PRODUCTMODEL_DIR};
  }


  public static final SingleFileKey STATESETS_XML = file("StateSets.xml", "config/statesets/StateSets.xml").required().build();
  /**
   * Follows the same pattern as STATESETS_XML but adds locked to the chain. DIFF_TREE_XSD and
   * TEMPLATE_GEN_CONFIG_XSD use this locked-and-required form too.
   */
  public static final SingleFileKey STATESETS_XSD = file("StateSets.xsd", "config/statesets/StateSets.xsd") .locked().required().build();

  /**
   * The singleDir builder yields a SingleDirKey, whereas dir yields the VDirKey type used by
   * DIFF_TREE_XML_DIR and EXPORT_IMPORT_METADATA_DIR.
   */
  public static final SingleDirKey FORMS_DIR =
      singleDir("forms", "config/resources/productmodel/formpatterns").build();
  public static final SingleDirKey DATAGEN_DIR =
      singleDir("datagen", "config/resources/datagen").build();

  //Metadata file for managing DifferenceTrees
  public static final VDirKey DIFF_TREE_XML_DIR = dir("difftree", "config/resources/diff").required().build();
  public static final SingleFileKey DIFF_TREE_XSD =
      file("difftree.xsd", "config/resources/diff/schema/difftree.xsd").locked().required().build();

  public static final SingleFileKey EMERALD_DB_UPGRADE_CONFIG_PROPERTIES =
      file("emerald-dbupgrade-config.properties", "config/dbupgrade/emerald-dbupgrade-config.properties").build();

  /**
   * Unlike the other paths here, this one starts with a slash and is neither required nor locked.
   */
  public static final SingleFileKey POLICY_SEARCH_CONFIG = file("policy-search-config.xml", "/config/search/policy-search-config.xml").build();

  public static final VDirKey EXPORT_IMPORT_METADATA_DIR = dir("exportimport", "config/resources/exportimport").required().build();
  
  /** Additional PC keys for APD template generation config XSD validation */
  public static final SingleFileKey TEMPLATE_GEN_CONFIG_XSD =
      file("template_gen_config.xsd", "config/apd/model/generate/xml/template_gen_config.xsd").locked().required().build();
}
