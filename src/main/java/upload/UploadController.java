/*
 * Builds request URLs from the active server settings and sends every request through one blocking
 * HTTP helper that accepts only status 200. connect() names the server from the text its root
 * returns, points a new session at base + "/items/" + the encoded item name, and reads the version
 * list. An upload needs that connected session and leaves the written name and revision in it
 * until finish() copies them into the project. Listeners are called on a snapshot of the listener
 * list, so a listener may add or remove listeners while it is being called.
 */
package upload;

import core.AppContext;
import drill.DrillFormat;
import model.ProjectModel;
import server.ServerSettings;
import util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

/**
 * The program's UDB client. It talks plain HTTP to the server named by the configuration's UDB
 * ServerAddress and ServerPathVersion (see stubs/udbserver for the wire format), uploads the current
 * project as a new or replaced version, or exports it as a .3DUDB file into the data directory.
 * Each step tells the UploadListeners when it is done or has failed.
 */
public class UploadController
{
   private final AppContext context;
   private final Vector<UploadListener> listeners = new Vector<>();
   private Server server;
   /**
    * A session without a repository means not connected; uploadNew then passes a null target,
    * which upload() reports as a failure instead of throwing.
    */
   private Session session = new Session(null);
   private boolean connected;
   private int format;
   /**
    * Sent as the page parameter of every upload; -1 is sent as it is while setPageIndex was never
    * called.
    */
   private int pageIndex = -1;

   public UploadController(AppContext context)
   {
      this.context = context;
   }

   public void addListener(UploadListener l)
   {
      // Duplicates are ignored, so a listener hears each event once however often it registers.
      if (!listeners.contains(l)) listeners.add(l);
   }

   public void removeListener(UploadListener l)
   {
      listeners.remove(l);
   }

   public boolean isConnected()
   {
      return connected;
   }

   public Server getServer()
   {
      return server;
   }

   public Session getSession()
   {
      return session;
   }

   public void setFormat(int format)
   {
      this.format = format;
   }

   public void setPageIndex(int pageIndex)
   {
      this.pageIndex = pageIndex;
   }

   /** Reaches the configured server and reads the item's repository. */
   public void connect()
   {
      ServerSettings settings = ServerSettings.getActive();
      try
      {
         if (settings.getServerAddress() == null || settings.getServerAddress().isEmpty())
            throw new IOException("No UDB server address is configured.");
         // Address and path version are joined with no separator added; a null path version adds
         // nothing.
         String base = settings.getServerAddress()
            + (settings.getServerPathVersion() == null ? "" : settings.getServerPathVersion());
         server = new Server(text(request("GET", base + "/", null)).trim());
         // The item name is URL-encoded so that spaces and slashes stay inside one path segment.
         session = new Session(new Repository(base + "/items/" + encode(itemName())));
         readVersions();
         // Set only after all three steps succeeded; any IOException leaves the controller
         // disconnected, and the catch returns before connected is announced.
         connected = true;
      }
      catch (IOException e)
      {
         connected = false;
         fail("Cannot reach the UDB server: " + e.getMessage());
         return;
      }
      for (UploadListener l : new Vector<>(listeners)) l.connected(this);
   }

   public void disconnect()
   {
      connected = false;
      // Replacing the session also drops an upload that finish() has not recorded yet.
      session = new Session(null);
   }

   public void uploadNew()
   {
      Repository repository = session.getRepository();
      // The query is left open with "&" (uploadReplace leaves "?") so upload() can append format
      // and page; e.g. file "Show.3dj" gives location?name=Show&format=...
      upload("POST", repository == null ? null : repository.location + "?name=" + encode(versionName()) + "&");
   }

   public void uploadReplace(String location, String name)
   {
      // The name is encoded but the location is used as given; only the connected flag is checked,
      // not the session's repository.
      upload("PUT", location + "/" + encode(name) + "?");
   }

   /** Writes the item as a .3DUDB file into the data directory. */
   public void export()
   {
      try
      {
         File dir = new File(context.getPreferences().getDataDirectory());
         dir.mkdirs();
         // The file is named after versionName(), so a second export of the same item overwrites
         // the first.
         Files.write(new File(dir, versionName() + ".3DUDB").toPath(), itemBytes());
      }
      catch (IOException e)
      {
         fail("The export failed: " + e.getMessage());
         return;
      }
      finished();
   }

   /** Records the version the last upload wrote in the item. */
   public void finish()
   {
      // Nothing is recorded unless an upload succeeded since the last call, so a repeated call
      // does nothing.
      if (session.uploadedName == null) return;
      project().setUploadRecord(new ProjectModel.UploadRecord(session.uploadedName, session.uploadedRevision,
         session.getRepository().location));
      // Clearing the name marks the upload as recorded.
      session.uploadedName = null;
   }

   private void upload(String method, String target)
   {
      try
      {
         if (!connected || target == null) throw new IOException("not connected");
         // The reply is expected as "name TAB revision", e.g. "Show\t3" gives name Show and
         // revision 3; a reply without a tab or with a non-numeric revision throws a
         // RuntimeException, which is reported as a failed upload.
         String[] reply = text(request(method, target + "format=" + format
            + "&page=" + pageIndex, itemBytes())).trim().split("\t");
         session.uploadedName = reply[0];
         session.uploadedRevision = Integer.parseInt(reply[1]);
         // The name and revision are stored before this re-read, so finish() can still record them
         // if the re-read fails.
         readVersions();
      }
      catch (IOException | RuntimeException e)
      {
         fail("The upload failed: " + e.getMessage());
         return;
      }
      finished();
   }

   private void readVersions() throws IOException
   {
      VersionList versions = new VersionList();
      // Each line is "name TAB display text", e.g. "v2\tVersion 2" adds name v2; lines with no tab
      // or a leading tab are skipped.
      for (String line : text(request("GET", session.getRepository().location, null)).split("\n"))
      {
         int tab = line.indexOf('\t');
         if (tab > 0) versions.add(line.substring(0, tab), line.substring(tab + 1));
      }
      // Replaced only after the whole reply was parsed, so a failed request keeps the previous
      // list.
      session.getRepository().versions = versions;
   }

   private void finished()
   {
      for (UploadListener l : new Vector<>(listeners)) l.finished(this);
   }

   private void fail(String message)
   {
      for (UploadListener l : new Vector<>(listeners)) l.failed(this, message);
   }

   private ProjectModel project()
   {
      return context.getProject();
   }

   private String itemName()
   {
      String name = project().getProjectName();
      return name == null || name.isEmpty() ? versionName() : name;
   }

   /** The item's file name without folder and extension. */
   private String versionName()
   {
      String name = project().getFileName();
      // E.g. "C:\shows\Half Time.3dj" becomes "Half Time"; a missing name or one of only blanks
      // falls back to "Untitled".
      name = name == null ? "" : StringUtil.removeExtension(StringUtil.getFileName(name)).trim();
      return name.isEmpty() ? "Untitled" : name;
   }

   /** The item in its .3dj form, with only the chosen pages when the page options say so. */
   private byte[] itemBytes() throws IOException
   {
      java.util.List<doc.ElementList> all = project().getDocument().pages, pages = new java.util.ArrayList<>();
      boolean selectionOnly = project().getPageOptions().selectionOnly;
      model.PageInfoList info = project().getPages();
      for (int i = 0; i < all.size(); i++)
      {
         // info.get(i) is read only when selectionOnly is set, and then needs an entry for every
         // page index of the document.
         if (!selectionOnly || info.get(i).selected) pages.add(all.get(i));
      }
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DrillFormat.write(project(), new DataOutputStream(bytes), pages);
      return bytes.toByteArray();
   }

   private static byte[] request(String method, String url, byte[] body) throws IOException
   {
      HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
      c.setConnectTimeout(5000);
      c.setReadTimeout(30000);
      c.setRequestMethod(method);
      if (body != null)
      {
         c.setDoOutput(true);
         try (OutputStream out = c.getOutputStream())
         {
            out.write(body);
         }
      }
      // Any other status, including other 2xx codes such as 201 or 204, becomes an IOException
      // carrying the code and message.
      if (c.getResponseCode() != HttpURLConnection.HTTP_OK)
         throw new IOException(c.getResponseCode() + " " + c.getResponseMessage());
      try (InputStream in = c.getInputStream())
      {
         return in.readAllBytes();
      }
   }

   private static String text(byte[] bytes)
   {
      return new String(bytes, StandardCharsets.UTF_8);
   }

   private static String encode(String s)
   {
      // URLEncoder turns spaces into "+", which only form data reads as a space; swapping in %20
      // keeps them spaces in paths too, e.g. "Half Time" becomes "Half%20Time". A literal "+" is
      // already "%2B" and is not affected.
      return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
   }
}
