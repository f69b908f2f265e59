package py3d.productionSheet;

import commands.ToolCommand;
import widgets.ToolCommandListener;

/**
 * Disables the panel while a tool command runs and enables it again when the command finishes.
 */
class EnabledStateListener extends ToolCommandListener
{
   final ProductionSheetPanel filer;

   EnabledStateListener(final ProductionSheetPanel  filer)
   {
      super();
      this.filer = filer;
   }


   @Override
   public void commandStarted(ToolCommand event)
   {
      filer.setEnabled(false);
   }


   @Override
   public void commandFinished(ToolCommand event)
   {
      filer.setEnabled(true);
   }
}
