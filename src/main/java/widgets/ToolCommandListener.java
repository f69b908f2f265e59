package widgets;

import commands.ToolCommand;

/**
 * Told when a tool command starts and when it finishes.
 */
public abstract class ToolCommandListener
{
   /**
    * Both do nothing, so a subclass overrides only the one it needs.
    */
   public void commandStarted(ToolCommand command) { }

   public void commandFinished(ToolCommand command) { }
}
