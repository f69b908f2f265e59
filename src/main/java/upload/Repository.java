package upload;

/** An item's place on the UDB server and the versions stored there. */
public class Repository
{
   public final String location;
   /**
    * Replaced as a whole each time the controller reads the server's list.
    */
   public VersionList versions = new VersionList();

   public Repository(String location)
   {
      this.location = location;
   }
}
