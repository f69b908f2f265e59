package py3d.productionSheet;

import preferences.PreferenceEvent;
import preferences.PreferenceListener;

/**
 * Reapplies preferences to the panel whenever any preference changes.
 */
class FilerChangeListener extends PreferenceListener
{
   final ProductionSheetPanel filer;

   FilerChangeListener(final ProductionSheetPanel filer)
   {
      super();
      this.filer = filer;
   }


   @Override
   public void preferencesChanged(PreferenceEvent aEvt)
   {
      filer.applyPreferences();
   }
}
