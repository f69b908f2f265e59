package upload;

/** The UDB server reached by the UploadController: its name as it reports it, and its address. */
public class Server
{
   public final String name;
   public final String address;

   public Server(String name, String address)
   {
      this.name = name;
      this.address = address;
   }
}
