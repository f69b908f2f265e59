// Stand-in for the vendor's UDB online service (it cannot be had): a small HTTP server on the JDK's
// com.sun.net.httpserver that keeps uploaded files per item in a folder and lists each item's
// versions. Start: java -cp target/classes udbserver.UdbServer PORT FOLDER (listens on 127.0.0.1).
// Wire format, plain UTF-8 text; item and version names are URL-encoded; any path prefix is allowed:
//   GET  /                                  -> the server's name
//   GET  /items/ITEM                        -> one line per version: name TAB text shown for it
//   POST /items/ITEM?name=N&format=F&page=P -> the body becomes a new version; answers name TAB revision
//   PUT  /items/ITEM/NAME?format=F&page=P   -> the body replaces that version; answers name TAB revision
// Per item the folder holds NAME.3DUDB (the file) and NAME.info (revision, format, page, time).
package udbserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

public class UdbServer
{
   private static final String NAME = "UDB Server (stand-in)";
   private final File folder;
   private final HttpServer http;

   public UdbServer(int port, File folder) throws IOException
   {
      this.folder = folder;
      http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
      http.createContext("/", this::handle);
   }

   public static void main(String[] args) throws IOException
   {
      UdbServer server = new UdbServer(Integer.parseInt(args[0]), new File(args[1]));
      server.start();
      System.out.println(NAME + " on http://127.0.0.1:" + server.getPort() + ", files in " + args[1]);
   }

   public void start()
   {
      http.start();
   }

   public void stop()
   {
      http.stop(0);
   }

   public int getPort()
   {
      return http.getAddress().getPort();
   }

   private synchronized void handle(HttpExchange ex) throws IOException
   {
      String path = ex.getRequestURI().getRawPath(), method = ex.getRequestMethod();
      Properties query = query(ex.getRequestURI().getRawQuery());
      int at = path.indexOf("/items/");
      String reply = null;
      int code = 200;
      try
      {
         String[] parts = at < 0 ? new String[0] : path.substring(at + 7).split("/");
         File item = parts.length == 0 ? null : new File(folder, encode(name(parts[0])));
         if (at < 0 && method.equals("GET")) reply = NAME;
         else if (parts.length == 1 && method.equals("GET")) reply = list(item);
         else if (parts.length == 1 && method.equals("POST")) reply = store(item, unique(item, name(query.getProperty("name"))), query, ex);
         else if (parts.length == 2 && method.equals("PUT") && find(item, name(parts[1])) != null)
            reply = store(item, find(item, name(parts[1])), query, ex);
         else code = 404;
      }
      catch (IllegalArgumentException e)
      {
         code = 400;
      }
      byte[] body = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
      ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
      try (OutputStream out = ex.getResponseBody())
      {
         out.write(body);
      }
   }

   /** The names of an item's versions, sorted. */
   private static String[] names(File item)
   {
      String[] infos = item.list((d, n) -> n.endsWith(".info"));
      if (infos == null) return new String[0];
      for (int i = 0; i < infos.length; i++)
         infos[i] = URLDecoder.decode(infos[i].substring(0, infos[i].length() - 5), StandardCharsets.UTF_8);
      Arrays.sort(infos, String.CASE_INSENSITIVE_ORDER);
      return infos;
   }

   /** The stored version of that name; names are matched ignoring case, as the program does. */
   private static String find(File item, String name)
   {
      for (String n : names(item))
         if (n.equalsIgnoreCase(name)) return n;
      return null;
   }

   private String list(File item) throws IOException
   {
      StringBuilder sb = new StringBuilder();
      for (String name : names(item))
      {
         Properties p = load(info(item, name));
         int page = Integer.parseInt(p.getProperty("page", "-1"));
         sb.append(name).append('\t').append(name).append("  (revision ").append(p.getProperty("revision"))
            .append(", ").append(page < 0 ? "all pages" : "page " + (page + 1)).append(", ")
            .append(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(p.getProperty("time")))))
            .append(")\n");
      }
      return sb.toString();
   }

   private String store(File item, String name, Properties query, HttpExchange ex) throws IOException
   {
      int format = Integer.parseInt(query.getProperty("format", "0")), page = Integer.parseInt(query.getProperty("page", "-1"));
      item.mkdirs();
      File info = info(item, name);
      Properties p = info.isFile() ? load(info) : new Properties();
      int revision = Integer.parseInt(p.getProperty("revision", "0")) + 1;
      Files.write(new File(item, encode(name) + ".3DUDB").toPath(), ex.getRequestBody().readAllBytes());
      p.setProperty("revision", String.valueOf(revision));
      p.setProperty("format", String.valueOf(format));
      p.setProperty("page", String.valueOf(page));
      p.setProperty("time", String.valueOf(System.currentTimeMillis()));
      try (Writer w = new FileWriter(info, StandardCharsets.UTF_8))
      {
         p.store(w, null);
      }
      return name + '\t' + revision;
   }

   /** The name itself when no version has it, else the name with the first free number. */
   private String unique(File item, String name)
   {
      String free = name;
      for (int n = 2; find(item, free) != null; n++) free = name + " (" + n + ")";
      return free;
   }

   private File info(File item, String name)
   {
      return new File(item, encode(name) + ".info");
   }

   private static Properties load(File file) throws IOException
   {
      Properties p = new Properties();
      try (Reader r = new FileReader(file, StandardCharsets.UTF_8))
      {
         p.load(r);
      }
      return p;
   }

   private static Properties query(String raw)
   {
      Properties p = new Properties();
      if (raw != null)
         for (String pair : raw.split("&"))
         {
            int eq = pair.indexOf('=');
            if (eq > 0) p.setProperty(pair.substring(0, eq), pair.substring(eq + 1));
         }
      return p;
   }

   /** A decoded item or version name; blank names and dot names are refused. */
   private static String name(String raw)
   {
      String name = raw == null ? "" : URLDecoder.decode(raw, StandardCharsets.UTF_8).trim();
      if (name.isEmpty() || name.startsWith(".")) throw new IllegalArgumentException(raw);
      return name;
   }

   private static String encode(String name)
   {
      return URLEncoder.encode(name, StandardCharsets.UTF_8);
   }
}
