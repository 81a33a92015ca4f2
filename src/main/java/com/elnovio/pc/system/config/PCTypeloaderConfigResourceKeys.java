package com.elnovio.pc.system.config;

import com.elnovio.commons.config.ConfigResourceKeys;
import com.elnovio.modules.key.VDirKey;

/**
 * The configuration resources the type loaders read: script classes, libraries, rules and the
 * product model.
 */
public abstract class PCTypeloaderConfigResourceKeys extends ConfigResourceKeys {
  public static final VDirKey GOSU_CLASSES_DIR = dir("gsrc", "config/gsrc").required().build();
  public static final VDirKey LIBRARIES_DIR = dir("lib", "config/lib").build();
  public static final VDirKey RULES_DIR = dir("rules", "config/rules").required().build();
  public static final VDirKey PRODUCTMODEL_DIR = dir("productmodel", "config/resources/productmodel").required().build();
}
