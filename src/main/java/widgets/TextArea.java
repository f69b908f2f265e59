package widgets;

import javax.swing.JTextArea;

/**
 * The program's text area, wrapping at words.
 */
public class TextArea extends JTextArea
{
   public TextArea()
   {
      setLineWrap(true);
      // Breaks wrapped lines between words rather than inside a word.
      setWrapStyleWord(true);
   }
}
