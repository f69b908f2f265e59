/*
 * Runs the stage view. The content area stacks a glass overlay on top of the stage canvas, and a
 * toolbar holds a sheet chooser, a handle-size slider and switch buttons. Each toggle setter
 * changes its button and passes the button's resulting state on to the canvas, the glass, the
 * settings or the listeners. The int mode field holds the active tool, and the canvas mouse
 * handlers read it to choose between forwarding events to StageListeners, panning or zooming with
 * the hand tool, and drawing a measure guide. Project, visibility, settings and view events come
 * in through adapter objects attached in the constructor, and each adapter calls one of the on or
 * apply methods here.
 */
package stage;

import events.ChangeEvent2;
import main.WindowHost;

import dialogs.DialogUtil;
import ui.SwitchButton;
import ui.ToolPanel;

import project.Availability;
import project.Cell;
import project.ListKind;
import project.ProjectEvent;
import model.ProjectModel;
import project.SectionKind;
import project.Table;

import sheet.Sheet;

import graphics.Canvas;

import app.setup.AppConstants;
import app.setup.SettingsChange;

import util.StringUtil;

import core.AppContext;
import core.AppSettings;
import core.Messages;
import settings.SettingsStore;

import visibility.ModeEvent;
import visibility.ViewMode;
import visibility.VisibilityModel;

import py3d.Scene;

import doc.Document;
import document.TextureLibrary;

import widgets.SheetChooser;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.OverlayLayout2;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;

//--------------------------------------------------
// class StageWindowPanel
//--------------------------------------------------

public class StageWindowPanel extends ToolPanel
    {
		
		/**
		 * Active tool: 0 none, 1 zoom, 2 hand, 3 measure. Only setZoomTool, setHandTool and
		 * setMeasureTool write it, and the canvas mouse handlers and getMode read it.
		 */
		private int mode = 0;
		/**
		 * Unscaled pixel size used for the header and for every toolbar button.
		 */
		private final int iconSize = 18;
		/**
		 * Unscaled slider height; buildLayout multiplies it by uiScale.
		 */
		private final int sliderHeight = 18;

		private AppContext context;
    	private SettingsStore settings;

		/**
		 * Project model. It supplies the name, the lock and modified state, the file name and the
		 * sheet, and it receives the sheet chosen in the chooser.
		 */
		private ProjectModel performance;
	    private Document document;
	    StageCanvas stageCanvas;
	    private TextureLibrary textureLibrary;

	    /**
	     * Set true only at the end of the constructor. Until then onSheetChosen ignores chooser
	     * events, including any raised while buildSheetList adds items.
	     */
	    private boolean ready = false;
	    
		/**
		 * Edit handle size from 9 to 40, starting at 9. Its value is mirrored to the
		 * EditHandleSize setting by onHandleSizeChanged and read back by refreshSettings.
		 */
		public final JSlider handleSizeSlider = new JSlider(JSlider.HORIZONTAL, 9, 40, 9);
		
		private final JPanel toolBar = new JPanel();
		private final BoxLayout2 toolBarLayout = new BoxLayout2();
		private final OverlayLayout2 overlayLayout = new OverlayLayout2();
		
		/**
		 * Holds the glass and the canvas in one area using the overlay layout set in buildLayout.
		 */
		private final JPanel canvasHolder = new JPanel()
			{
			// The glass overlaps the canvas, so a repaint of the canvas alone paints the glass over it again.
			@Override
			public boolean isOptimizedDrawingEnabled()
				{
				return false;
				}
			};
		/**
		 * Other tool panels registered through addPanel. They are shown or hidden together
		 * whenever a tool or the canvas mode changes.
		 */
		private final Vector panels = new Vector();
		private StageGlass glassPane;

		private Scene scene;
		private VisibilityModel visibilityModel;
		
		public SwitchButton symbolDotsButton;
		public SwitchButton secondaryButton;
		public SwitchButton tapeButton;
		public SwitchButton labelButton;
		public SwitchButton textButton;
		public SwitchButton propButton;
		public SwitchButton zoneButton;
		public SwitchButton pathsButton;
		public SwitchButton strideButton;
		public SwitchButton handButton;
		public SwitchButton zoomButton;
		public SwitchButton facingButton;

		public SwitchButton sketchButton;

		public SwitchButton locationLayerButton;
		public SwitchButton visualsLayerButton;
		public SwitchButton labelLayerButton;
		public SwitchButton relocButton;
		
		/**
		 * StageListener receivers. Each fire method notifies them in the order they were
		 * registered.
		 */
		private final Vector listeners = new Vector();

		/**
		 * Canvas cursor captured when a tool turns on and restored when it turns off. Each tool
		 * overwrites it on its own turn-on.
		 */
		private Cursor savedCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
		/**
		 * Point where a hand-tool press happened, together with the viewport origin at that
		 * moment; onCanvasRelease pans by the drag distance measured from these.
		 */
		private Point dragOrigin = null;
		private Point dragStartOffset = null;
		
		/**
		 * True only while onHandleSizeChanged writes the setting. This stops refreshSettings from
		 * pushing a value back into the slider during that write.
		 */
		private boolean updatingHandleSize = false;

	    /**
	     * Sheet last installed or taken from the project. The chooser's first entry reselects it.
	     */
	    Sheet currentSheet = null;
		private final SheetChooser sheetChooser = new SheetChooser();
		/**
		 * Header text color read once after setup; updateStatusText restores it with every title
		 * change.
		 */
		private Color defaultTextColor = null;
		/**
		 * When true, updateStatusText still builds the label but leaves the title and color
		 * unchanged.
		 */
		boolean suppressStatus = false;

		/**
		 * Display scale read in the constructor. For example, the 75 px slider width at scale 1.5
		 * becomes Math.round(112.5) = 113.
		 */
		private float uiScale = 1.f;
		
	    //--------------------------------------------------
	    // StageWindowPanel constructor
	    //--------------------------------------------------

	    public StageWindowPanel(WindowHost windowHost, AppContext host,
		    ProjectModel model, Document projectDocument)
		{
		// Everything after super runs inside one try. Any exception is printed and the panel is
		// left as far as it got, with ready still false.
		super("Stage", ToolPanel.DEFAULT_TYPE, host);
		try
		    {
		    context = host;
		    this.performance = model;
		    document = projectDocument;
			settings = context.getSettings();
		    scene = context.getScene();
		    visibilityModel = context.getVisibility();
		    // Texture library read by applyLabelState to find table cells.
		    textureLibrary = projectDocument.getTextures();

		    // The canvas and glass are created before buildLayout, because buildLayout adds both
		    // to canvasHolder and attaches listeners to the canvas.
		    stageCanvas = new StageCanvas(projectDocument, model);
		    glassPane = new StageGlass(this, context, projectDocument, model);

		    // Each button picks its dark or light image from AppSettings.isDarkTheme at
		    // construction time.
		    tapeButton = new SwitchButton(context.getResources().loadImage(AppSettings.isDarkTheme()? "tapeTool.dark.png" : "tapeTool.png"));
		    labelButton = new SwitchButton(context.getResources().loadImage(AppSettings.isDarkTheme()? "labelSwitch.dark.png" : "labelSwitch.png"));
		    textButton = new SwitchButton(context.getResources().loadImage(AppSettings.isDarkTheme()? "textSwitch.dark.png" : "textSwitch.png"));
		    propButton = new SwitchButton(context.getResources().loadImage(AppSettings.isDarkTheme()? "propSwitch.dark.png" : "propSwitch.png"));
		    zoneButton = new SwitchButton(context.getResources().loadImage(AppSettings.isDarkTheme()? "zoneSwitch.dark.png" : "zoneSwitch.png"));
		    
		    pathsButton = new SwitchButton(context.getResources().loadImage(AppSettings.isDarkTheme()? "showPaths.dark.png" : "showPaths.png"));
		    strideButton = new SwitchButton(context.getResources().loadImage(AppSettings.isDarkTheme()? "strideSize.dark.png" : "strideSize.png"));

		    handButton = new SwitchButton(context.getResources().loadImage(AppSettings.isDarkTheme()? "handTool.dark.png" : "handTool.png"));
		    zoomButton = new SwitchButton(context.getResources().loadImage(AppSettings.isDarkTheme()? "zoomTool.dark.png" : "zoomTool.png"));
		    secondaryButton = new SwitchButton(context.getResources().loadImage(AppSettings.isDarkTheme()? "zoomTool.dark.png" : "zoomTool.png"));
		    symbolDotsButton = new SwitchButton(context.getResources().loadImage(AppSettings.isDarkTheme()? "SymbolAsDot.dark.png": "SymbolAsDot.png"));

		    facingButton = new SwitchButton(context.getResources().loadImage(AppSettings.isDarkTheme()? "facingSwitch.dark.png" : "facingSwitch.png"));
			relocButton = new SwitchButton(context.getResources().loadImage("FastEdit.png"));

		    sketchButton = new SwitchButton(context.getResources().loadImage(AppSettings.isDarkTheme()? "sketchSwitch.dark.png" : "sketchSwitch.png"));
		    sketchButton.setAltImage(context.getResources().loadImage(AppSettings.isDarkTheme()? "sketchSwitchOn.dark.png" : "sketchSwitchOn.png"));
		    
		    locationLayerButton = new SwitchButton(context.getResources().loadImage(AppSettings.isDarkTheme()? "locationSelectionLayer.dark.png" : "locationSelectionLayer.png"));
		    visualsLayerButton = new SwitchButton(context.getResources().loadImage(AppSettings.isDarkTheme()? "visualsSelectionLayer.dark.png" : "visualsSelectionLayer.png"));
		    labelLayerButton = new SwitchButton(context.getResources().loadImage(AppSettings.isDarkTheme()? "labelSelectionLayer.dark.png" : "labelSelectionLayer.png"));

		    setStageVisible(false);
			// Read before buildLayout, because every size set there is multiplied by this scale.
			uiScale = AppSettings.getUiScale();

		    buildLayout();
    	    // Read after buildLayout so the change listener already exists. The default handle
    	    // size is 9, within the slider's 9..40 range.
    	    handleSizeSlider.setValue(settings.getInt("EditHandleSize", 9));
			handleSizeSlider.setBackground(AppSettings.getPanelColor().darker());
			
			// Uses the same AllTools/RelocHandle setting, default true, that buildLayout reads to
			// turn the button on or off.
			relocButton.setSelected(settings.getBoolean("AllTools", "RelocHandle", true));
			
			// Listeners are attached only after the layout exists, so callbacks find built
			// components.
			attachListeners(windowHost, projectDocument);
			buildSheetList();
			// Set only after the chooser is filled, so sheet selection starts to take effect from
			// here.
			ready = true;
			// The argument is ignored, so null just applies the current display settings to the
			// canvas and the slider.
			refreshSettings(null);
			
			defaultTextColor = readTextColor();
			
		    }
		catch(Exception e)
		    {
		    e.printStackTrace();
		    }
		}

	    //--------------------------------------------------
	    // StageWindowPanel.buildLayout
	    //--------------------------------------------------

	    private void buildLayout()
	    {
	    setColumns(1);

	    setTitle("Untitled");
		// Header height equals the button icon size.
		setHeaderSize(iconSize);

	    // The glass is added first, so it gets index 0 and Swing paints it above the canvas.
	    canvasHolder.setLayout(overlayLayout);
	    canvasHolder.add(glassPane,  "StageGlass");
	    canvasHolder.add(stageCanvas, "Stage");

		// All three sizes are the same scaled 75 by 18, so the box layout can neither stretch nor
		// shrink the slider. At scale 2.0 it is 150 by 36.
		handleSizeSlider.setMaximumSize(new Dimension(Math.round(75* uiScale), Math.round(sliderHeight * uiScale)));
		handleSizeSlider.setPreferredSize(new Dimension(Math.round(75* uiScale), Math.round(sliderHeight * uiScale)));
		handleSizeSlider.setMinimumSize(new Dimension(Math.round(75* uiScale), Math.round(sliderHeight* uiScale)));
		// Not focusable, so clicking the slider does not take keyboard focus away from the stage.
		handleSizeSlider.setFocusable(false);
		handleSizeSlider.setPaintLabels(false);
		handleSizeSlider.setPaintTicks(false);
		handleSizeSlider.setPaintTrack(true);
		handleSizeSlider.setToolTipText(Messages.get("stage.StageWindowPanel.0"));
		// Added before the constructor sets the stored value, so that setValue goes through
		// onHandleSizeChanged whenever it changes the slider.
		handleSizeSlider.addChangeListener(new HandleSizeListener(this));

	    // Toolbar order: chooser, slider, the three layer buttons, an empty JPanel spacer, then
	    // the view toggles, tape, hand and sketch.
	    toolBar.setLayout(toolBarLayout);
	    
	    toolBar.add(sheetChooser);
	    toolBar.add(handleSizeSlider);
	    toolBar.add(locationLayerButton);
	    toolBar.add(visualsLayerButton);
	    toolBar.add(labelLayerButton);
	    toolBar.add(new JPanel());
	    
	    toolBar.add(zoneButton);
	    toolBar.add(relocButton);
		toolBar.add(pathsButton);
		toolBar.add(strideButton);
		toolBar.add(propButton);
	    toolBar.add(labelButton);
	    toolBar.add(textButton);
	    toolBar.add(facingButton);

	    toolBar.add(tapeButton);
	    toolBar.add(handButton);

	    toolBar.add(sketchButton);
	    
	    setToolBar(toolBar);

	    // Each button gets the UI scale, a localized tooltip, an iconSize square and a listener
	    // object that calls back into this panel. Some also get an explicit initial on or off
	    // state.
	    facingButton.setScale(uiScale);
	    facingButton.setToolTipText(Messages.get("stage.StageWindowPanel.14"));
	    facingButton.turnOff();
	    facingButton.setSize(new Dimension(iconSize, iconSize));
	    facingButton.addMouseListener(new FacingMouseListener(this));

	    zoneButton.setScale(uiScale);
	    zoneButton.setToolTipText(Messages.get("stage.StageWindowPanel.15"));
	    zoneButton.setSize(new Dimension(iconSize, iconSize));
	    zoneButton.turnOn();
	    zoneButton.addMouseListener(new ZoneMouseListener(this));

	    pathsButton.setScale(uiScale);
	    pathsButton.setToolTipText(Messages.get("stage.StageWindowPanel.12"));
	    pathsButton.setSize(new Dimension(iconSize, iconSize));
	    pathsButton.turnOff();
	    pathsButton.addMouseListener(new PathsMouseListener(this));

	    strideButton.setScale(uiScale);
	    strideButton.setToolTipText(Messages.get("stage.StageWindowPanel.30"));
	    strideButton.setSize(new Dimension(iconSize, iconSize));
	    strideButton.turnOff();
	    strideButton.addMouseListener(new StrideMouseListener(this));
	    
	    relocButton.setScale(uiScale);
	    relocButton.setToolTipText("Show/Hide Relocation Handles");
	    relocButton.setSize(new Dimension(iconSize, iconSize));
	    // Same setting and default as the constructor's setSelected call, so the button's on state
	    // and selected state agree at start.
	    if (settings.getBoolean("AllTools", "RelocHandle", true))
	    	relocButton.turnOn();
	    else
	    	relocButton.turnOff();
	    relocButton.addMouseListener(new RelocMouseListener(this));

	    propButton.setScale(uiScale);
	    propButton.setToolTipText(Messages.get("stage.StageWindowPanel.16"));
	    propButton.setSize(new Dimension(iconSize, iconSize));
	    propButton.turnOn();
	    propButton.addMouseListener(new PropsMouseListener(this));

	    labelButton.setScale(uiScale);
	    labelButton.setToolTipText(Messages.get("stage.StageWindowPanel.17"));
	    labelButton.turnOn();
	    labelButton.setSize(new Dimension(iconSize, iconSize));
	    labelButton.addMouseListener(new LabelsMouseListener(this));

	    textButton.setScale(uiScale);
	    textButton.setToolTipText(Messages.get("stage.StageWindowPanel.18"));
	    textButton.setSize(new Dimension(iconSize, iconSize));
	    textButton.turnOn();
	    textButton.addMouseListener(new TextMouseListener(this));

	    handButton.setScale(uiScale);
	    handButton.setToolTipText(Messages.get("stage.StageWindowPanel.19"));
	    handButton.setSize(new Dimension(iconSize, iconSize));
	    // Hand and zoom get no explicit on or off here. The tool setters switch them only when
	    // their state differs from the request.
	    handButton.addMouseListener(new HandMouseListener(this));

	    zoomButton.setScale(uiScale);
	    zoomButton.setToolTipText(Messages.get("stage.StageWindowPanel.20"));
	    zoomButton.setSize(new Dimension(iconSize, iconSize));
	    zoomButton.addMouseListener(new ZoomMouseListener(this));

	    sketchButton.setScale(uiScale);
	    sketchButton.setToolTipText(Messages.get("stage.StageWindowPanel.13"));
	    sketchButton.turnOff();
	    sketchButton.setSize(new Dimension(iconSize, iconSize));
	    sketchButton.addMouseListener(new SketchMouseListener(this));

	    locationLayerButton.setScale(uiScale);
	    locationLayerButton.setToolTipText(Messages.get("stage.StageWindowPanel.27"));
	    locationLayerButton.setSize(new Dimension(iconSize, iconSize));
	    locationLayerButton.addMouseListener(new LocationMouseListener(this));

	    visualsLayerButton.setScale(uiScale);
	    visualsLayerButton.setToolTipText(Messages.get("stage.StageWindowPanel.28"));
	    visualsLayerButton.setSize(new Dimension(iconSize, iconSize));
	    visualsLayerButton.addMouseListener(new VisualsMouseListener(this));

	    labelLayerButton.setScale(uiScale);
	    labelLayerButton.setToolTipText(Messages.get("stage.StageWindowPanel.29"));
	    labelLayerButton.setSize(new Dimension(iconSize, iconSize));
	    labelLayerButton.addMouseListener(new LabelLayerMouseListener(this));

	    // Chooser font is 10 pt times the UI scale.
	    sheetChooser.setFont(new Font("", Font.PLAIN, Math.round(10* uiScale)));
	    sheetChooser.setPreferredSize(new Dimension(Math.round(200*uiScale), Math.round(16*uiScale)));
	    sheetChooser.setFocusable(false);
	    // Selection changes go to onSheetChosen.
	    sheetChooser.addItemListener(new SheetChooserListener(this));

	    tapeButton.setScale(uiScale);
	    tapeButton.setToolTipText(Messages.get("stage.StageWindowPanel.21"));
	    tapeButton.setSize(new Dimension(iconSize, iconSize));
	    tapeButton.addMouseListener(new TapeMouseListener(this));
	    
	    secondaryButton.setScale(uiScale);
	    secondaryButton.setToolTipText(Messages.get("stage.StageWindowPanel.26"));
	    secondaryButton.setSize(new Dimension(iconSize, iconSize));
	    secondaryButton.turnOn();
	    secondaryButton.addMouseListener(new SecondaryMouseListener(this));
	    
	    symbolDotsButton.setScale(uiScale);
	    symbolDotsButton.setToolTipText(Messages.get("stage.StageWindowPanel.26"));
	    symbolDotsButton.setSize(new Dimension(iconSize, iconSize));
	    // ShowSymbolsAsDots, default false, sets the button, and the canvas is told the resulting
	    // button state in either branch.
	    if (settings.getFlag("ShowSymbolsAsDots", false)) {
	    	symbolDotsButton.turnOn();
	    	stageCanvas.setSymbolDots(symbolDotsButton.isOn());
	    } else { 
	    	symbolDotsButton.turnOff();
	    	stageCanvas.setSymbolDots(symbolDotsButton.isOn());
	    }
	    symbolDotsButton.addMouseListener(new SymbolDotsMouseListener(this));
	    
	    stageCanvas.setBackground(Color.white);
	    
	    // Wheel, button and motion events from the canvas go to adapter objects that call onWheel,
	    // onCanvasPress, onCanvasDrag, onCanvasRelease and onCanvasMove.
	    stageCanvas.addMouseWheelListener(new CanvasWheelListener(this));
	    stageCanvas.addMouseListener(new CanvasMouseListener(this));
	    stageCanvas.addMouseMotionListener(new CanvasMotionListener(this));
	    
	    setContent(canvasHolder);
	    }

	    //--------------------------------------------------
	    // StageWindowPanel.onModeChanged
	    //--------------------------------------------------

	    void onModeChanged(ModeEvent e)
	    {
	    // Copies the model's active modes onto the layer buttons. Several can be selected at once,
	    // unlike in setVisibilityMode.
	    locationLayerButton.setSelected(visibilityModel.isModeActive(
		    ViewMode.OnlyLocations));
	    visualsLayerButton.setSelected(visibilityModel.isModeActive(
		    ViewMode.OnlyVisuals));
	    labelLayerButton.setSelected(visibilityModel.isModeActive(
		    ViewMode.OnlyLabels));
	    }

	    //--------------------------------------------------
	    // StageWindowPanel.setVisibilityEnabledState
	    //--------------------------------------------------

	    private void setVisibilityEnabledState(boolean visible)
	    {
	    // Enables or disables all three layer buttons together.
	    locationLayerButton.setEnabled(visible);
	    visualsLayerButton.setEnabled(visible);
	    labelLayerButton.setEnabled(visible);
	    }
	    
	    //--------------------------------------------------
	    // StageWindowPanel.updateStatusText
	    //--------------------------------------------------

	    final void updateStatusText()
	    {
	    // A locked project shows its raw name. An unlocked, modified one shows the capitalized
	    // name plus the selection's short path between two messages. An unmodified one adds the
	    // short file name only when hasDetails is true.
	    String label = performance.getProjectName();
	    if(!performance.isLocked()) {
	    	if(performance.isModified() == true)
	    		label = StringUtil.capitalize(label)
	    			+ Messages.get("stage.StageWindowPanel.22")
	    		    + StringUtil.shortPath(performance.getSelection().getName())
	    		    + Messages.get("stage.StageWindowPanel.23");
	    	else
	    		{
	    		label =  StringUtil.capitalize(label);
	    		if(performance.hasDetails() == true)
	    			label = label
	    				+ Messages.get("stage.StageWindowPanel.24")
	    				+ StringUtil.shortPath(performance.getFileName())
	    				+ Messages.get("stage.StageWindowPanel.25");
	    		}
	    	}
	    	
	    // With suppressStatus set, the title and color are left as another caller set them.
	    if(suppressStatus == false)
	    	{
	    	setTitle(label);
	    	setTextColor(defaultTextColor);
	    	}
	    }

	    //--------------------------------------------------
	    // StageWindowPanel.attachListeners
	    //--------------------------------------------------

		private void attachListeners(WindowHost host, Document document)
		{
		// Every source gets its own adapter that calls back into this panel. Nothing in this class
		// removes them.
		scene.getEvents().addListener(new ViewEventListener(this));
		context.getVisibility().addListener(new VisibilityListener(this));
		host.addListener(new WindowHostListener(this));
		performance.addListener(new ViewController(this));
		document.addListener(new DocumentListener(this));
		document.getSelectionModel().addListener(new SelectionListener(this));
		settings.getPrefs().addListener(new SettingsListener(this));
		}
	    
	    //--------------------------------------------------
	    // StageWindowPanel.buildSheetList
	    //--------------------------------------------------

	    private void buildSheetList()
	    {
	    // The first entry is a bracketed placeholder standing for currentSheet. onSheetChosen
	    // treats any resolved name ending in '>' as that entry.
	    String[] list = StringUtil.toArray(context.getResources()
		    .getSheetKeys());
	    sheetChooser.addItem("<" + Messages.get("stage.StageWindowPanel.1") + ">");
	    for(int i = 0; i < list.length; i++)
		sheetChooser.addItem(list[i]);
	    }
	    
	    //--------------------------------------------------
	    // StageWindowPanel.onHandleSizeChanged
	    //--------------------------------------------------

	    void onHandleSizeChanged(ChangeEvent e)
	    {
	    // The flag is raised around both writes so refreshSettings does not reset the slider while
	    // they happen.
	    updatingHandleSize = true;
	    settings.setInt("EditHandleSize", handleSizeSlider.getValue());
    	// Also persisted under Display as a string; for example, value 12 is saved as "12".
    	settings.getPrefs().saveValue("Display", "EditHandleSize", handleSizeSlider.getValue()+"");
	    updatingHandleSize = false;
	    }

	    //--------------------------------------------------
	    // StageWindowPanel.onSheetChosen
	    //--------------------------------------------------

	    void onSheetChosen(ItemEvent e)
	    {
	    Sheet sheet;
	    
	    // Ignores events raised before the constructor finishes.
	    if(ready == false) return;
	    
	    // A selection change also produces a DESELECTED event for the old item, and that one is
	    // skipped.
	    if(e.getStateChange() != ItemEvent.SELECTED) 
	    	return;
	    
	    String fileName = context.getResources()
		    .resolveSheetPath((String)e.getItem());
	    
	    try
		{
		// The placeholder entry reinstalls the current sheet without saving anything.
		if(fileName.endsWith(">"))
		    sheet = currentSheet;
		else
		    {
		    // A newly chosen sheet is saved against the project file before it is installed. If
		    // the save throws IOException, setSheet and resetView are skipped, the user is told
		    // and the chooser goes back to the current sheet.
		    sheet = new Sheet(fileName);
		    context.getFileStore().save(sheet, performance.getFileName(), 
			    false);
		    }
		// Installs the sheet in the project, remembers it, then returns the view to origin 0,0 at
		// the default zoom.
		performance.setSheet(sheet);
		currentSheet = sheet;
		resetView();
		}
	    catch(IOException ioe)
		{
		ioe.printStackTrace();
		DialogUtil.showError(this, ioe.getMessage());
		sheetChooser.setSelectedIndex(0);
		}
	    }

	    //--------------------------------------------------
	    // StageWindowPanel.onHandToolClick
	    //--------------------------------------------------

		void onHandToolClick(MouseEvent e)
		{
		// Every click is logged, whatever the modifiers.
		context.getUsageLog().logAction("GridShiftTool");
		// Modifier clicks do a one-off view change and leave the tool off. Alt moves the origin to
		// 0,0, Ctrl sets zoom scale 6 and Shift sets -20, checked in that order, so Alt wins over
		// Ctrl.
		if(e.isAltDown() == true)
		    {
		    stageCanvas.viewport.setOrigin(0, 0);
		    setHandTool(false);
		    }
		else if(e.isControlDown() == true)
		    {
		    stageCanvas.setZoomScale(6);
		    setHandTool(false);
		    }
		else if(e.isShiftDown() == true)
		    {
		    stageCanvas.setZoomScale(-20);
		    setHandTool(false);
		    }
		else
			setHandTool(handButton.isOff());
		}
	    
		//--------------------------------------------------
	    // StageWindowPanel.onZoomToolClick
	    //--------------------------------------------------

		void onZoomToolClick(MouseEvent e)
		{
		context.getUsageLog().logAction("GridZoomTool");
		// Alt-click restores the default zoom and turns the tool off; a plain click toggles it.
		if(e.isAltDown() == true)
		    {
		    stageCanvas.setZoomScale(StageCanvas.DEFAULT_ZOOM);
		    setZoomTool(false);
		    }
		else
			setZoomTool(zoomButton.isOff());
		}
	    
	    //--------------------------------------------------
	    // StageWindowPanel.setZoneOn
	    //--------------------------------------------------

	    final void setZoneOn(boolean on)
	    {
	    // Shared by the toggle setters: the button changes only when its state differs, and the
	    // resulting button state, not the argument, is sent on. Repeating a call therefore just
	    // resends the same state.
	    if(on == true && zoneButton.isOff())
		zoneButton.turnOn();
	    else if(on == false && zoneButton.isOn())
		zoneButton.turnOff();
	    // Zone state goes to the glass, not the canvas, and shows no message.
	    glassPane.setZoneOn(zoneButton.isOn());
	    }


	    //--------------------------------------------------
	    // StageWindowPanel.setPathsVisible
	    //--------------------------------------------------

	    final void setPathsVisible(boolean on)
	    {
	    if(on == true && pathsButton.isOff())
	    	pathsButton.turnOn();
	    else if(on == false && pathsButton.isOn())
	    	pathsButton.turnOff();
	    stageCanvas.setShowPaths(pathsButton.isOn());
	    // Shows a short note on the glass, such as "Show Paths: ON".
	    glassPane.showMessage("Show Paths: " + (pathsButton.isOn() ? "ON" : "OFF"));
	    }
	    
	    
	    //--------------------------------------------------
	    // StageWindowPanel.setStrideVisible
	    //--------------------------------------------------

	    final void setStrideVisible(boolean on)
	    {
	    if(on == true && strideButton.isOff())
	    	strideButton.turnOn();
	    else if(on == false && strideButton.isOn())
	    	strideButton.turnOff();
	    stageCanvas.setShowStride(strideButton.isOn());
	    glassPane.showMessage("Show Stride Size: " + (strideButton.isOn() ? "ON" : "OFF"));
	    }
	    
	    //--------------------------------------------------
	    // StageWindowPanel.setRelocHandles
	    //--------------------------------------------------

	    final void setRelocHandles(boolean on)
	    {
	    if(on == true && relocButton.isOff())
	    	relocButton.turnOn();
	    else if(on == false && relocButton.isOn())
	    	relocButton.turnOff();
	    // Persisted to settings and announced to listeners, rather than sent to the canvas.
	    settings.setBoolean("AllTools", "RelocHandle", relocButton.isOn());
	    fireRelocChanged(relocButton.isOn());
	    }

	    //--------------------------------------------------
	    // StageWindowPanel.setPropsVisible
	    //--------------------------------------------------

	    final void setPropsVisible(boolean on)
	    {
	    if(on == true && propButton.isOff())
	    	propButton.turnOn();
	    else if(on == false && propButton.isOn())
	    	propButton.turnOff();
	    stageCanvas.setShowProps(propButton.isOn());
	    glassPane.showMessage("Show Props: " + (propButton.isOn() ? "ON" : "OFF"));
	    }

	    //--------------------------------------------------
	    // StageWindowPanel.setFacingVisible
	    //--------------------------------------------------

	    final void setFacingVisible(boolean on)
	    {
	    if(on == true && facingButton.isOff())
	    	facingButton.turnOn();
	    else if(on == false && facingButton.isOn())
	    	facingButton.turnOff();
	    stageCanvas.setShowFacing(facingButton.isOn());
	    glassPane.showMessage("Show Facing: " + (facingButton.isOn() ? "ON" : "OFF"));
	    }
	    
	    //--------------------------------------------------
	    // StageWindowPanel.setLabelsVisible
	    //--------------------------------------------------

	    final void setLabelsVisible(boolean on)
	    {
	    if(on == true && labelButton.isOff())
	    	labelButton.turnOn();
	    else if(on == false && labelButton.isOn())
	    	labelButton.turnOff();
	    stageCanvas.setShowLabels(labelButton.isOn());
	    glassPane.showMessage("Show Labels: " + (labelButton.isOn() ? "ON" : "OFF"));
	    }
	    

	    final void setSecondaryVisible(boolean on)
	    {
	    if(on == true && secondaryButton.isOff())
	    	secondaryButton.turnOn();
	    else if(on == false && secondaryButton.isOn())
	    	secondaryButton.turnOff();
	    // Same pattern as the other toggles, with the secondary-position state going to the
	    // canvas.
	    stageCanvas.setShowSecondary(secondaryButton.isOn());
	    glassPane.showMessage("Secondary Positions: " + (secondaryButton.isOn() ? "ON" : "OFF"));
	    }

	    //--------------------------------------------------
	    // StageWindowPanel.setTextVisible
	    //--------------------------------------------------

	    final void setTextVisible(boolean on)
	    {
	    if(on == true && textButton.isOff())
	    	textButton.turnOn();
	    else if(on == false && textButton.isOn())
	    	textButton.turnOff();
	    stageCanvas.setShowText(textButton.isOn());
	    glassPane.showMessage("Show Text: " + (textButton.isOn() ? "ON" : "OFF"));
	    }
	    
	    
	    final void setSymbolDotsVisible(boolean on) 
	    {
	    if (on == true && symbolDotsButton.isOff())
	    	symbolDotsButton.turnOn();
	    else if (on == false && symbolDotsButton.isOn())
	    	symbolDotsButton.turnOff();
	    // No message and no saved setting; ShowSymbolsAsDots is read only in buildLayout.
	    stageCanvas.setSymbolDots(symbolDotsButton.isOn());
	    
	    }
	    
	    //--------------------------------------------------
	    // StageWindowPanel.setHandTool
	    //--------------------------------------------------

		private void setHandTool(boolean on)
		{
		// Turning on first turns off zoom and measure, so only one tool is active at a time. Those
		// calls do nothing when their tool is already off.
		if(on == true && handButton.isOff())
		    {
		    setZoomTool(false);
		    setMeasureTool(false);
		    handButton.turnOn();
		    mode = 2;
		    // The canvas cursor is saved and then restored on turn-off, while applyCursor puts the
		    // new cursor on the glass.
		    savedCursor = stageCanvas.getCursor();
		    applyCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		    }
		else if(on == false && handButton.isOn())
		    {
		    handButton.turnOff();
		    mode = 0;
		    applyCursor(savedCursor);
		    }
		// Runs on every call, even with no change, so panels are hidden while the hand tool is on
		// and shown again once it is off.
		updateVisibility();
		}
	    
	    //--------------------------------------------------
	    // StageWindowPanel.setZoomTool
	    //--------------------------------------------------

		private void setZoomTool(boolean on)
		{
		// Mirrors setHandTool with mode 1: hand and measure are turned off before this tool turns
		// on.
		if(on == true && zoomButton.isOff())
		    {
		    setHandTool(false);
		    setMeasureTool(false);
		    zoomButton.turnOn();
		    mode = 1;
		    savedCursor = stageCanvas.getCursor();
		    applyCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		    }
		else if(on == false && zoomButton.isOn())
		    {
		    zoomButton.turnOff();
		    mode = 0;
		    applyCursor(savedCursor);
		    }
		// Panels are hidden while zoom is on.
		updateVisibility();
		}

	    //--------------------------------------------------
	    // StageWindowPanel.setMeasureTool
	    //--------------------------------------------------
	    /**
	     * 
	     *	Set the measure tool on or off
	     */
	    final void setMeasureTool(boolean on)
	    {
	    Image rawImage;
	    Image image;
	    // Turns off hand and zoom first, like the other tools. It does not call updateVisibility
	    // itself, although it runs when setHandTool(false) and setZoomTool(false) are called
	    // first.
	    if(on == true && tapeButton.isOff())
	    	{
	    	setHandTool(false);
	    	setZoomTool(false);
	    	tapeButton.turnOn();
	    	mode = 3;
	    	savedCursor = stageCanvas.getCursor();
	    	// The cursor image is scaled to a height of 20 scaled pixels with width -1, which
	    	// keeps the aspect ratio. Its hotspot is fixed at 8,18 whatever the scale.
	    	rawImage = Toolkit.getDefaultToolkit().getImage( 
	    			context.getResources().loadImage("measureTapeCursor.png"));
	    	image = rawImage.getScaledInstance(-1, 
	    			AppSettings.scalePixels(20), Image.SCALE_SMOOTH);
	    	ImageIcon imageIcon = new ImageIcon(image);
	    	applyCursor(getToolkit().createCustomCursor(imageIcon.getImage(), 
	    			new Point(8, 18), "measureTapeCursor"));
	    	}
	    else if(on == false && tapeButton.isOn())
	    	{
	    	tapeButton.turnOff();
	    	mode = 0;
	    	// Turning off also removes the measure guide from the canvas.
	    	stageCanvas.clearMeasure();
	    	applyCursor(savedCursor);
	    	}
	    }
	    
	    
		//--------------------------------------------------
	    // StageWindowPanel.setVisibilityMode
	    //--------------------------------------------------

	    void setVisibilityMode(ViewMode mode)
	    {
	    // At most one layer button ends up selected, since each checks equality with a single
	    // mode; the model is updated after the buttons.
	    locationLayerButton.setSelected(mode == ViewMode.OnlyLocations);
	    visualsLayerButton.setSelected(mode == ViewMode.OnlyVisuals);
	    labelLayerButton.setSelected(mode == ViewMode.OnlyLabels);
	    visibilityModel.setMode(mode);
	    }
	    
	    //--------------------------------------------------
	    // StageWindowPanel.showPanels
	    //--------------------------------------------------

	    private void showPanels()
	    {
	    ToolPanel panel;
	    
	    // Shows every registered panel except one whose title equals a localized message, compared
	    // ignoring case; that panel's visibility is left as it is.
	    for(int i = 0; i < panels.size(); i++)
		{
		panel = (ToolPanel)panels.elementAt(i);
		if(panel.getTitle().equalsIgnoreCase(Messages.get("productionSheet.ProductionPanel.28")) 
			== false)
		    panel.setVisible(true);
		}
	    requestFocus();
	    }
    
	    //--------------------------------------------------
	    // StageWindowPanel.hidePanels
	    //--------------------------------------------------

	    private void hidePanels()
	    {
	    ToolPanel panel;

	    for(int i = 0; i < panels.size(); i++)
			{
			panel = (ToolPanel)panels.elementAt(i);
			// Hides every panel when the visibility model is inactive. When it is active, the
			// scene's active panel stays visible.
			if(visibilityModel.isActive() == false
				|| panel != scene.getActivePanel())
				panel.setVisible(false);
			}
	    requestFocus();
	    }

	    //--------------------------------------------------
	    // StageWindowPanel.updateVisibility
	    //--------------------------------------------------

	    private void updateVisibility()
	    {
	    // Panels show only when the canvas is in DEFAULT_MODE and neither hand nor zoom is on. The
	    // measure tool is not checked here.
	    if(stageCanvas.getMode() == ChangeEvent2.DEFAULT_MODE
	    		&& handButton.isOff()
	    		&& zoomButton.isOff())
	    	showPanels();
	    else
	    	hidePanels();
	    }

	    //--------------------------------------------------
	    // StageWindowPanel.onProjectEvent
	    //--------------------------------------------------

	    void onProjectEvent(ProjectEvent e)
	    {
	    // Works from the project carried by the event rather than the performance field.
	    ProjectModel model = e.getProject();

	    currentSheet = model.getSheet();
	    // The chooser goes back to the placeholder, which stands for the sheet just read.
	    sheetChooser.setSelectedIndex(0);
	    updateStatusText();

	    // A simple project forces sketch on and hides the sketch, zone, paths and stride buttons;
	    // a non-simple one turns sketch off and shows them.
	    boolean simple = model.isSimple();

	    setSketchOn(simple);

	    sketchButton.setVisible(simple == false);

	    zoneButton.setVisible(simple == false);

	    pathsButton.setVisible(simple == false);
	    
	    strideButton.setVisible(simple == false);

	    // A layer button is visible unless its section's availability is NoPerformers.
	    locationLayerButton.setVisible(visibilityModel.availability(
		    SectionKind.Locations) != Availability.NoPerformers);
	    visualsLayerButton.setVisible(visibilityModel.availability(
		    SectionKind.Visuals) != Availability.NoPerformers);
	    // Make labels visible when extra cast exists, too.
		labelLayerButton.setVisible(visibilityModel
				.isListVisible(ListKind.CastListAndLabels)
				|| visibilityModel.hasExtraCast());
	    // The location button is also selected in Everybody mode.
	    locationLayerButton.setSelected(visibilityModel.isModeActive(
		    ViewMode.OnlyLocations)
			    || visibilityModel.isModeActive(ViewMode.Everybody));
	    visualsLayerButton.setSelected(visibilityModel.isModeActive(
		    ViewMode.OnlyVisuals));
	    labelLayerButton.setSelected(visibilityModel.isModeActive(
		    ViewMode.OnlyLabels));
	    
	    // When exactly one layer button would be visible, all three are hidden. For example, with
	    // locations and visuals visible and labels hidden, the count is 2 and both stay.
	    int visibleLayerButtons = 0;
	    if(locationLayerButton.isVisible())
	    	visibleLayerButtons++;
	    if(visualsLayerButton.isVisible())
	    	visibleLayerButtons++;
	    if(labelLayerButton.isVisible())
	    	visibleLayerButtons++;
	    if(visibleLayerButtons == 1) {
	    	locationLayerButton.setVisible(false);
	    	visualsLayerButton.setVisible(false);
	    	labelLayerButton.setVisible(false);
	    }
	    
	    // Clears the status bar once the project view is rebuilt.
	    context.getStatusBar().setText(null);
	    }

	    //--------------------------------------------------
	    // StageWindowPanel.refreshSettings
	    //--------------------------------------------------
	    
	    void refreshSettings(SettingsChange e)
	    {
	    // The argument is not read. Defaults: secondary size 4, black color, dot size 7, name and
	    // note labels off, flash on.
	    int pointSize = settings.getInt("SecondarySize", 4);
	    Color pointColor = settings.getColor("SecondaryColor", AppConstants.BLACK);
	    int dotsSize = settings.getInt("SymbolsAsDotsSize", 7);
	    boolean names = settings.getFlag("showNameLabel", false);
	    boolean notes = settings.getFlag("showNoteLabel", false);
	    stageCanvas.setFlash(settings.getFlag("FlashPace", true));
	    stageCanvas.setSecondaryStyle(pointSize, pointColor, dotsSize, names, notes);
	    // Skipped while onHandleSizeChanged is writing, so the slider is not reset during its own
	    // update.
	    if (updatingHandleSize == false)
	    	handleSizeSlider.setValue(settings.getInt("EditHandleSize", 9));
	    
	    }
    	
	    //--------------------------------------------------
	    // StageWindowPanel.applyViewState
	    //--------------------------------------------------

	    void applyViewState(ChangeEvent2 e)
	    {
	    // Applies zoom and offsets from the event and resets the highlight to -1,-1.
	    stageCanvas.applyView(e.getZoom(), e.getOffsetX(), e.getOffsetY());
	    stageCanvas.setHighlight(-1, -1);
	    }

	    //--------------------------------------------------
	    // StageWindowPanel.applyLabelState
	    //--------------------------------------------------

	    void applyLabelState(ChangeEvent2 e)
	    {
	    // Sends the label flags for the event's table id, then highlights that id's cell and
	    // alternate cell in the event's texture table. A missing cell gives index 0, not the -1
	    // used elsewhere.
	    stageCanvas.setLabelState(e.getTableId(), e.getNameFlag(),
		    e.getNoteFlag());
	    Table table = textureLibrary.getTable(e.getTextureId());
	    Cell cell = table.getCell(e.getTableId());
	    Cell altCell = table.getAltCell(e.getTableId());
	    int index1 = (cell == null) ? 0 : cell.index;
	    int index2 = (altCell == null) ? 0 : altCell.index;
	    stageCanvas.setHighlight(index1, index2);
	    }
	    
	    //--------------------------------------------------
	    // StageWindowPanel.applyModeState
	    //--------------------------------------------------

	    void applyModeState(ChangeEvent2 e)
	    {
	    // Any dump file is closed on every mode change and reopened only when entering ALT_MODE.
	    dumpEditLog((e.getMode() == ChangeEvent2.ALT_MODE));
	    // Set before updateVisibility, because updateVisibility reads the canvas mode.
	    stageCanvas.setMode(e.getMode());
	    updateVisibility();
	    if(e.getMode() == ChangeEvent2.DEFAULT_MODE)
			stageCanvas.setHighlight(-1, -1);
	    }

	    //--------------------------------------------------
	    // StageWindowPanel.onCanvasPress
	    //--------------------------------------------------

	    void onCanvasPress(MouseEvent e)
	    {
	    // With no tool, presses go to listeners. In zoom mode, mode 1, presses do nothing.
	    if(mode == 0)
		firePressed(e);
	    else if(mode == 2)
		{
		// Records the press point and origin so the release can pan the view.
		dragOrigin = e.getPoint();
		dragStartOffset = stageCanvas.viewport.getOrigin();
		// Ctrl-press steps zoom by 5, and Alt or the right button steps it by -5. Either way, the
		// press still starts a pan.
		if(e.isControlDown() == true)
		    stageCanvas.viewport.stepZoom(5);
		else if(e.isAltDown() == true || e.getButton() == MouseEvent.BUTTON3)
		    stageCanvas.viewport.stepZoom(-5);
		}
	    else if(mode == 3)
		{
		// Pressing exactly on the anchor ends the measure tool. Any other point becomes the new
		// anchor, and clearing cursorPoint removes the guide until the next drag.
		if(e.getPoint().equals(stageCanvas.anchor) == true)
		    setMeasureTool(false);
		else
		    {
		    stageCanvas.anchor = e.getPoint();
		    stageCanvas.cursorPoint = null;
		    }
		}
	    }

	    //--------------------------------------------------
	    // StageWindowPanel.onWheel
	    //--------------------------------------------------

	    void onWheel(MouseWheelEvent e)
	    {
	    // The wheel zooms only in hand mode or with Ctrl held. A negative rotation steps -1 and a
	    // positive one +1, and a zero rotation does nothing.
	    if(mode == 2 || e.isControlDown() == true)
			{
			if(e.getWheelRotation() < 0)
			    stageCanvas.viewport.stepZoom(-1);
			else if(e.getWheelRotation() > 0)
			    stageCanvas.viewport.stepZoom(1);
			}
	    }
	    
	    //--------------------------------------------------
	    // StageWindowPanel.onCanvasDrag
	    //--------------------------------------------------

	    void onCanvasDrag(MouseEvent e)
	    {
	    // Listeners get every drag in every mode. The hand tool pans only on release, not while
	    // dragging.
	    fireDragged(e);
	    // In measure mode with an anchor set, the guide follows the pointer and listeners also get
	    // onDragging, with the anchor.
	    if(mode == 3 && stageCanvas.anchor != null)
		{
		stageCanvas.cursorPoint = e.getPoint();
		stageCanvas.refreshGuide();
		fireDragging(e);
		}
	    }
    
	    //--------------------------------------------------
	    // StageWindowPanel.onCanvasRelease
	    //--------------------------------------------------

	    void onCanvasRelease(MouseEvent e)
	    {
	    if(mode == 2)
		{
		// Screen drag distance divided by the viewport scale gives the pan. For example, press at
		// 100,50, release at 60,50, start origin 10,10 and scale 2 give offset 40,0 and a pan to
		// 10 - 20 = -10, 10.
		Point offset = new Point(dragOrigin.x - e.getPoint().x,
			dragOrigin.y - e.getPoint().y);
		int x = dragStartOffset.x - Math.round(offset.x
			/ stageCanvas.viewport.getScaleX());
		int y = dragStartOffset.y - Math.round(offset.y
			/ stageCanvas.viewport.getScaleY());
		stageCanvas.viewport.panTo(x, y);
		}
	    else if(mode == 3)
		{
		// Measure mode fixes the guide's end at the release point and notifies listeners once
		// more.
		stageCanvas.cursorPoint = e.getPoint();
		stageCanvas.refreshGuide();
		fireDragging(e);
		}
	    // Released is sent in every mode, after any pan or guide update.
	    fireReleased(e);
	    }

	    //--------------------------------------------------
	    // StageWindowPanel.onCanvasMove
	    //--------------------------------------------------

	    void onCanvasMove(MouseEvent e)
	    {
	    // Motion goes to listeners whatever the active tool.
	    fireMoved(e);
	    }
	    
	    //--------------------------------------------------
	    // StageWindowPanel.applySheetMode
	    //--------------------------------------------------

	    private void applySheetMode(boolean on)
	    {
	    // Listeners are told first, then the document's editability changes and its refresher
	    // redraws.
	    fireSheetChanged(on);
	    document.setEditable(on);
	    document.getRefresher().refresh();
		}
	    
	    //--------------------------------------------------
	    // StageWindowPanel.layoutStage
	    //--------------------------------------------------

	    @Override
	    public void layoutStage()
	    {
	    // Fills the parent, less 8 px on each side, and less a header and footer in height. The
	    // footer comes from the exact scale percentage, with 29 used for any percentage not
	    // listed.
	    Dimension parentSize = getParent().getSize();
	    setLocation(0, 0);
	    int footer = 29;
        if(Math.round(uiScale*100) == 150)
        	footer = 34;
        if(Math.round(uiScale*100) == 200)
        	footer = 40;
        if(Math.round(uiScale*100) == 250)
        	footer = 48;
        if(Math.round(uiScale*100) == 300)
        	footer = 54;
        if(Math.round(uiScale*100) == 350)
        	footer = 62;
        if(Math.round(uiScale*100) == 340)
        	footer = 70;
        // At scale 1.5 the footer is 34 and the height is parent - 6 - Math.round(40.5) = 41 - 34
        // - the scene footer height.
        setSize(parentSize.width - 2*8, parentSize.height - 6 
        	- Math.round(27*uiScale) - footer- scene.getFooter().getHeight());
	    }

	    //--------------------------------------------------
	    // StageWindowPanel.resetView
	    //--------------------------------------------------

	    public void resetView()
	    {
	    // Origin first, then the default zoom scale.
	    stageCanvas.viewport.setOrigin(0, 0);
	    stageCanvas.setZoomScale(StageCanvas.DEFAULT_ZOOM);
	    }
	    
	    //--------------------------------------------------
	    // StageWindowPanel.addPanel
	    //--------------------------------------------------

	    public void addPanel(ToolPanel panel)
	    {
	    // A Vector accepts the same panel twice, and removePanel removes only the first
	    // occurrence.
	    panels.addElement(panel);
	    }
	    
	    //--------------------------------------------------
	    // StageWindowPanel.removePanel
	    //--------------------------------------------------

	    public void removePanel(ToolPanel panel)
	    {
	    panels.removeElement(panel);
	    }

	    //--------------------------------------------------
	    // StageWindowPanel.applyCursor
	    //--------------------------------------------------

		public void applyCursor(Cursor cursor)
	    {
	    // With HideCursor set, the glass gets a blank cursor whatever was asked for. The cursor
	    // goes on the glass because the glass sits above the canvas.
	    if(context.getSettings().getBoolean("AllTools", "HideCursor", false) == true)
			glassPane.setCursor(context.getCursors().getBlankCursor());
	    else
	    	glassPane.setCursor(cursor);
	    }

	    //--------------------------------------------------
	    // StageWindowPanel.getStageCanvas
	    //--------------------------------------------------

	    public Canvas getStageCanvas()
	    {
	    return stageCanvas;
	    }
    
	    //--------------------------------------------------
	    // StageWindowPanel.getMode
	    //--------------------------------------------------

	    public int getMode()
	    {
	    return mode;
	    }
	    
		//--------------------------------------------------
	    // StageWindowPanel.clearTools
	    //--------------------------------------------------
	    /**
	     * Turn off all tools
	     */
	    public void clearTools()
	    {
	    // Order is measure, hand, zoom. Each call does nothing when its tool is already off.
	    setMeasureTool(false);
	    setHandTool(false);
	    setZoomTool(false);
	    }
	    
	    //--------------------------------------------------
	    // StageWindowPanel.zoomTo
	    //--------------------------------------------------

	    public void zoomTo(int level)
	    {
	    // Listeners hear onStageChanged only when adjustZoom reports a change.
	    if(stageCanvas.adjustZoom(level) == true)
		fireStageChanged(stageCanvas.getZoomLevel());
	    }
	    
	    //--------------------------------------------------
	    // StageWindowPanel.zoomStep
	    //--------------------------------------------------

	    public void zoomStep(int steps)
	    {
	    // -2 and 2 ask for level 0 and Integer.MAX_VALUE. Other values are clamped to one step: 5
	    // becomes 1, -7 becomes -1, and 0 requests the current level.
	    if(steps == -2)
		zoomTo(0);
	    else if(steps == 2)
		zoomTo(Integer.MAX_VALUE);
	    else
		{
		steps = Math.max(Math.min(steps, 1), -1);
		zoomTo(stageCanvas.getZoomLevel() + steps);
		}
	    }

	    //--------------------------------------------------
	    // StageWindowPanel.setSketchMode
	    //--------------------------------------------------

	    public void setSketchMode(boolean on)
	    {
	    // Changes only the glass; the sketch button and listeners are untouched.
	    glassPane.setSketch(on);
	    }

	    //--------------------------------------------------
	    // StageWindowPanel.setSketchOn
	    //--------------------------------------------------

	    public void setSketchOn(boolean on)
	    {
	    // Returns early when already in the requested state, so applySheetMode and its document
	    // refresh run only on a real change.
	    if(on == sketchButton.isOn())
		return;
	    if(on == true && sketchButton.isOff())
		{
		sketchButton.turnOn();
		}
	    else if(on == false && sketchButton.isOn())
		{
		sketchButton.turnOff();
		}
	    applySheetMode(on);
	    }

	    //--------------------------------------------------
	    // StageWindowPanel.setSketchSwitch
	    //--------------------------------------------------

	    // Switches the sketch button and notifies listeners without changing the document
	    public void setSketchSwitch(boolean on)
	    {
	    if(on == sketchButton.isOn())
		return;
	    if(on == true && sketchButton.isOff())
		{
		sketchButton.turnOn();
		}
	    else if(on == false && sketchButton.isOn())
		{
		sketchButton.turnOff();
		}
	    // Sends onSheetChanged, the same event applySheetMode sends.
	    fireSheetChanged(on);
	    }
		
	    //--------------------------------------------------
	    // StageWindowPanel.dumpEditLog
	    //--------------------------------------------------
		
		private void dumpEditLog(boolean on)
		{
		// Does nothing unless the named feature is present and dumping is enabled in settings.
		if(settings.hasFeature("EASports") == false)
			return;
		
		if(settings.isDumpEnabled() == false)
			return;
		
		try
		    {
		    // Passing null ends any current dump. If that throws, the error is shown and no new
		    // file is opened.
		    stageCanvas.setDumpWriter(null);
		    }
		catch(IOException ioe)
		    {
		    DialogUtil.showError(this, "Unable to close dump file.");
		    return;
		    }
		
		if(on == false)
			return;
		
		// Path comes from settings. Parent folders are created, and any error there is swallowed,
		// including a bare name with no parent, so only the open below reports failure.
		String fileName = settings.getDumpPath();
		
		try
		{
		(new File(fileName)).getParentFile().mkdirs();
		}
		catch (Exception ex) {}
		
		try
		    {
		    // FileWriter truncates an existing file. The first line records the project file, then
		    // the canvas holds the writer and writes to it.
		    BufferedWriter writer = new BufferedWriter(new FileWriter(
			    fileName));
		    writer.write("File=" + performance.getFileName());
		    writer.newLine();
		    stageCanvas.setDumpWriter(writer);
		    }
		catch(IOException ioe)
		    {
		    DialogUtil.showError(this, "Unable to open dump file at "
			    + fileName + ".");
		    }
		}
	    
	    //--------------------------------------------------
	    // StageWindowPanel.addListener
	    //--------------------------------------------------
	    
	    public synchronized void addListener(StageListener listener)
	    	{
	    	listeners.addElement(listener);
	    	}
	
	    //--------------------------------------------------
	    // StageWindowPanel.removeListener
	    //--------------------------------------------------

	    public synchronized void removeListener(StageListener listener)
	    	{
	    	listeners.removeElement(listener);
	    	}
	
	    //--------------------------------------------------
	    // StageWindowPanel.firePressed
	    //--------------------------------------------------

	    protected void firePressed(MouseEvent e)
	    	{
			// Each fire method builds one PointerEvent in viewport terms and hands it to each
			// listener in registration order.
			PointerEvent pe = new PointerEvent(this, e, stageCanvas.viewport);
			for(int i = 0; i < listeners.size(); i++)
				((StageListener)listeners.elementAt(i)).onPressed(pe);
	    	}
	
		
	    //--------------------------------------------------
	    // StageWindowPanel.fireDragged
	    //--------------------------------------------------
		
		protected void fireDragged(MouseEvent e)
			{
			PointerEvent pe = new PointerEvent(this, e, stageCanvas.viewport);
			for(int i = 0; i < listeners.size(); i++)
			    ((StageListener)listeners.elementAt(i)).onDragged(pe);
			}

	    //--------------------------------------------------
	    // StageWindowPanel.fireReleased
	    //--------------------------------------------------
		
		protected void fireReleased(MouseEvent e)
			{
			PointerEvent pe = new PointerEvent(this, e, stageCanvas.viewport);
			for(int i = 0; i < listeners.size(); i++)
			    ((StageListener)listeners.elementAt(i)).onReleased(pe);
			}

	    //--------------------------------------------------
	    // StageWindowPanel.fireMoved
	    //--------------------------------------------------
		
		protected void fireMoved(MouseEvent e)
			{
			PointerEvent pe = new PointerEvent(this, e, stageCanvas.viewport);
			for(int i = 0; i < listeners.size(); i++)
			    ((StageListener)listeners.elementAt(i)).onMoved(pe);
			}

	    //--------------------------------------------------
	    // StageWindowPanel.fireDragging
	    //--------------------------------------------------
		
		protected void fireDragging(MouseEvent e)
			{
			PointerEvent pe = new PointerEvent(this, e, stageCanvas.viewport);
			// Carries the measure anchor, so listeners can draw from it to the pointer.
			pe.anchor = stageCanvas.anchor;
			for(int i = 0; i < listeners.size(); i++)
			    ((StageListener)listeners.elementAt(i)).onDragging(pe);
			}
			
	    //--------------------------------------------------
	    // StageWindowPanel.fireClicked
	    //--------------------------------------------------
		
		protected void fireClicked(MouseEvent e)
			{
			PointerEvent pe = new PointerEvent(this, e, stageCanvas.viewport);
			for(int i = 0; i < listeners.size(); i++)
			    ((StageListener)listeners.elementAt(i)).onClicked(pe);
			}
			
	    //--------------------------------------------------
	    // StageWindowPanel.fireSketchChanged
	    //--------------------------------------------------
			
		protected void fireSketchChanged(boolean on)
		{
		// The three flags are positional: sketch changes pass their value first, sheet changes
		// second and relocation changes third.
		PointerEvent pe = new PointerEvent(this, on, false, false);
		for(int i = 0; i < listeners.size(); i++)
		    ((StageListener)listeners.elementAt(i)).onSketchChanged(pe);
		}

	    //--------------------------------------------------
	    // StageWindowPanel.fireRelocChanged
	    //--------------------------------------------------
		
		protected void fireRelocChanged(boolean on )
		{
		PointerEvent pe = new PointerEvent(this, false, false, on);
		for(int i = 0; i < listeners.size(); i++)
		    ((StageListener)listeners.elementAt(i)).onRelocChanged(pe);
		}

	    //--------------------------------------------------
	    // StageWindowPanel.fireSheetChanged
	    //--------------------------------------------------
			
		protected void fireSheetChanged(boolean on)
		{
		PointerEvent pe = new PointerEvent(this, false, on, false);
		for(int i = 0; i < listeners.size(); i++)
		    ((StageListener)listeners.elementAt(i)).onSheetChanged(pe);
		}

	    //--------------------------------------------------
	    // StageWindowPanel.fireStageChanged
	    //--------------------------------------------------
			
		protected void fireStageChanged(int code)
		{
		// The zoom level passed in is not put into the event.
		PointerEvent pe = new PointerEvent(this);
		for(int i = 0; i < listeners.size(); i++)
		    ((StageListener)listeners.elementAt(i)).onStageChanged(pe);
		}

    }
