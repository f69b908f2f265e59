package commands;

import java.util.Vector;

import widgets.ToolCommandListener;

/**
 * A command given to a tool, such as "DataPoints" with a number. Names are interned, so the tools
 * may compare them with ==. Listeners are told when a command starts and when it finishes.
 */
public class ToolCommand
{
   private static final Vector<ToolCommandListener> listeners = new Vector<>();

   private final String name;
   private final Object value;

   public ToolCommand(String name, Object value)
   {
      // Interned so tools can compare with ==, as in name == "DataPoints"; a null name throws
      // here.
      this.name = name.intern();
      this.value = value;
   }

   public String name() { return name; }
   public Object value() { return value; }
   public String text() { return String.valueOf(value); }
   /**
    * Throws ClassCastException unless the value is a Number, and NullPointerException on null.
    */
   public int intValue() { return ((Number) value).intValue(); }
   /**
    * Only Boolean.TRUE counts; null or any other object gives false.
    */
   public boolean flag() { return Boolean.TRUE.equals(value); }

   public static synchronized void addListener(ToolCommandListener l)
   {
      listeners.addElement(l);
   }

   public void started()
   {
      // Iterates a copy, so a listener may add listeners without breaking the loop.
      for (ToolCommandListener l : new Vector<>(listeners)) l.commandStarted(this);
   }

   public void finished()
   {
      for (ToolCommandListener l : new Vector<>(listeners)) l.commandFinished(this);
   }
}
