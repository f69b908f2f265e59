package server;

/**
 * The 3DUDB limits the configuration sets.
 */
public class ServerLimits
{
   /**
    * Plain values, all 0 until the configuration sets them.
    */
   public int maxDirectors;
   public int maxSerialNumbers;
   public int maxUsers;
   public int maxSongs;
   public int maxTime;
   public int maxPrintJobs;
}
