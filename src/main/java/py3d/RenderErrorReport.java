package py3d;

import core.Messages;

import dialogs.DialogUtil;

import javax.swing.JOptionPane;

import render.RenderError;

/**
 * Tells the user that the perspective view could not render; startup goes on when the renderer
 * reports the failure that follows.
 */
class RenderErrorReport
{
   RenderErrorReport(final TheaterFrame frame, final RenderError error)
   {
      // The message goes to standard error as well as into the dialog, with the renderer's text in
      // both.
      System.err.println("Render error: " + error.getMessage());
      DialogUtil.show(frame, Messages.get("Theater.30") + error.getMessage(), Messages.get("Theater.31"), JOptionPane.ERROR_MESSAGE);
   }
}
