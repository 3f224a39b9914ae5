/*
 * A ValueControl whose whole area is the nested View bar, placed at BorderLayout's centre.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * The level slider of the dimmer view.
 */
public final class SliderView extends ValueControl
{
	private static final long serialVersionUID = 1L;

	public final View view = new View();

	public SliderView(DeviceNode node, FolderView folderView)
	{
		super(node, folderView);
		setLayout(new BorderLayout());
		add(view, BorderLayout.CENTER);
	}

	/**
	 * The bar: its level is 0 to 255.
	 */
	public static final class View extends JComponent
	{
		private static final long serialVersionUID = 1L;

		public int level = 0;

		public final void setValue(int value)
		{
			// Values outside 0 to 255 are clamped.
			level = Math.max(0, Math.min(255, value));
		}

		protected final void paintComponent(Graphics g)
		{
			int w = getWidth();
			int h = getHeight();
			g.setColor(Palette.SHADOW);
			g.fillRect(0, 0, w, h);
			g.setColor(Palette.YELLOW);
			// Multiplies before dividing so integer division keeps precision. With a width of 104
			// the inner width is 100: level 255 fills all 100 px and level 128 fills 50.
			g.fillRect(2, 2, level * (w - 4) / 255, h - 4);
			g.setColor(Color.WHITE);
			g.drawRect(0, 0, w - 1, h - 1);
		}
	}
}
