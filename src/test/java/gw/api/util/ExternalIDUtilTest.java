/*
 * Checks how external ids are minted: from a named sequence with the "pc:" prefix, where each name
 * counts from 1 on its own, and from a committed bean's database id with the "ext:" prefix. A bean
 * that has not been committed is refused.
 */
package gw.api.util;

import static org.junit.jupiter.api.Assertions.*;

import com.elnovio.pl.system.bundle.EntityBundleImpl;

import entity.User;

import gw.pl.persistence.core.BeanStore;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ExternalIDUtilTest {
  @BeforeEach
  void setUp() {
    // Clears beans left in the shared store by earlier tests.
    BeanStore.clear();
  }

  @Test
  void mintsIdsFromANamedSequenceWithThePublicIdPrefix() {
    assertEquals("pc:1", ExternalIDUtil.mintNewExternalID("ExternalIDUtilTest.a"));
    assertEquals("pc:2", ExternalIDUtil.mintNewExternalID("ExternalIDUtilTest.a"));
    // Sequence "b" starts again at 1 while "a" has reached 2, so each name keeps its own counter.
    assertEquals("pc:1", ExternalIDUtil.mintNewExternalID("ExternalIDUtilTest.b"));
  }

  @Test
  void mintsABeansIdFromItsKeyWithTheExternalIdPrefix() {
    EntityBundleImpl bundle = new EntityBundleImpl();
    User u = new User(bundle);
    bundle.commit();
    assertEquals("ext:" + u.getID().getValue(), ExternalIDUtil.mintNewExternalID(u));
    // A null bean still gives an id, using 0 in place of a database id.
    assertEquals("ext:0", ExternalIDUtil.mintNewExternalID((User) null));
  }

  @Test
  void refusesABeanNotYetCommitted() {
    // The bundle is never committed, so the user has only a temporary id and minting fails with
    // the message checked below.
    User u = new User(new EntityBundleImpl());
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> ExternalIDUtil.mintNewExternalID(u));
    assertEquals("Cannot create a valid external id on a temporary bean", e.getMessage());
  }
}
