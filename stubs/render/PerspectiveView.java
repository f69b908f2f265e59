// Stand-in for the 3D renderer's perspective view (the renderer is not rebuilt). It paints a plain
// field in perspective; start() reports to its RenderListeners, on the event thread, that the scene
// rendered.
package render;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class PerspectiveView extends JPanel
{
   private final Scene scene = new Scene("stage");
   private final List<RenderListener> listeners = new ArrayList<>();
   private boolean started;

   public PerspectiveView()
   {
      setBackground(Color.BLACK);
   }

   public Scene getScene()
   {
      return scene;
   }

   public void addRenderListener(RenderListener listener)
   {
      listeners.add(listener);
   }

   public void start()
   {
      SwingUtilities.invokeLater(() -> {
         started = true;
         RenderEvent event = new RenderEvent(this, scene);
         for (RenderListener l : new ArrayList<>(listeners)) l.renderCompleted(event);
         repaint();
      });
   }

   @Override
   protected void paintComponent(Graphics g)
   {
      super.paintComponent(g);
      if (!started) return;
      int w = getWidth(), h = getHeight();
      g.setColor(new Color(40, 110, 40));
      g.fillPolygon(new int[] {w / 4, w * 3 / 4, w, 0}, new int[] {h / 3, h / 3, h, h}, 4);
      g.setColor(Color.WHITE);
      for (int i = 0; i <= 10; i++)
      {
         g.drawLine(w / 4 + w * i / 20, h / 3, w * i / 10, h);
      }
   }
}
