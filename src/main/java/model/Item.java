package model;

/**
 * An item of the project, stored in its drill file: a name and its flags.
 */
public class Item
{
   public boolean active;
   public boolean alwaysActive;
   public boolean marked;
   /**
    * Starts empty rather than null.
    */
   private String name = "";

   public String getName()
   {
      return name;
   }

   public void setName(String name)
   {
      this.name = name;
   }
}
