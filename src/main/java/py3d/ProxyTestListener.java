/*
 * Forwards every action event to the owning NetworkDialog's handleAction; the Ctrl check only adds
 * a step before forwarding.
 */
package py3d;

import util.ProxySettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProxyTestListener implements ActionListener
{
   final NetworkDialog owner;
   ProxyTestListener(final NetworkDialog owner)     {       this.owner = owner;           }

   /** A ctrl-click installs the test proxy before the normal action runs.
    */
   @Override
   public void actionPerformed(ActionEvent aEvt)
   {
      // The mask test needs only the CTRL bit, so Ctrl+Shift or Ctrl+Alt clicks also apply the
      // test proxy.
      if ((aEvt.getModifiers() & ActionEvent.CTRL_MASK) == ActionEvent.CTRL_MASK)
      {
         System.out.println("Test Set Proxy.");
         ProxySettings.applyTestProxy();
      }
      owner.handleAction(aEvt);
   }
}
