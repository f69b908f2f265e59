package widgets;

import javax.swing.JComboBox;

// The stage's drop-down of sheet names.
public class SheetChooser extends JComboBox<String>
{
}
