package controls;

import java.awt.Font;

import javax.swing.JComboBox;

import model.PageInfo;

/** A combo box of an item's pages; its font follows the window's scale. */
public class PageChooser extends JComboBox<PageInfo>
{
   public PageChooser()
   {
      setScale(1);
   }

   public void setScale(float scale)
   {
      // 11 points at scale 1; at 1.5 the size is round(16.5) = 17.
      setFont(new Font("Dialog", Font.PLAIN, Math.round(11 * scale)));
   }
}
