package widgets;

import javax.swing.JRadioButton;

/** The program's radio button. */
public class RadioButton extends JRadioButton
{
}
