package model;

import java.util.EventObject;

/**
 * A change notice from the project model; the source is the model.
 */
public class ModelEvent extends EventObject
{
   public ModelEvent(Object source)
   {
      // EventObject rejects a null source, so the model must always pass itself.
      super(source);
   }
}
