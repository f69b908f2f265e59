package stage;

// Receives the stage's pointer and state events; subclasses override what they need.
public abstract class StageListener
    {
    /**
     * Every handler is empty, so a subclass receives only what it overrides.
     */
    public void onPressed(PointerEvent e) {}
    public void onDragged(PointerEvent e) {}
    public void onReleased(PointerEvent e) {}
    public void onMoved(PointerEvent e) {}
    public void onDragging(PointerEvent e) {}
    public void onClicked(PointerEvent e) {}
    public void onSketchChanged(PointerEvent e) {}
    public void onRelocChanged(PointerEvent e) {}
    public void onSheetChanged(PointerEvent e) {}
    public void onStageChanged(PointerEvent e) {}
    }
