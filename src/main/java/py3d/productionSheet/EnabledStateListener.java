/*
 * Disables the production sheet panel while a tool command runs: commandStarted turns it off and
 * commandFinished turns it back on.
 */
package py3d.productionSheet;

import commands.ToolCommand;
import widgets.ToolCommandListener;

class EnabledStateListener extends ToolCommandListener
{
   final ProductionSheetPanel panel;

   EnabledStateListener(final ProductionSheetPanel  panel)
   {
      super();
      this.panel = panel;
   }


   @Override
   public void commandStarted(ToolCommand command)
   {
      panel.setEnabled(false);
   }


   @Override
   public void commandFinished(ToolCommand command)
   {
      panel.setEnabled(true);
   }
}
