/*
 * Turns the editor's fields, colour list, buttons and check box into ToolCommands for the tool
 * manager, each named after its control (NameTyped, ColorPicked, Include, SketchOnly and so on)
 * with the control's value or null. Text fields send only when their action fires on Enter, not on
 * each keystroke. The offering flag is raised while setColors or addLabel change the controls from
 * code, so the colour list does not send ColorPicked for a colour the program put there itself.
 */
package panels;

import app.editor.ToolManager;
import commands.ToolCommand;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;

/** The profile selection tool's editor: match by name, label, symbol or colour; include or exclude. */
public class LabelEditor extends JPanel {
    private final ToolManager tools;
    private final JTextField name = new JTextField(8), label = new JTextField(6), symbol = new JTextField(6);
    private final JComboBox<Color> colors = new JComboBox<>();
    private final JCheckBox sketchOnly = new JCheckBox("Sketch only");
    /**
     * True only while code is setting the controls; the colour list's listener sends nothing while
     * it is set.
     */
    private boolean offering;

    public LabelEditor(ToolManager tools) {
        // two columns, in rows as many as needed: the strip above the item table shows them all
        super(new GridLayout(0, 2));
        this.tools = tools;
        field("Name", name, "NameTyped");
        field("Label", label, "LabelTyped");
        field("Symbol", symbol, "SymbolTyped");
        colors.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> l, Object v, int i, boolean s, boolean f) {
                // Passes a blank text and then sets the background, so each row shows a swatch of
                // the colour instead of its toString text, even when the row is selected.
                JLabel c = (JLabel) super.getListCellRendererComponent(l, " ", i, s, f);
                if (v instanceof Color) c.setBackground((Color) v);
                return c;
            }
        });
        colors.addActionListener(e -> {
            if (!offering && colors.getSelectedItem() != null) send("ColorPicked", colors.getSelectedItem());
        });
        add(colors);
        // Each button sends its own caption as the command name, with no value.
        for (String c : new String[] {"Include", "Exclude", "All", "None", "Accept"}) {
            JButton b = new JButton(c);
            b.addActionListener(e -> send(c, null));
            add(b);
        }
        sketchOnly.addActionListener(e -> send("SketchOnly", sketchOnly.isSelected()));
        add(sketchOnly);
    }

    private void field(String title, JTextField field, String command) {
        add(new JLabel(title));
        add(field);
        field.addActionListener(e -> send(command, field.getText()));
    }

    private void send(String name, Object value) {
        tools.command(new ToolCommand(name, value));
    }

    public void setColors(Color[] list) {
        offering = true;
        colors.setModel(new DefaultComboBoxModel<>(list));
        offering = false;
    }

    /** Offers a pressed element's label, symbol and colour for the next match. */
    public void addLabel(String text, String symbolName, Object type, Color color) {
        // The name field is left as it is; only the label, the symbol and the colour change.
        offering = true;
        label.setText(text);
        symbol.setText(symbolName);
        colors.setSelectedItem(color);
        offering = false;
    }
}
