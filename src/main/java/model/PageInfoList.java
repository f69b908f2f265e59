package model;

import java.util.ArrayList;

/** An item's pages in their order. */
public class PageInfoList extends ArrayList<PageInfo>
{
   /** The number of pages chosen for a page selection. */
   public int countSelected()
   {
      int n = 0;
      for (PageInfo page : this)
         if (page.selected) n++;
      return n;
   }
}
