package model;

/**
 * The five note headers of a project, stored in its drill file.
 */
public class NoteHeaders
{
   /**
    * All headers start as empty strings, not null.
    */
   public String note1 = "";
   public String note2 = "";
   public String note3 = "";
   public String note4 = "";
   public String note5 = "";
}
