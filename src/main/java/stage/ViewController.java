package stage;

import project.ProjectEvent;
import project.ProjectListener;

// The stage's project listener: a project shows the stage and updates the panel.
class ViewController extends ProjectListener
    {
    final StageWindowPanel panel;

    ViewController(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void projectChanged(ProjectEvent e)
	{
	// The stage is made visible before the panel handles the event.
	panel.setStageVisible(true);
	panel.onProjectEvent(e);
	}
    }
