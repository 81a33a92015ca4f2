// Stand-in for the platform: the members of a frozen set are the stored beans whose FrozenSet
// link points at it.
package com.elnovio.pl.persistence.frozenset;

import entity.FrozenSet;
import entity.KeyableBean;

import gw.api.database.Restriction;
import gw.pl.persistence.core.BeanStore;

import java.util.ArrayList;
import java.util.List;

public class FrozenSets {
  public static List<KeyableBean> getMembers(FrozenSet frozenSet) {
    List<KeyableBean> members = new ArrayList<>();
    for (KeyableBean bean : BeanStore.all(KeyableBean.class)) {
      Object set = Restriction.normalize(bean.getFieldValue("FrozenSet"));
      if (set != null && set.equals(frozenSet.getID())) {
        members.add(bean);
      }
    }
    return members;
  }
}
