/*
 * Starts a Server around PCInitTab and checks the running dependencies, the seeded carrier
 * organization and sample producer code, and that no service token is left behind; stopping leaves
 * nothing running. A second test makes data initialization fail and checks the wrapped error and
 * the restored token.
 */
package com.elnovio.pc.system.server;

import com.elnovio.pc.system.dependency.PCDependencies;
import com.elnovio.pl.system.dependency.PLDependencies;
import com.elnovio.pl.system.dependency.UserFinder;
import com.elnovio.pl.system.server.Server;
import com.elnovio.pl.system.service.context.ServiceToken;

import entity.Organization;
import entity.ProducerCode;
import entity.User;

import gw.pl.persistence.core.BeanStore;
import gw.transaction.Transaction;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PCInitTabTest {
  @BeforeEach
  void emptyDatabase() {
    // The store, PC dependencies and current token are reset so initialization starts from an
    // empty database with no user.
    BeanStore.clear();
    PCDependencies.clear();
    PLDependencies.getCommonDependencies().setServiceToken(null);
  }

  @Test
  void serverEntersEveryPhaseInitializesDataAndLeavesThePhasesCleanly() throws Exception {
    PCInitTab initTab = new PCInitTab();
    Server server = new Server(initTab);
    server.start();

    assertTrue(initTab.getRunningDependencies().containsAll(java.util.List.of(
        PCDependencies.getUserProducerCodePermissionCache(), PCDependencies.getRateBookCache(),
        PCDependencies.getRateTableDefinitionCache(), PCDependencies.getProductEditionFinder(),
        PLDependencies.getQPlexor())));
    Organization carrier = Organization.finder.findCarrierOrganization();
    assertTrue(BeanStore.getPublishedEvents().contains(carrier.getID() + " OrganizationAdded"));
    assertTrue(BeanStore.all(ProducerCode.class).stream().anyMatch(c -> "SAMPLE-001".equals(c.getCode())));
    // Data initialization leaves no service token set afterward.
    assertNull(PLDependencies.getCommonDependencies().getServiceToken());

    server.stop();
    // Stopping the server shuts down every dependency it started.
    assertEquals(java.util.List.of(), initTab.getRunningDependencies());
  }

  @Test
  void failedDataInitializationIsWrappedAndRestoresTheCallersToken() {
    // A user with the system user's public ID is stored first, and applicationEnterMultiuser is
    // expected to fail with it present.
    Transaction.runWithNewBundle(bundle -> new User(bundle).setPublicID(UserFinder.SYSTEM_USER_PUBLIC_ID));
    PCInitTab initTab = new PCInitTab();
    // App dependencies are set up directly, without a Server, before entering multiuser.
    initTab.setupAppDependencies();
    ServiceToken callers = new ServiceToken(null);
    PLDependencies.getCommonDependencies().setServiceToken(callers);

    RuntimeException e = assertThrows(RuntimeException.class, initTab::applicationEnterMultiuser);

    assertEquals("Failed PC data initialization", e.getMessage());
    // The token set before the call is back in place after the failure.
    assertSame(callers, PLDependencies.getCommonDependencies().getServiceToken());
  }
}
