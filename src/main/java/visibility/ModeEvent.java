/*
 * Carries the new view mode from VisibilityModel.setMode to each listener, with the model as the
 * event source.
 */
package visibility;

import java.util.EventObject;

// Tells that the visibility mode changed.
public class ModeEvent extends EventObject
{
    private final ViewMode mode;

    public ModeEvent(Object source, ViewMode mode)
    {
        super(source);
        this.mode = mode;
    }

    public ViewMode getMode()
    {
        return mode;
    }
}
