/*
 * Carries one change of the scene's view to its listeners. The constructor fixes the kind and
 * mode, and setView or setLabel fill in the values of that kind, each returning the event so that
 * it can be built and sent in one expression.
 */
package events;

import java.util.EventObject;

/**
 * A change of the scene's view: its zoom and offset (KIND_VIEW), the label table shown (KIND_LABEL)
 * or the edit mode (KIND_MODE).
 */
public class ChangeEvent2 extends EventObject
{
   public static final int DEFAULT_MODE = 0;
   public static final int ALT_MODE = 1;

   public static final int KIND_VIEW = 0;
   public static final int KIND_LABEL = 1;
   public static final int KIND_MODE = 2;

   /**
    * One of KIND_VIEW, KIND_LABEL or KIND_MODE; the constructor does not check it.
    */
   private final int kind;
   private final int mode;
   /**
    * Zoom starts at 1 and the offsets at 0, so an event that never had setView called reports an
    * unscaled, unshifted view.
    */
   private float zoom = 1, offsetX, offsetY;
   private int tableId, textureId;
   private boolean nameFlag, noteFlag;

   public ChangeEvent2(Object source, int kind, int mode)
   {
      super(source);
      this.kind = kind;
      this.mode = mode;
   }

   public int getKind() { return kind; }
   public int getMode() { return mode; }
   public float getZoom() { return zoom; }
   public float getOffsetX() { return offsetX; }
   public float getOffsetY() { return offsetY; }
   public int getTableId() { return tableId; }
   public int getTextureId() { return textureId; }
   public boolean getNameFlag() { return nameFlag; }
   public boolean getNoteFlag() { return noteFlag; }

   public ChangeEvent2 setView(float zoom, float offsetX, float offsetY)
   {
      this.zoom = zoom;
      this.offsetX = offsetX;
      this.offsetY = offsetY;
      return this;
   }

   /**
    * Fills the KIND_LABEL values; events of other kinds keep 0 and false here.
    */
   public ChangeEvent2 setLabel(int tableId, int textureId, boolean nameFlag, boolean noteFlag)
   {
      this.tableId = tableId;
      this.textureId = textureId;
      this.nameFlag = nameFlag;
      this.noteFlag = noteFlag;
      return this;
   }
}
