package visibility;

// Hears visibility mode changes.
public abstract class ModeListener
{
    /**
     * Called only on a real change, since setting the current mode again sends nothing.
     */
    public abstract void modeChanged(ModeEvent e);
}
