package main;

import java.awt.Component;
import java.awt.event.ComponentListener;

// The window that hosts the stage; its listeners hear it move and resize.
public class WindowHost
{
    private final Component window;

    public WindowHost(Component window)
    {
        this.window = window;
    }

    public void addListener(ComponentListener listener)
    {
        // Registers on the wrapped component, so listeners get that component's own move and
        // resize events.
        window.addComponentListener(listener);
    }
}
