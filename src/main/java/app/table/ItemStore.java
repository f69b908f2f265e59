package app.table;

import dialogs.DialogUtil;
import model.Item;
import model.ProjectModel;

import java.io.IOException;

/**
 * Writes item edits back to the project: update marks it modified, persist saves the drill file
 * (the items are saved inside it).
 */
class ItemStore {
    final ProjectModel project;

    ItemStore(ProjectModel project) {
        this.project = project;
    }

    void update(Item item) {
        project.modified = true;
    }

    void persist(Item item) {
        String path = project.getFileName();
        if (path == null || project.readOnly) {
            return;
        }
        try {
            project.save(path);
        } catch (IOException e) {
            DialogUtil.showError(null, "Cannot save " + path + ": " + e.getMessage());
        }
    }
}
