// Stand-in for the platform: finds users of the system tables.
package com.elnovio.pl.system.dependency;

import entity.User;

import gw.pl.persistence.core.BeanStore;
import gw.pl.persistence.core.Key;

public class UserFinder {
  /** The public id of the system user in the system tables. */
  public static final String SYSTEM_USER_PUBLIC_ID = "system:su";

  public Key findSystemUser() {
    for (User u : BeanStore.all(User.class)) {
      if (SYSTEM_USER_PUBLIC_ID.equals(u.getPublicID())) {
        return u.getID();
      }
    }
    throw new IllegalStateException("No system user in the database");
  }
}
