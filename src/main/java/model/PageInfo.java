package model;

/** One page of an item: its name, its place, and whether it is chosen for a page selection. */
public class PageInfo
{
   public String name;
   public int index;
   public boolean selected;

   public PageInfo(String name, int index)
   {
      this.name = name;
      this.index = index;
   }

   /**
    * Lists and combo boxes show the page by its name.
    */
   public String toString()
   {
      return name;
   }
}
