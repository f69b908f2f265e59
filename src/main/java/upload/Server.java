package upload;

/** The UDB server reached by the UploadController: its name as it reports it. */
public class Server
{
   public final String name;

   public Server(String name)
   {
      // The trimmed text the server returns for its base address.
      this.name = name;
   }
}
