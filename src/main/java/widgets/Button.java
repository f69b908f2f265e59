package widgets;

import javax.swing.JButton;

/**
 * The program's push button.
 */
public class Button extends JButton
{
}
