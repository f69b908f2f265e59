package util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes text: the MD5 digest of the UTF-8 bytes as 32 lower-case hex digits.
 */
public class Digest
{
   public static String hash(String text)
   {
      try
      {
         byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
         StringBuilder sb = new StringBuilder();
         // %02x keeps each byte's leading zero, so the result is always 32 characters.
         for (byte b : d) sb.append(String.format("%02x", b));
         return sb.toString();
      }
      catch (NoSuchAlgorithmException e)
      {
         // Every Java platform must provide MD5, so this is not expected to happen.
         throw new IllegalStateException(e);
      }
   }
}
