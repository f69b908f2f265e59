package ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import core.AppContext;

/**
 * A titled panel of the main window: a header with the title and a tool bar, and a content
 * area below it.
 */
public class ToolPanel extends JPanel
{
    public static final int DEFAULT_TYPE = 0;

    private final JPanel header = new JPanel(new BorderLayout());
    private final JLabel titleLabel = new JLabel();
    private JComponent content;
    private final int type;
    private int columns = 1;
    private boolean stageVisible = true;

    public ToolPanel(String title, int type, AppContext context)
    {
        super(new BorderLayout());
        this.type = type;
        titleLabel.setText(title);
        header.add(titleLabel, BorderLayout.WEST);
        add(header, BorderLayout.NORTH);
    }

    public String getTitle()
    {
        return titleLabel.getText();
    }

    public void setTitle(String title)
    {
        titleLabel.setText(title);
    }

    public Color readTextColor()
    {
        return titleLabel.getForeground();
    }

    public void setTextColor(Color color)
    {
        titleLabel.setForeground(color);
    }

    public void setColumns(int columns)
    {
        this.columns = columns;
    }

    public void setHeaderSize(int height)
    {
        // Width 0 leaves the width to the BorderLayout; 8 pixels are added to the given height, so
        // 24 gives 32.
        header.setPreferredSize(new Dimension(0, height + 8));
    }

    public void setToolBar(JComponent toolBar)
    {
        // EAST holds one component in the layout, so a later tool bar takes the earlier one's
        // place there.
        header.add(toolBar, BorderLayout.EAST);
    }

    public void setContent(JComponent c)
    {
        // Only one content at a time: the previous one leaves the CENTER slot first.
        if (content != null)
            remove(content);
        content = c;
        // A new content takes the current stage visibility, so a hidden stage stays hidden across
        // a content swap.
        c.setVisible(stageVisible);
        add(c, BorderLayout.CENTER);
    }

    // Shows or hides the content area; the header stays.
    public void setStageVisible(boolean on)
    {
        stageVisible = on;
        if (content != null)
            content.setVisible(on);
    }

    // Places the panel in its parent; panels with their own placement override it.
    public void layoutStage()
    {
    }

    // Ends the panel's current tool action; panels with tools override it.
    public void clearTools()
    {
    }

    // Escape in the main window: end the current hand, zoom or measure action.
    public void cancelAction()
    {
        // Escape ends whatever tool is active; an override of clearTools changes what Escape does
        // too.
        clearTools();
    }
}
