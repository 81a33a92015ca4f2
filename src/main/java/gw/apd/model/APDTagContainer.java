package gw.apd.model;

import entity.APDRule;

import typekey.APDTagType;

/**
 * What the tag enhancements of an attribute, clause or drop-down entry hand on to: its tag rules,
 * the tag types still free, and how its tags are shown.
 */
public interface APDTagContainer {
  APDRule createAndAddTag(APDTagType tagType);

  APDTagType[] getAvailableTagTypes();

  String getContainerName();

  Boolean isShowDisplayValue();

  String getTagDisplayValue();

  APDRule[] getTagRules();
}
