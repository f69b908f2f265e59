package py3d;

import static org.junit.jupiter.api.Assertions.*;

import core.AppContext;
import model.ProjectModel;
import settings.SettingsStore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NetworkDialogTest
{
   @TempDir Path dir;

   @AfterEach
   void clearProxy()
   {
      for (String p : new String[] {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"})
         System.clearProperty(p);
   }

   private static NetworkDialog open(SettingsStore settings)
   {
      return new NetworkDialog(null, new AppContext(null, new ProjectModel(), null, settings));
   }

   /**
    * Listeners are called directly with a built event so the case chooses the modifiers, such as
    * CTRL_MASK.
    */
   private static NetworkDialog ok(NetworkDialog dialog, String host, int port, int modifiers)
   {
      dialog.hostField.setText(host);
      dialog.portField.setValue(port);
      ActionEvent click = new ActionEvent(dialog.okButton, ActionEvent.ACTION_PERFORMED, "OK", modifiers);
      for (ActionListener l : dialog.okButton.getActionListeners()) l.actionPerformed(click);
      return dialog;
   }

   @Test
   void okAppliesTheProxyAndCtrlClickSetsTheTestProxyFirst()
   {
      String path = dir.resolve("settings.ini").toString();
      SettingsStore settings = new SettingsStore(path);
      NetworkDialog dialog = ok(open(settings), "proxy.example", 3128, 0);
      assertFalse(dialog.isDisplayable(), "closed");
      assertEquals("proxy.example", System.getProperty("https.proxyHost"));
      assertEquals("3128", System.getProperty("http.proxyPort"));
      // A fresh store on the same path shows the port was written to the file, not just kept in
      // memory.
      assertEquals(3128, new SettingsStore(path).getInt("Network", "ProxyPort", 0));

      settings.setInt("Network", "TestProxyPort", 9999);
      // Reopened on a new store, the fields come back filled from the saved proxy settings.
      dialog = open(new SettingsStore(path));
      assertEquals("proxy.example", dialog.hostField.getText());
      assertEquals(3128, dialog.portField.getValue());
      // Standard output is swapped to capture the printed line and restored in finally even if OK
      // throws.
      PrintStream out = System.out;
      ByteArrayOutputStream printed = new ByteArrayOutputStream();
      System.setOut(new PrintStream(printed, true));
      try
      {
         ok(dialog, "other.example", 8080, ActionEvent.CTRL_MASK);
      }
      finally
      {
         System.setOut(out);
      }
      assertTrue(printed.toString().contains("Test Set Proxy."));
      assertEquals("127.0.0.1", System.getProperty("http.proxyHost"));
      assertEquals("9999", System.getProperty("https.proxyPort"));
      assertEquals("other.example", new SettingsStore(path).getString("Network", "ProxyHost", null));
   }
}
