package project;

// Hears project changes.
public abstract class ProjectListener
{
    /**
     * Gets the event whose getProject names the project that changed.
     */
    public abstract void projectChanged(ProjectEvent e);
}
