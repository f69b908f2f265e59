package model;

/**
 * Receives the project model's change notices; subclasses override the ones they need.
 */
public abstract class ModelListener
{
   /**
    * Empty defaults; the class is abstract so only subclasses are created.
    */
   public void layoutChanged(ModelEvent event)
   {
   }


   public void selectionChanged(ModelEvent event)
   {
   }


   public void structureChanged(ModelEvent event)
   {
   }


   public void dataChanged(ModelEvent event)
   {
   }
}
