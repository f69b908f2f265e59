package app.editor;

import commands.ToolCommand;
import doc.PaintContext;
import stage.PointerEvent;
import stage.Viewport;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

/** Holds the tool buttons; the active tool gets the stage's pointer events and the editors' commands. */
public class ToolManager {
    /** The stage's mapping; the tools convert with it. */
    public final Viewport viewport = new Viewport();
    /** Where the active tool's editor panel shows. */
    public final JPanel editorHost = new JPanel(new BorderLayout());
    private final List<ShapeBase> tools = new ArrayList<>();
    private final ButtonGroup group = new ButtonGroup();
    private ShapeBase active;
    private Component canvas;
    private boolean fastEdit;

    public void add(ShapeBase tool) {
        tools.add(tool);
        group.add(tool);
    }

    /** Activates the tool of that name (or class name); the one active before is deactivated. */
    public void setActiveTool(String name) {
        for (ShapeBase t : tools) {
            // Matches the button name or the class's simple name. The first match in add order
            // wins, and an unknown name changes nothing.
            if (!name.equals(t.getName()) && !name.equals(t.getClass().getSimpleName())) continue;
            // Choosing the active tool again neither deactivates nor reactivates it.
            if (t == active) return;
            ShapeBase old = active;
            // Set before the old tool is deactivated, so calls it makes on the manager already see
            // the new tool.
            active = t;
            if (old != null) old.deactivate();
            t.activate();
            return;
        }
    }

    public ShapeBase getActiveTool() {
        return active;
    }

    /** The stage's fast edit (relocate) switch. */
    public void setFastEdit(boolean on) {
        fastEdit = on;
    }

    public void setCanvas(Component canvas) {
        this.canvas = canvas;
    }

    public void repaint() {
        if (canvas != null) canvas.repaint();
    }

    public void press(PointerEvent evt) {
        if (active == null) return;
        // Set at every press, from the global switch or the event's own relocate flag. Drag and
        // release keep it.
        active.setAdjusting(fastEdit || evt.isReloc());
        active.press(evt);
        repaint();
    }

    public void drag(PointerEvent evt) {
        if (active != null) active.drag(evt);
        // Repaints even when no tool is active.
        repaint();
    }

    public void release(PointerEvent evt) {
        if (active != null) active.release(evt);
        repaint();
    }

    public void paint(Graphics g) {
        if (active != null) active.paint(new PaintContext(g));
    }

    /** Gives an editor's command to the active tool, telling the command listeners around it. */
    public void command(ToolCommand cmd) {
        // started and finished bracket the command even with no active tool.
        cmd.started();
        if (active != null) active.handleCommand(cmd);
        cmd.finished();
        repaint();
    }

    public void openEditor(JComponent panel, String title) {
        // One editor panel at a time: opening another replaces it.
        editorHost.removeAll();
        panel.setBorder(BorderFactory.createTitledBorder(title));
        editorHost.add(panel);
        editorHost.revalidate();
    }

    public void closeEditor() {
        editorHost.removeAll();
        editorHost.revalidate();
        editorHost.repaint();
    }
}
