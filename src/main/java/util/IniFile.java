/*
 * Sections and keys are kept in insertion order in maps keyed by the lower-cased name, while each
 * entry keeps the spelling it was first written with, and that spelling is what gets saved. load()
 * rebuilds everything from the file and checks a section's sum when the next header or the end of
 * the file is reached; save() writes every section back, with a fresh sum for each secure one.
 * Setters mark the file modified only when something actually changes, and typed values are all
 * stored as strings.
 */
package util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A plain ini text file: [Section] headers and key=value lines. Section and key names ignore case.
 * A secure section is saved with a "; sum=" line holding the hash of its lines; when a loaded
 * section's lines no longer match that sum, the section was edited outside the program and is
 * dropped.
 */
public class IniFile
{
   /**
    * The line starts with ";" so the key parser skips it as a comment.
    */
   private static final String SUM = "; sum=";

   private static class Section
   {
      final String name;
      boolean secure;
      /**
       * Lower-cased key to {key as first written, value}; e.g. "Port=80" is stored under "port" as
       * {"Port", "80"}.
       */
      final Map<String, String[]> values = new LinkedHashMap<>();

      Section(String name)
      {
         this.name = name;
      }

      String text()
      {
         StringBuilder sb = new StringBuilder();
         // One "key=value" line per entry in insertion order, built from the trimmed stored parts;
         // load and save hash this same text, so spacing around "=" in the file does not change
         // the sum.
         for (String[] kv : values.values()) sb.append(kv[0]).append('=').append(kv[1]).append('\n');
         return sb.toString();
      }
   }

   private final Map<String, Section> sections = new LinkedHashMap<>();
   private String path;
   private boolean modified = false;

   public IniFile()
   {
   }

   /** Reads the file when it exists; a missing file gives an empty ini that save() creates. */
   public IniFile(String path)
   {
      this.path = path;
      try
      {
         // A read error is only printed, so the constructor never throws.
         if (StringUtil.fileExists(path)) load(path);
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
   }

   public void setPath(String path) throws MalformedURLException
   {
      this.path = path;
   }

   public String getPath()
   {
      return path;
   }

   public void load(String iniPathname) throws IOException
   {
      this.path = iniPathname;
      // The path is taken first, so a later save() writes back to the file that was loaded.
      sections.clear();
      try (BufferedReader in = new BufferedReader(new FileReader(iniPathname)))
      {
         Section current = null;
         String sum = null;
         String line;
         while ((line = in.readLine()) != null)
         {
            String t = line.trim();
            if (t.startsWith("[") && t.endsWith("]"))
            {
               // A new header ends the previous section, so its sum is checked before the next
               // section starts; a repeated header name continues the same section.
               checkSum(current, sum);
               sum = null;
               current = section(t.substring(1, t.length() - 1), true);
            }
            else if (t.startsWith(SUM))
            {
               // The sum may stand anywhere inside its section; with several, the last one counts.
               sum = t.substring(SUM.length());
            }
            else if (current != null && t.indexOf('=') >= 0 && !t.startsWith(";"))
            {
               int eq = t.indexOf('=');
               String key = t.substring(0, eq).trim();
               // Only the first "=" splits, so " Name = A=B " gives key "Name" and value "A=B"; a
               // repeated key keeps its later value and spelling.
               current.values.put(key.toLowerCase(Locale.ROOT), new String[] { key, t.substring(eq + 1).trim() });
            }
         }
         // The last section has no header after it, so its sum is checked here.
         checkSum(current, sum);
      }
      modified = false;
   }

   private void checkSum(Section s, String sum)
   {
      if (s == null || sum == null) return;
      s.secure = true;
      // The section stays marked secure even when its values are dropped, so the next save writes
      // a sum for it again.
      if (!sum.equals(Digest.hash(s.text()))) s.values.clear();
   }

   public void save() throws IOException
   {
      File f = new File(path);
      // Folders are made so that a first save into a new folder works.
      if (f.getParentFile() != null) f.getParentFile().mkdirs();
      try (PrintWriter out = new PrintWriter(new FileWriter(f)))
      {
         for (Section s : sections.values())
         {
            out.println("[" + s.name + "]");
            // The sum follows the header and comes before the lines it covers.
            if (s.secure) out.println(SUM + Digest.hash(s.text()));
            out.print(s.text());
            // A blank line separates sections; load ignores it.
            out.println();
         }
      }
      modified = false;
   }

   public boolean isModified()
   {
      return modified;
   }

   private Section section(String name, boolean create)
   {
      Section s = sections.get(name.toLowerCase(Locale.ROOT));
      if (s == null && create)
      {
         s = new Section(name);
         sections.put(name.toLowerCase(Locale.ROOT), s);
      }
      return s;
   }

   public void setSectionSecure(String section, boolean secure)
   {
      Section s = section(section, true);
      if (s.secure != secure) modified = true;
      s.secure = secure;
   }

   public boolean isSectionSecure(String section)
   {
      Section s = section(section, false);
      return s != null && s.secure;
   }

   public String[] getSectionNames()
   {
      List<String> names = new ArrayList<>();
      for (Section s : sections.values()) names.add(s.name);
      return names.toArray(new String[0]);
   }

   public String[] getKeys(String section)
   {
      Section s = section(section, false);
      // Readers pass create=false, so asking about an unknown section never adds one.
      if (s == null) return new String[0];
      List<String> keys = new ArrayList<>();
      for (String[] kv : s.values.values()) keys.add(kv[0]);
      return keys.toArray(new String[0]);
   }

   public void removeSection(String section)
   {
      if (sections.remove(section.toLowerCase(Locale.ROOT)) != null) modified = true;
   }

   public void removeKey(String section, String key)
   {
      Section s = section(section, false);
      if (s != null && s.values.remove(key.toLowerCase(Locale.ROOT)) != null) modified = true;
   }

   public boolean hasKey(String section, String key)
   {
      Section s = section(section, false);
      return s != null && s.values.containsKey(key.toLowerCase(Locale.ROOT));
   }

   public String getString(String section, String key, String def)
   {
      Section s = section(section, false);
      String[] kv = s == null ? null : s.values.get(key.toLowerCase(Locale.ROOT));
      return kv == null ? def : kv[1];
   }

   public void setString(String section, String key, String value)
   {
      Section s = section(section, true);
      String[] old = s.values.get(key.toLowerCase(Locale.ROOT));
      String v = value == null ? "" : value;
      // An unchanged value returns early and leaves modified as it was; null is stored as "", so
      // reading it back returns "" rather than the default.
      if (old != null && old[1].equals(v)) return;
      // The first spelling is kept: writing "PORT" over an existing "Port" still saves "Port".
      s.values.put(key.toLowerCase(Locale.ROOT), new String[] { old == null ? key : old[0], v });
      modified = true;
   }

   public int getInt(String section, String key, int def)
   {
      try
      {
         // The default goes through as text, so a missing key parses back to def; e.g. "8080 "
         // trims to 8080, and "abc" gives def.
         return Integer.parseInt(getString(section, key, "" + def).trim());
      }
      catch (NumberFormatException e)
      {
         return def;
      }
   }

   public void setInt(String section, String key, int value)
   {
      setString(section, key, "" + value);
   }

   public long getLong(String section, String key, long def)
   {
      try
      {
         return Long.parseLong(getString(section, key, "" + def).trim());
      }
      catch (NumberFormatException e)
      {
         return def;
      }
   }

   public void setLong(String section, String key, long value)
   {
      setString(section, key, "" + value);
   }

   /** true/yes/1 read as true, false/no/0 as false, anything else as the default. */
   public boolean getBoolean(String section, String key, boolean def)
   {
      String v = getString(section, key, null);
      if (v == null) return def;
      v = v.trim().toLowerCase(Locale.ROOT);
      if (v.equals("true") || v.equals("yes") || v.equals("1")) return true;
      if (v.equals("false") || v.equals("no") || v.equals("0")) return false;
      return def;
   }

   public void setBoolean(String section, String key, boolean value)
   {
      setString(section, key, value ? "true" : "false");
   }

   /** A string list is kept as key=count and key1..keyN. */
   public String[] getStrings(String section, String key)
   {
      // A missing, negative or unparsable count gives an empty list; a missing item comes back as
      // "".
      String[] list = new String[Math.max(0, getInt(section, key, 0))];
      for (int i = 0; i < list.length; i++) list[i] = getString(section, key + (i + 1), "");
      return list;
   }

   public void setStrings(String section, String key, String[] values)
   {
      // Removes leftover items past the new length up to the first gap, e.g. shrinking four items
      // to two removes key3 and key4, before the new count and items are written.
      for (int i = values.length + 1; hasKey(section, key + i); i++) removeKey(section, key + i);
      setInt(section, key, values.length);
      for (int i = 0; i < values.length; i++) setString(section, key + (i + 1), values[i]);
   }
}
