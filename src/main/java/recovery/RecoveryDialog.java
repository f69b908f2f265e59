package recovery;

import core.AppContext;
import core.Messages;

import dialogs.DialogUtil;

import java.awt.Frame;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * Offers the recovery copies that a previous run left: open one (as a modified project), discard
 * it, or keep it for the next start.
 */
public class RecoveryDialog
{
   private final Frame owner;
   private final AppContext context;

   public RecoveryDialog(Frame owner, AppContext context)
   {
      this.owner = owner;
      this.context = context;
   }

   /** With ask false the copies are discarded without asking. */
   public void display(boolean ask)
   {
      File[] copies = new File(context.getScheduler().getRecoveryFolder()).listFiles();
      // listFiles gives null when the recovery folder is missing or cannot be read; there is then
      // nothing to offer.
      if (copies == null)
      {
         return;
      }
      for (File copy : copies)
      {
         // Without asking, every answer is NO, so every copy is deleted. A CANCEL answer keeps the
         // copy for the next start.
         int answer = ask ? DialogUtil.askQuestion(owner, Messages.get("Theater.43") + copy.getName(), Messages.get("Theater.44"), JOptionPane.YES_NO_CANCEL_OPTION) : JOptionPane.NO_OPTION;
         if (answer == JOptionPane.YES_OPTION)
         {
            // opened once the start-up file has been opened, so that it is not replaced by it
            context.getFileManager().recoverLater(copy.getPath());
            // Only one copy is opened per start; the copies not yet asked about stay in the folder
            // untouched.
            return;
         }
         if (answer == JOptionPane.NO_OPTION)
         {
            copy.delete();
         }
      }
   }
}
