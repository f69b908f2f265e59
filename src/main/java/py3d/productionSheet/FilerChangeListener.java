/*
 * On any preference change the production sheet panel reapplies its preferences through
 * applyPreferences; the event's details are not used.
 */
package py3d.productionSheet;

import preferences.PreferenceEvent;
import preferences.PreferenceListener;

class FilerChangeListener extends PreferenceListener
{
   final ProductionSheetPanel panel;

   FilerChangeListener(final ProductionSheetPanel panel)
   {
      super();
      this.panel = panel;
   }


   @Override
   public void preferencesChanged(PreferenceEvent aEvt)
   {
      panel.applyPreferences();
   }
}
