/*
 * Lays out the polygon tool's controls and, once start() has run, forwards their changes to the
 * active tool as ToolCommands, while also keeping the performer count and the interval in the
 * shared PolygonSettings. The interval is typed in model units and stored in screen units through
 * the tool manager's viewport; sync() turns it back with toModelLength for display. Action reads
 * the free spots and the spacing from the active tool, which must then be a SketchTool, or the
 * cast fails.
 */
package panels;

import app.editor.SketchTool;
import app.editor.ToolManager;
import commands.PolygonSettings;
import commands.ToolCommand;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import java.awt.GridLayout;

/** The polygon tool's editor: sides, performers, interval, first on top, full circle, accept. */
public class PolygonEditor extends JPanel {
    public final PolygonSettings settings = new PolygonSettings();
    /** What accept adds: performers for the spots no selected performer stands on. */
    public final Action action = new Action();
    private final ToolManager tools;
    /**
     * Five sides to start, from 3 to 64 in steps of 1; the count below runs from 0 to 9999.
     */
    private final JSpinner sides = new JSpinner(new SpinnerNumberModel(5, 3, 64, 1));
    private final JSpinner count = new JSpinner(new SpinnerNumberModel(0, 0, 9999, 1));
    private final JTextField interval = new JTextField(5);
    private final JCheckBox firstOnTop = new JCheckBox("First on top"), fullCircle = new JCheckBox("Full circle");
    private final JButton accept = new JButton("Accept");
    /**
     * Makes start() add its listeners only once; a second pass would send every command twice.
     */
    private boolean started;

    public PolygonEditor(ToolManager tools) {
        // two columns, in rows as many as needed: the strip above the item table shows them all
        super(new GridLayout(0, 2));
        this.tools = tools;
        add(new JLabel("Sides"));
        add(sides);
        add(new JLabel("Performers"));
        add(count);
        add(new JLabel("Interval"));
        add(interval);
        add(firstOnTop);
        add(fullCircle);
        add(accept);
    }

    public class Action {
        private SketchTool tool() {
            return (SketchTool) tools.getActiveTool();
        }

        public int count() {
            return tool().freeSpots();
        }

        public float factor() {
            return tool().spacing();
        }
    }

    /** Starts sending the user's changes to the tool as commands. */
    public void start() {
        // Before the first call the controls change neither the settings nor the tool.
        if (started) return;
        started = true;
        sides.addChangeListener(e -> send("DataPoints", sides.getValue()));
        count.addChangeListener(e -> {
            settings.setCount((Integer) count.getValue());
            send("OffsetInterval", count.getValue());
        });
        interval.addActionListener(e -> {
            try {
                // The typed value is trimmed first, so " 2.5 " reads as 2.5 before it is scaled to
                // screen units.
                settings.setStartValue(tools.viewport.toScreenLength(Float.parseFloat(interval.getText().trim())));
            } catch (NumberFormatException ex) {
                // Text that does not parse, such as "abc" or a blank field, stores 0 in the
                // settings, yet the raw text is still sent below.
                settings.setStartValue(0);
            }
            send("OffsetInterval", interval.getText());
        });
        firstOnTop.addActionListener(e -> send("FirstOnTop", firstOnTop.isSelected()));
        fullCircle.addActionListener(e -> send("OffsetInterval", fullCircle.isSelected()));
        accept.addActionListener(e -> send("Accept", null));
    }

    private void send(String name, Object value) {
        tools.command(new ToolCommand(name, value));
    }

    public int sides() {
        return (Integer) sides.getValue();
    }

    public boolean isFirstOnTop() {
        return firstOnTop.isSelected();
    }

    public boolean isFullCircle() {
        return fullCircle.isSelected();
    }

    public void reset() {
        settings.reset();
        sync();
    }

    /** Shows the settings' values. */
    public void sync() {
        // Once start() has run, a value that differs from the spinner's fires its listener, which
        // writes the count back and sends OffsetInterval again.
        count.setValue(settings.startIndex());
        // The field is blank when the settings have no end value.
        interval.setText(settings.hasEnd() ? String.valueOf(tools.viewport.toModelLength(settings.startValue())) : "");
    }

    public void close() {
        tools.closeEditor();
    }
}
