package widgets;

import javax.swing.JLabel;

/**
 * The program's text label.
 */
public class Label extends JLabel
{
}
