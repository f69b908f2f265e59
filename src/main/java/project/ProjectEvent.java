package project;

import java.util.EventObject;

import model.ProjectModel;

// Tells that a project changed (loaded, saved, modified, locked).
public class ProjectEvent extends EventObject
{
    public ProjectEvent(ProjectModel project)
    {
        super(project);
    }

    public ProjectModel getProject()
    {
        // The source is always the project given to the constructor, so this cast holds.
        return (ProjectModel)getSource();
    }
}
