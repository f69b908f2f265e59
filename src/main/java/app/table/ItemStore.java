package app.table;

import core.AppContext;
import dialogs.DialogUtil;
import model.Item;
import model.ProjectModel;

/**
 * Writes item edits back to the project: update marks it modified, persist saves the drill file
 * (the items are saved inside it) as File > Save does.
 */
class ItemStore {
    final AppContext context;
    final ProjectModel project;

    ItemStore(AppContext context, ProjectModel project) {
        this.context = context;
        this.project = project;
    }

    void update(Item item) {
        // Only marks the project. Nothing is written until persist or a save.
        project.modified = true;
    }

    void persist(Item item) {
        String path = project.getFileName();
        // A project never saved, or one opened read-only, is left as it is, with no message.
        if (path == null || project.readOnly) {
            return;
        }
        try {
            context.getFileManager().save(project, path);
        } catch (Exception e) {
            // A failed save shows a dialog instead of throwing.
            DialogUtil.showError(null, "Cannot save " + path + ": " + e.getMessage());
        }
    }
}
