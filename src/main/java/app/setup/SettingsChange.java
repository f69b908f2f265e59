package app.setup;

import java.util.EventObject;

// Tells that settings changed; the source is the event that caused it.
public class SettingsChange extends EventObject
{
    public SettingsChange(Object source)
    {
        // EventObject throws IllegalArgumentException for a null source.
        super(source);
    }
}
