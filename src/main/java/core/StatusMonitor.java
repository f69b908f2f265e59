package core;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tells its listeners that the project's status changed: opened, saved or edited.
 */
public class StatusMonitor
{
   private final List<ChangeListener> listeners = new ArrayList<>();

   public void addListener(ChangeListener listener)
   {
      listeners.add(listener);
   }

   public void fire()
   {
      ChangeEvent event = new ChangeEvent(this);
      // Goes through a copy, so a listener may add listeners while the event is fired.
      for (ChangeListener l : new ArrayList<>(listeners))
      {
         l.stateChanged(event);
      }
   }
}
