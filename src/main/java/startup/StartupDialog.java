/*
 * Builds one option per recent entry, labelled with its file name, plus one extra final option,
 * shows them in a modal option dialog, and opens the chosen entry through the context.
 */
package startup;

import core.AppContext;
import core.Messages;

import util.StringUtil;

import java.awt.Frame;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Offers the recent files at start: the chosen one opens, or the program starts with a new project.
 */
public class StartupDialog
{
   private final Frame owner;
   private final AppContext context;
   private final List<String> entries;

   public StartupDialog(Frame owner, AppContext context, List<String> entries)
   {
      this.owner = owner;
      this.context = context;
      this.entries = entries;
   }

   public void open()
   {
      // With no entries, no dialog is shown at all.
      if (entries.isEmpty())
      {
         return;
      }
      String[] options = new String[entries.size() + 1];
      for (int i = 0; i < entries.size(); i++)
      {
         options[i] = StringUtil.getFileName(entries.get(i));
      }
      options[entries.size()] = Messages.get("Theater.42");
      int choice = JOptionPane.showOptionDialog(owner, Messages.get("Theater.40"), Messages.get("Theater.41"),
         JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
      // Closing the dialog returns -1 and the extra option returns entries.size(); neither opens
      // anything. With three entries, choice 3 is the extra option.
      if (choice >= 0 && choice < entries.size())
      {
         context.openFile(entries.get(choice));
      }
   }
}
