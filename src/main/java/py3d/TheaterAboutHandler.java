/*
 * Answers the desktop About request with an information dialog over the frame, taking its text and
 * title from the message bundle.
 */
package py3d;

import core.Messages;

import dialogs.DialogUtil;

import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;

import javax.swing.JOptionPane;

/**
 * The mac About menu shows the program's name.
 */
class TheaterAboutHandler implements AboutHandler
{
   final TheaterFrame frame;

   TheaterAboutHandler(final TheaterFrame frame)
   {
      this.frame = frame;
   }

   @Override
   public void handleAbout(AboutEvent event)
   {
      DialogUtil.show(frame, Messages.get("Theater.32"), Messages.get("Theater.33"), JOptionPane.INFORMATION_MESSAGE);
   }
}
