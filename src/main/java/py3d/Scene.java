package py3d;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JPanel;

import events.ChangeEvent2;
import ui.ToolPanel;

// The scene around the stage: its view events, its footer and the panel in use.
public class Scene
{
    // Fires view, label and mode changes to the stage in the order listeners were added.
    public static class Events
    {
        private final List<Consumer<ChangeEvent2>> listeners = new ArrayList<>();

        public void addListener(Consumer<ChangeEvent2> listener)
        {
            listeners.add(listener);
        }

        public void fire(ChangeEvent2 e)
        {
            // The loop walks a copy, so a listener may add listeners while an event fires. Those
            // hear only later events.
            for (Consumer<ChangeEvent2> l : new ArrayList<>(listeners))
                l.accept(e);
        }
    }

    private final Events events = new Events();
    private final JPanel footer = new JPanel();
    /**
     * Null until setActivePanel is called.
     */
    private ToolPanel activePanel;

    public Events getEvents()
    {
        return events;
    }

    public JPanel getFooter()
    {
        return footer;
    }

    public ToolPanel getActivePanel()
    {
        return activePanel;
    }

    public void setActivePanel(ToolPanel panel)
    {
        activePanel = panel;
    }
}
