package upload;

/**
 * One upload session: the item's repository once connected, whether the next upload creates a new
 * version, and the version the last upload wrote (kept until finish() records it in the item).
 */
public class Session
{
   private final Repository repository;
   private boolean createNew = true;
   /**
    * Package-private: set by the UploadController after an upload and cleared by finish().
    */
   String uploadedName;
   int uploadedRevision;

   Session(Repository repository)
   {
      this.repository = repository;
   }

   public Repository getRepository()
   {
      return repository;
   }

   public void setCreateNew(boolean createNew)
   {
      this.createNew = createNew;
   }
}
