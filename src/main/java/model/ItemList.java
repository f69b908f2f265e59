package model;

import java.util.ArrayList;

/**
 * The project's items in file order.
 */
public class ItemList extends ArrayList<Item>
{
   /** The item at the row, or null when there is none. */
   public Item itemAt(int i)
   {
      // Out-of-range rows, including negative ones, give null instead of throwing.
      return i >= 0 && i < size() ? get(i) : null;
   }
}
