/*
 * Deletes a batch of flow-mask entities in a fresh transaction, and clears page messages.
 * deleteDataFlowMasks puts the array in a one-slot outer array and hands it to DeleteMasksBlock.
 * It wraps that block in BlockRunnableProxy and passes the proxy to Transaction.runWithNewBundle.
 * The proxy forwards the new bundle to the block as its one argument. clearMessages has no shared
 * state with the deletion path.
 */
package gw.api.admin;

import com.elnovio.pl.web.config.PCFTypeUtil;
import com.elnovio.pl.web.widget.WebMessageContext;

import entity.EntityFlowMaskData;

import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.function.IBlock;
import gw.lang.function.Procedure1;
import gw.lang.reflect.IType;
import gw.lang.reflect.gs.IGosuClassObject;
import gw.pl.persistence.core.Bundle;
import gw.transaction.Transaction;

import manifold.internal.runtime.Bootstrap;

import pcf.api.Location;

@SuppressWarnings("unused")
public class PCAdminUtil extends BaseAdminUtil implements IGosuClassObject {

  static {
    Bootstrap.init();
  }

  public static class DeleteMasksBlock extends Procedure1 {
    private final EntityFlowMaskData[][] masks;

    static {
      Bootstrap.init();
    }

    public DeleteMasksBlock( EntityFlowMaskData[][] masks) {
      this.masks = masks;
    }

    @Override
    public final void invoke( Object obj) {
      Bundle bundle = ( Bundle) obj;
      int _idx = -1;
      // _ubnd is the last index to visit: three masks give 2, so _idx steps 0, 1, 2; an empty
      // array gives -1, so the loop never runs; null is skipped by the guard below.
      int _ubnd = (masks[0] == null ? -1 : masks[0].length) - 1;
      EntityFlowMaskData mask = null;
      if (masks[0] != null) {
        while (_idx != _ubnd) {
          mask = masks[0][++_idx];
          // remove is called on the instance returned by bundle.add, so the deletion is recorded
          // in this bundle.
          mask = bundle.add(mask);
          mask.remove();
        }
      }
    }
  }

  // Adapts a Gosu block to Transaction.BlockRunnable
  public static class BlockRunnableProxy implements Transaction.BlockRunnable, IGosuClassObject {
    
    private final IBlock block;

    static final String BLOCK_RUNNABLE_TYPE_NAME;

    static {
      Bootstrap.init();
      BLOCK_RUNNABLE_TYPE_NAME = "gw.transaction.Transaction.BlockRunnable";
    }
    
    public BlockRunnableProxy( IBlock block ) {
      this.block = block;
    }
  
    @Override
    public String toString() {
      return block.toString();
    }
    
    @Override
    public void run( Bundle bundle ) {
      // The bundle is wrapped in a one-element array because invokeWithArgs takes the block's
      // arguments as an array.
      block.invokeWithArgs( new Bundle[] { bundle } );      
    }

    @Override
    public IType  getIntrinsicType()
    {
      return   GosuRuntimeMethods.getType(this) ;
    }
  }
  
  public static void deleteDataFlowMasks( EntityFlowMaskData[] maskToRemove ) {
    // DeleteMasksBlock reads only slot 0 of the outer array.
    EntityFlowMaskData[][] masks =  new EntityFlowMaskData[][] {  maskToRemove };
    DeleteMasksBlock deleteMasks =  new DeleteMasksBlock(masks) ;
    
    Transaction.runWithNewBundle( new BlockRunnableProxy(deleteMasks) );
  }
  
  public static void clearMessages(Location location) {
    com.elnovio.pl.web.navigation.Location locationWidget = PCFTypeUtil.getLocationWidget(location);
    // A location with no widget yields a null context, so the call does nothing.
    WebMessageContext messageContext = (locationWidget == null) ? null : locationWidget.getWebMessageContext();
    if (messageContext != null)
      messageContext.clearMessages();
  }

  @Override
  public IType getIntrinsicType() {
    return GosuRuntimeMethods.getType(this);
  }
  
}
