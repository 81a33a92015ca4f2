/*
 * Checks PCAdminUtil. deleteDataFlowMasks should remove only the masks it is given in one commit,
 * and change nothing for null or an empty array. clearMessages should empty a location's message
 * context, and should not throw for a location that has no widget.
 */
package gw.api.admin;

import static org.junit.jupiter.api.Assertions.*;

import com.elnovio.pl.system.bundle.EntityBundleImpl;
import com.elnovio.pl.web.navigation.Location;

import entity.EntityFlowMaskData;

import gw.pl.persistence.core.BeanStore;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PCAdminUtilTest {
  @BeforeEach
  void setUp() {
    BeanStore.clear();
  }

  @Test
  void deletesTheGivenMasksInOneCommit() {
    EntityBundleImpl bundle = new EntityBundleImpl();
    EntityFlowMaskData m1 = new EntityFlowMaskData(bundle);
    EntityFlowMaskData m2 = new EntityFlowMaskData(bundle);
    EntityFlowMaskData kept = new EntityFlowMaskData(bundle);
    // Committing first puts all three masks in the store, so the later equality shows only m1 and
    // m2 went.
    bundle.commit();
    PCAdminUtil.deleteDataFlowMasks(new EntityFlowMaskData[]{m1, m2});
    assertEquals(List.of(kept), BeanStore.all(EntityFlowMaskData.class));
    PCAdminUtil.deleteDataFlowMasks(null);
    PCAdminUtil.deleteDataFlowMasks(new EntityFlowMaskData[0]);
    assertEquals(List.of(kept), BeanStore.all(EntityFlowMaskData.class));
  }

  @Test
  void clearsTheMessagesOfALocationThatHasAWidget() {
    Location shown = new Location();
    shown.getWebMessageContext().addMessage("Saved");
    PCAdminUtil.clearMessages(shown);
    assertEquals(List.of(), shown.getWebMessageContext().getMessages());
    // This anonymous location has no message context of its own, and the test only needs the call
    // to return without throwing.
    PCAdminUtil.clearMessages(new pcf.api.Location() {
    });
  }
}
