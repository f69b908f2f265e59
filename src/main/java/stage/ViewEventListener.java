/*
 * Dispatches each scene event, by its kind, to the matching apply method of the panel.
 */
package stage;

import java.util.function.Consumer;

import events.ChangeEvent2;

// Scene events reach the panel's handler for their kind.
class ViewEventListener implements Consumer<ChangeEvent2>
    {
    final StageWindowPanel panel;

    ViewEventListener(StageWindowPanel panel)
	{
	this.panel = panel;
	}

    @Override
    public void accept(ChangeEvent2 e)
	{
	// Kinds other than view, label and mode fail every test and are ignored.
	if(e.getKind() == ChangeEvent2.KIND_VIEW)
	    panel.applyViewState(e);
	else if(e.getKind() == ChangeEvent2.KIND_LABEL)
	    panel.applyLabelState(e);
	else if(e.getKind() == ChangeEvent2.KIND_MODE)
	    panel.applyModeState(e);
	}
    }
