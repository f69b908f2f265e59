/*
 * Renders each file list entry as the default label, then picks an icon from the entry's name:
 * text files, directories under the filer's current path, and up entries.
 */
package py3d.productionSheet;

import util.StringUtil;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

final class FileCellRenderer extends DefaultListCellRenderer
{
   final ProductionFiler filer;

   FileCellRenderer(final ProductionFiler  filer)
   {
      super();
      this.filer = filer;
   }


   @Override
   public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
   {
      super.getListCellRendererComponent(
         list,
         value,
         index,
         isSelected,
         cellHasFocus);

      // DefaultListCellRenderer clears the icon for non-icon values, so an entry that matches none
      // of the checks below shows no icon.
      String file = value.toString();

      if (file.endsWith("txt")  == true)
      {
         setIcon(
            filer.textFileIcon);

      }

      // The entry is appended to the path field text as it is, with no separator added.
      if (StringUtil.isDirectory(filer.pathField.getText() + file))
      {
         setIcon(
            filer.folderIcon);
      }

      // The checks run in order and a later match replaces the icon, so an up entry always shows
      // the up icon even if it is also a directory.
      if (file.startsWith(
             ProductionFiler.UP_PREFIX))
      {
         setIcon(
            filer.upIcon);
      }

      return this;
   }

}
