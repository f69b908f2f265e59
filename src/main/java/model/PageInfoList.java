package model;

import java.util.ArrayList;

/** An item's pages in their order. */
public class PageInfoList extends ArrayList<PageInfo>
{
}
