/*
 * Owns the main window's regions and sizes them by hand. buildMainLayout only adds the regions to
 * the content pane, and the build methods fill them. The regions have no size until layoutPanels
 * runs, which happens on every resize, move and view switch. layoutPanels sets each bound from the
 * pane's current size, the fixed sizes below and the side panel's expanded flag. The isIn methods
 * test whether a component lies inside a given region.
 */
package py3d;

import app.editor.ShapeBase;
import app.editor.ToolManager;
import app.table.ItemTable;
import app.tools.PointerTool;
import app.tools.PolygonTool;
import app.tools.ProfileSelectionTool;

import controls.KeyRelayPanel;

import main.WindowHost;

import project.ProjectEvent;
import project.ProjectListener;

import py3d.productionSheet.ProductionFiler;
import py3d.productionSheet.ProductionSheetPanel;

import stage.StageCanvas;
import stage.StageWindowPanel;

import core.AppContext;

import history.Document;

import model.ProjectModel;

import render.PerspectiveView;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Builds the regions of the main window and places them. The content pane has a null layout, so
 * layoutPanels sets every bound. Regions whose panels live elsewhere are plain containers here.
 */
public class ViewController
{
   /**
    * Pixel sizes. The tool and status heights are fixed; SIDE_WIDTH, PROPERTY_WIDTH and
    * VIEW_HEIGHT are only upper limits that layoutPanels may shrink.
    */
   static final int TOOL_HEIGHT = 36;
   static final int STATUS_HEIGHT = 24;
   static final int SIDE_WIDTH = 300;
   static final int PROPERTY_WIDTH = 260;
   static final int VIEW_HEIGHT = 200;

   private final TheaterFrame frame;
   final AppContext context;
   private final ProjectModel project;

   final JPanel toolBar = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
   final RegionPanel sidePanel = new RegionPanel();
   final JPanel timeline = new JPanel(new BorderLayout());
   final RegionPanel statusBar = new RegionPanel();
   final JPanel propertyPanel = new JPanel(new BorderLayout());
   final CanvasHost canvasArea = new CanvasHost();
   final KeyRelayPanel viewHost = new KeyRelayPanel();
   final PerspectiveView perspectiveView = new PerspectiveView();
   StageWindowPanel stage;

   /**
    * While true, layoutPanels gives the side and right columns zero width and hides the
    * perspective view, so the canvas takes the whole middle band.
    */
   private boolean autoStartView;

   public ViewController(TheaterFrame frame, AppContext context, ProjectModel project, Document history)
   {
      this.frame = frame;
      this.context = context;
      this.project = project;
   }

   void buildMainLayout()
   {
      Container pane = frame.getContentPane();
      pane.add(toolBar);
      pane.add(sidePanel);
      pane.add(canvasArea);
      pane.add(viewHost);
      pane.add(propertyPanel);
      pane.add(timeline);
      pane.add(statusBar);
      // Only these four regions get an etched border; the canvas, the view host and the timeline
      // stay borderless.
      for (JComponent region : new JComponent[] {toolBar, sidePanel, propertyPanel, statusBar})
      {
         region.setBorder(BorderFactory.createEtchedBorder());
      }
   }

   /** The three tools and their manager; the active tool's editor shows above the item table. */
   void buildToolBars()
   {
      ToolManager tools = context.getToolManager();
      doc.Document drawing = project.getDocument();
      // Each tool is both registered with the manager and added to the tool bar as its own button
      // component.
      for (ShapeBase tool : new ShapeBase[] {new PointerTool(drawing, context), new PolygonTool(drawing, context), new ProfileSelectionTool(drawing, context)})
      {
         tools.add(tool);
         toolBar.add(tool);
      }
      tools.setActiveTool("PointerTool");
      propertyPanel.add(tools.editorHost, BorderLayout.NORTH);
   }

   /** The production sheet above the file list. */
   void buildSidePanels()
   {
      sidePanel.setLayout(new GridLayout(2, 1));
      ProductionSheetPanel sheet = new ProductionSheetPanel(context, project);
      // MenuBar creates the Note Headers item with no action, so the item does nothing until the
      // sheet exists and is bound here.
      frame.menuBar.setAction(frame.menuBar.notesItem, sheet::editNoteHeaders);
      sidePanel.add(sheet);
      sidePanel.add(new ProductionFiler(context, project));
   }

   /** No first-commit class fills the timeline: it stays an empty strip. */
   void buildTimeline()
   {
   }

   void buildStatusBar()
   {
      statusBar.add(context.getStatusBar(), BorderLayout.CENTER);
   }

   void buildPropertyPanels()
   {
      propertyPanel.add(new ItemTable(context, project), BorderLayout.CENTER);
   }

   /** The stage, whose pointer events the tools hear; Escape cancels the active tool's action and the stage's tools. */
   void buildCanvas()
   {
      ToolManager tools = context.getToolManager();
      stage = new StageWindowPanel(new WindowHost(frame), context, project, project.getDocument());
      StageCanvas canvas = (StageCanvas) stage.getStageCanvas();
      // The listener is given the canvas's viewport, so the tool manager can follow it on every
      // pointer event.
      ToolStageListener toolListener = new ToolStageListener(tools, canvas.viewport);
      stage.addListener(toolListener);
      tools.setCanvas(canvas);
      // Before the tools draw over the stage, sync(null) makes the tool manager's viewport follow
      // the stage's. Tool drawings then line up even when no pointer event has come since the view
      // changed.
      canvas.overlay = g -> {
         toolListener.sync(null);
         tools.paint(g);
      };
      // If the RelocHandle setting is absent, fast edit starts on.
      tools.setFastEdit(context.getSettings().getBoolean("AllTools", "RelocHandle", true));
      canvasArea.add(stage, BorderLayout.CENTER);
      // Escape first clears the active tool's pending state, if a tool is active, then repaints
      // the tools, then cancels the stage's own action.
      canvasArea.cancel = () -> {
         if (tools.getActiveTool() != null) tools.getActiveTool().clearAll(true);
         tools.repaint();
         stage.cancelAction();
      };
      viewHost.add(perspectiveView, BorderLayout.CENTER);
   }

   void attachListeners()
   {
      context.getStatusMonitor().addListener(e -> statusBar.refresh());
      project.addListener(new ProjectListener()
      {
         // a project opened: the active tool takes up its current page
         @Override
         public void projectChanged(ProjectEvent e)
         {
            ShapeBase tool = context.getToolManager().getActiveTool();
            if (tool != null)
            {
               tool.deactivate();
               tool.activate();
            }
         }
      });
   }

   void showAutoStartView(boolean on)
   {
      // The flag is set before the relayout, because layoutPanels reads it.
      autoStartView = on;
      layoutPanels();
   }

   void showDefaultView()
   {
      showAutoStartView(false);
   }

   void finishStartup()
   {
      frame.validate();
      // The canvas host takes focus so that the Escape key reaches its cancel action.
      canvasArea.requestFocusInWindow();
   }

   void layoutPanels()
   {
      Container pane = frame.getContentPane();
      int w = pane.getWidth(), h = pane.getHeight();
      // The perspective view shows only when its setting is on (on by default) and the auto-start
      // view is off.
      boolean view = context.getSettings().getBoolean("PerspectiveView", true) && !autoStartView;
      // With w = 1280 and the panel not expanded, the side width is min(300, 320) = 300. Expanded,
      // it is 640. With w = 1000 it is min(300, 250) = 250.
      int side = autoStartView ? 0 : sidePanel.expanded ? w / 2 : Math.min(SIDE_WIDTH, w / 4);
      int right = autoStartView ? 0 : Math.min(PROPERTY_WIDTH, w / 4);
      // With h = 800, the middle band is 800 - 36 - 24 = 740 and the view height is min(200, 370)
      // = 200.
      int middle = h - TOOL_HEIGHT - STATUS_HEIGHT;
      int viewHeight = view ? Math.min(VIEW_HEIGHT, middle / 2) : 0;
      toolBar.setBounds(0, 0, w, TOOL_HEIGHT);
      sidePanel.setBounds(0, TOOL_HEIGHT, side, middle);
      canvasArea.setBounds(side, TOOL_HEIGHT, w - side - right, middle);
      // The perspective view sits at the top of the right column and the property panel fills the
      // rest. When right is 0, both have zero width.
      viewHost.setBounds(w - right, TOOL_HEIGHT, right, viewHeight);
      viewHost.setVisible(view);
      propertyPanel.setBounds(w - right, TOOL_HEIGHT + viewHeight, right, middle - viewHeight);
      // The timeline gets zero height at the top of the status bar, so it takes no space.
      timeline.setBounds(0, h - STATUS_HEIGHT, w, 0);
      statusBar.setBounds(0, h - STATUS_HEIGHT, w, STATUS_HEIGHT);
      // The pane has a null layout, so validate is what lets each region lay out its own children
      // inside its new bounds.
      pane.validate();
      pane.repaint();
   }

   void onResized()
   {
      layoutPanels();
   }

   void onMoved()
   {
      // A move also reruns the full layout, even though the pane's size is unchanged.
      layoutPanels();
   }

   public CanvasHost getCanvasPanel()
   {
      return canvasArea;
   }

   public JPanel getCommandPane()
   {
      return propertyPanel;
   }

   public RegionPanel getMessagePanel()
   {
      return statusBar;
   }

   public RegionPanel getProjectPanel()
   {
      return sidePanel;
   }

   public PerspectiveView getPerspectiveView()
   {
      return perspectiveView;
   }

   /**
    * isDescendingFrom is also true when c is the region itself.
    */
   boolean isInCommandPane(Container c)
   {
      return SwingUtilities.isDescendingFrom(c, propertyPanel);
   }

   boolean isInMenuArea(Container c)
   {
      // The frame may have no menu bar, and then nothing is in the menu area.
      return frame.getJMenuBar() != null && SwingUtilities.isDescendingFrom(c, frame.getJMenuBar());
   }

   boolean isInCanvasArea(Container c)
   {
      return SwingUtilities.isDescendingFrom(c, canvasArea);
   }

   boolean isInToolPanel(Container c)
   {
      return SwingUtilities.isDescendingFrom(c, toolBar);
   }

   boolean isInThumbPanel(Container c)
   {
      return SwingUtilities.isDescendingFrom(c, sidePanel);
   }

   boolean isInAnimationTable(Container c)
   {
      return SwingUtilities.isDescendingFrom(c, timeline);
   }
}
