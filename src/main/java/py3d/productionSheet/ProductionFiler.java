package py3d.productionSheet;

import core.AppContext;

import core.Messages;

import dialogs.DialogUtil;

import model.ProjectModel;

import project.ProjectEvent;
import project.ProjectListener;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The file list side panel: the folder shown in pathField, its up entry, its folders and its files.
 * Choosing a folder or the up entry moves there; choosing a drill file opens it. The add button
 * puts the chosen drill file into the open production.
 */
public class ProductionFiler extends JPanel
{
   /**
    * This prefix marks the up entry. Names starting with "." are never listed, so no folder or
    * file can be mistaken for it.
    */
   static final String UP_PREFIX = ".. ";

   final AppContext context;
   final ProjectModel project;
   final JTextField pathField = new JTextField();
   /** The folder listed, as pathField shows it. */
   String shown;
   final DefaultListModel<String> entries = new DefaultListModel<>();
   final JList<String> list = new JList<>(entries);
   final ImageIcon folderIcon;
   final ImageIcon textFileIcon;
   final ImageIcon upIcon;
   final JButton addButton = new JButton(Messages.get("productionSheet.ProductionFiler.0"));

   public ProductionFiler(AppContext context, ProjectModel project)
   {
      super(new BorderLayout());
      this.context = context;
      this.project = project;
      folderIcon = context.getResources().loadIcon("folder.png");
      textFileIcon = context.getResources().loadIcon("textFile.png");
      upIcon = context.getResources().loadIcon("up.png");
      list.setCellRenderer(new FileCellRenderer(this));
      list.addMouseListener(new MouseAdapter()
      {
         @Override
         public void mouseClicked(MouseEvent e)
         {
            // A single click only selects; a double click or Enter chooses.
            if (e.getClickCount() == 2)
            {
               choose(list.getSelectedValue());
            }
         }
      });
      list.addKeyListener(new KeyAdapter()
      {
         @Override
         public void keyPressed(KeyEvent e)
         {
            if (e.getKeyCode() == KeyEvent.VK_ENTER)
            {
               choose(list.getSelectedValue());
            }
         }
      });
      pathField.addActionListener(e -> showFolder(pathField.getText()));
      add(pathField, BorderLayout.NORTH);
      add(new JScrollPane(list), BorderLayout.CENTER);
      addButton.addActionListener(e -> addToProduction(list.getSelectedValue()));
      add(addButton, BorderLayout.SOUTH);
      // The first listing happens here, before any project event.
      showProjectFolder();
      // an opened project shows its folder
      project.addListener(new ProjectListener()
      {
         @Override
         public void projectChanged(ProjectEvent e)
         {
            showProjectFolder();
         }
      });
   }

   /** Lists the folder of the project's file, or of its production; the home folder while it has none. */
   void showProjectFolder()
   {
      // A production's source file decides the folder ahead of the project's own file.
      String file = project.getProduction() != null ? project.getProduction().getSourcePath() : project.getFileName();
      // The path is made absolute first, so a bare name like "show.3dj" still has a parent: the
      // working folder.
      File start = file == null ? null : new File(file).getAbsoluteFile().getParentFile();
      // With no file, or a parent that is not a folder, the home folder is listed.
      showFolder(start != null && start.isDirectory() ? start.getPath() : System.getProperty("user.home"));
   }


   /**
    * Lists a folder: the up entry first (unless at a root), then its folders, then its files. A
    * path that is no folder leaves the list and puts the field back to the folder shown.
    */
   void showFolder(String path)
   {
      File folder = new File(path).getAbsoluteFile();
      // null when the path is no folder or cannot be read.
      String[] names = folder.list();
      if (names == null)
      {
         // The old listing stays, and the field shows the folder still listed. Before any listing,
         // that is null.
         pathField.setText(shown);
         return;
      }
      // Kept with a trailing separator. A root such as "/" already ends in one and gets no second.
      shown = folder.getPath().endsWith(File.separator) ? folder.getPath() : folder.getPath() + File.separator;
      pathField.setText(shown);
      entries.clear();
      // A root has no parent, so it gets no up entry.
      if (folder.getParentFile() != null)
      {
         entries.addElement(UP_PREFIX + folder.getParentFile().getName());
      }
      // Names sort without regard to case. Pass 0 adds the folders, pass 1 the files, so folders
      // always come first.
      Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
      for (int pass = 0; pass < 2; pass++)
      {
         for (String name : names)
         {
            if (!name.startsWith(".") && new File(folder, name).isDirectory() == (pass == 0))
            {
               entries.addElement(name);
            }
         }
      }
   }


   /**
    * Moves into a folder or up, or opens a drill file (.3dj, .3dz, .3dg) as File > Open does.
    */
   void choose(String entry)
   {
      if (entry == null)
      {
         return;
      }
      // Entries resolve against the folder in pathField, which showFolder sets to the folder
      // listed.
      File folder = new File(pathField.getText());
      if (entry.startsWith(UP_PREFIX))
      {
         // This moves to the parent of the folder shown. At a root there is no up entry to choose.
         showFolder(folder.getParent());
         return;
      }
      File file = new File(folder, entry);
      // Extensions match in any case, so "SHOW.3DJ" opens too. Any other file is ignored.
      String name = entry.toLowerCase();
      if (file.isDirectory())
      {
         showFolder(file.getPath());
      }
      else if (name.endsWith(".3dj") || name.endsWith(".3dz") || name.endsWith(".3dg"))
      {
         context.openFile(file.getPath());
      }
   }

   /** Adds the chosen drill file (.3dj) to the open production. */
   void addToProduction(String entry)
   {
      // With nothing selected the name becomes "null", which fails the .3dj check, so nothing is
      // added.
      File file = new File(pathField.getText(), String.valueOf(entry));
      // Only a .3dj file goes in, and only while a production is open. A .3dz or .3dg file is
      // ignored.
      if (project.getProduction() != null && file.getName().toLowerCase().endsWith(".3dj"))
      {
         try
         {
            context.getFileManager().addToProduction(project, file.getPath());
         }
         catch (IOException e)
         {
            // Only an IOException is reported here, with its message as the error text.
            DialogUtil.showError(this, e.getMessage());
         }
      }
   }
}
