package visibility;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import project.Availability;
import project.ListKind;
import project.SectionKind;

/**
* The program's visibility state: the current mode, which project sections have performers,
* which lists are shown. A mode other than Everybody makes visibility active.
*/
public class VisibilityModel
{
    /**
     * Everybody is the inactive state; any other mode makes isActive true.
     */
    private ViewMode mode = ViewMode.Everybody;
    private final Map<SectionKind, Availability> sections = new EnumMap<>(SectionKind.class);
    private final Set<ListKind> lists = EnumSet.noneOf(ListKind.class);
    private boolean extraCast;
    private final List<ModeListener> listeners = new ArrayList<>();

    public void addListener(ModeListener listener)
    {
        listeners.add(listener);
    }

    public void setMode(ViewMode newMode)
    {
        // Setting the mode it already has returns here, so listeners hear only real changes.
        if (newMode == mode)
            return;
        mode = newMode;
        ModeEvent e = new ModeEvent(this, mode);
        // Loops over a copy, so a listener may add listeners while it is being told.
        for (ModeListener l : new ArrayList<>(listeners))
            l.modeChanged(e);
    }

    public boolean isModeActive(ViewMode m)
    {
        return mode == m;
    }

    public boolean isActive()
    {
        return mode != ViewMode.Everybody;
    }

    public Availability availability(SectionKind kind)
    {
        // A section that was never set counts as having no performers.
        return sections.getOrDefault(kind, Availability.NoPerformers);
    }

    public void setAvailability(SectionKind kind, Availability a)
    {
        sections.put(kind, a);
    }

    public boolean isListVisible(ListKind kind)
    {
        return lists.contains(kind);
    }

    public void setListVisible(ListKind kind, boolean on)
    {
        if (on)
            lists.add(kind);
        else
            lists.remove(kind);
    }

    /**
     * Takes the sections and lists from a project: its performers' locations, its props and texts
     * (the visuals) and, when it names its cast, the cast list with labels.
     */
    public void update(model.ProjectModel project)
    {
        // Kind 0 counts as a location and any other kind as a visual; an empty page leaves both
        // false.
        boolean locations = false, visuals = false;
        for (model.Element e : project.getDocument().page())
        {
            locations |= e.kind == 0;
            visuals |= e.kind != 0;
        }
        setAvailability(SectionKind.Locations, locations ? Availability.Performers : Availability.NoPerformers);
        setAvailability(SectionKind.Visuals, visuals ? Availability.Performers : Availability.NoPerformers);
        // Shown only while some project element is named, and hidden again otherwise, even if it
        // was shown before.
        setListVisible(ListKind.CastListAndLabels, project.getElements().stream().anyMatch(r -> r.isNamed()));
    }

    public boolean hasExtraCast()
    {
        return extraCast;
    }
}
