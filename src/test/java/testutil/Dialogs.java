package testutil;

import java.awt.Window;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the next message or question box the program shows, as a user would: it waits for the
 * box, reads its message and presses the button of the given option index.
 */
public class Dialogs
{
   public static CompletableFuture<String> answerNext(int option)
   {
      // Finished with the box's message once the box has been answered. If no box shows within ten
      // seconds it is never finished, and await then times out.
      CompletableFuture<String> message = new CompletableFuture<>();
      Thread t = new Thread(() -> {
         long end = System.currentTimeMillis() + 10000;
         while (System.currentTimeMillis() < end && !message.isDone())
         {
            for (Window w : Window.getWindows())
            {
               // Only showing dialogs whose first content component is a JOptionPane count.
               JOptionPane pane = w instanceof JDialog && w.isShowing() ? find((JDialog) w) : null;
               if (pane == null) continue;
               // The pane resets its value once it is shown, so the button is pressed after that.
               try { Thread.sleep(300); } catch (InterruptedException e) { return; }
               message.complete(String.valueOf(pane.getMessage()));
               // Pressed on the event thread. The option index counts buttons in depth-first
               // component order.
               SwingUtilities.invokeLater(() -> buttons(pane)[option].doClick());
               return;
            }
            try { Thread.sleep(50); } catch (InterruptedException e) { return; }
         }
      });
      // A daemon thread, so a watcher still waiting does not keep the JVM running.
      t.setDaemon(true);
      t.start();
      return message;
   }

   public static String await(CompletableFuture<String> message) throws Exception
   {
      // Waits 15 seconds, longer than the watcher's ten, and throws TimeoutException if no box was
      // answered.
      return message.get(15, TimeUnit.SECONDS);
   }

   private static JOptionPane find(JDialog d)
   {
      return d.getContentPane().getComponentCount() > 0 && d.getContentPane().getComponent(0) instanceof JOptionPane
         ? (JOptionPane) d.getContentPane().getComponent(0) : null;
   }

   private static AbstractButton[] buttons(java.awt.Container c)
   {
      java.util.List<AbstractButton> list = new java.util.ArrayList<>();
      collect(c, list);
      return list.toArray(new AbstractButton[0]);
   }

   private static void collect(java.awt.Container c, java.util.List<AbstractButton> list)
   {
      for (java.awt.Component k : c.getComponents())
      {
         if (k instanceof AbstractButton) list.add((AbstractButton) k);
         else if (k instanceof java.awt.Container) collect((java.awt.Container) k, list);
      }
   }
}
