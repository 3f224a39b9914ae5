/*
 * Base class of the node widgets. It paints an icon with centred text beneath it and turns mouse
 * presses into taps or holds. A press starts a 50 ms Swing timer that polls checkHold. Once the
 * press outlasts isHoldComplete, the hold goes to the TaskManager listener once, and the later
 * release sends a type 1 NodeChangeEvent instead of a click. Painting and getPreferredSize both
 * use currentIcon when it is set, else icon. The constructor calls the subclass's updateIcon
 * before holdTimer is assigned.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.Timer;

import mbdatasys.isydevice.widgets.IWidget;

/**
 * A widget bound to a node: it paints its icon with its text under it. A tap goes to
 * dispatchWidgetClick; a press held until isHoldComplete goes to handleWidgetPress, and its
 * release to onEvent as a type 1 event.
 */
public abstract class NodeButton extends JComponent implements IWidget, ControlElement
{
	private static final long serialVersionUID = 1L;

	/**
	 * Returned by getWidgetType.
	 */
	public int code;
	public String controlName;
	public DeviceNode node;

	public ImageIcon icon;
	/**
	 * When non-null, it wins over icon for both painting and sizing.
	 */
	public ImageIcon currentIcon;
	public ImageIcon onIcon;
	public ImageIcon offIcon;
	public ImageIcon armedIcon;
	public ImageIcon disarmedIcon;

	public int state = 0;
	/**
	 * Stamped on each accepted press and read by isHoldComplete.
	 */
	public long pressedAt = 0L;

	private String text = "";
	/**
	 * True only between an accepted press and its release.
	 */
	private boolean pressed = false;
	/**
	 * Set once the hold has fired, so the release reports the end of the hold rather than a tap.
	 */
	private boolean held = false;
	/**
	 * Holds the composite from paintLayer(1) until paintLayer(-1) puts it back.
	 */
	private Composite savedComposite;
	private final Timer holdTimer;

	public NodeButton(int code, String name, DeviceNode node)
	{
		this.code = code;
		this.controlName = name;
		this.node = node;
		setForeground(Palette.FOREGROUND);
		setFont(UiResources.getFont("default-nav-button"));
		// Runs during super construction, before subclass field initialisers and before holdTimer
		// exists.
		updateIcon();

		// The timer fires on the Swing thread, so a hold is noticed at most about 50 ms after the
		// one-second mark.
		holdTimer = new Timer(50, e -> checkHold());
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				dispatchMouse(e, 0);
			}

			public void mouseReleased(MouseEvent e)
			{
				dispatchMouse(e, 1);
			}
		});
	}

	public abstract void updateIcon();

	public void refreshState()
	{
	}

	public final void redraw()
	{
		repaint();
	}

	public int getValue()
	{
		return state;
	}

	public final String getControlName()
	{
		return controlName;
	}

	public final int getWidgetType()
	{
		return code;
	}

	public final DeviceNode getNode()
	{
		return node;
	}

	public final void setText(String text)
	{
		// Null becomes empty so the length checks in sizing and painting hold.
		this.text = text == null ? "" : text;
		repaint();
	}

	public final void setLabel(String label)
	{
		setText(label);
	}

	/**
	 * True once the press has lasted over a second.
	 */
	public boolean isHoldComplete()
	{
		// Strictly more: a press at t=5000 counts as held from t=5001.
		return System.currentTimeMillis() - pressedAt > 1000;
	}

	/**
	 * A press (action 0) or a release (action 1) on this widget.
	 */
	public final void dispatchMouse(MouseEvent e, int action)
	{
		if (action == 0)
		{
			// A press on a disabled widget leaves pressed false, so its release is dropped as
			// well.
			if (!isEnabled())
				return;
			pressed = true;
			held = false;
			pressedAt = System.currentTimeMillis();
			holdTimer.start();
			return;
		}
		// A release with no accepted press before it does nothing.
		if (!pressed)
			return;
		pressed = false;
		// Stopped first so no hold can fire after the release.
		holdTimer.stop();
		if (held)
			TaskManager.getInstance().listener.onEvent(new NodeChangeEvent(this, 1, null));
		else
			fireClick();
	}

	private void checkHold()
	{
		// The held check makes the hold fire once per press.
		if (pressed && !held && isHoldComplete())
		{
			held = true;
			holdTimer.stop();
			TaskManager.getInstance().listener.handleWidgetPress(new WidgetEvent(this));
		}
	}

	/**
	 * A tap on this widget.
	 */
	protected void fireClick()
	{
		TaskManager.getInstance().listener.dispatchWidgetClick(new WidgetEvent(this));
	}

	/**
	 * Layer 1 paints what follows half see-through; layer -1 goes back to solid painting.
	 */
	public final void paintLayer(Graphics g, int layer)
	{
		Graphics2D g2 = (Graphics2D) g;
		if (layer > 0)
		{
			savedComposite = g2.getComposite();
			// Everything painted afterwards blends at 80% opacity.
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));
		}
		else if (savedComposite != null)
		{
			g2.setComposite(savedComposite);
			savedComposite = null;
		}
	}

	private ImageIcon shownIcon()
	{
		return currentIcon != null ? currentIcon : icon;
	}

	public Dimension getPreferredSize()
	{
		if (isPreferredSizeSet())
			return super.getPreferredSize();
		ImageIcon ic = shownIcon();
		FontMetrics fm = getFontMetrics(getFont());
		// Example: text 40×16 and a 48×48 icon give 48 wide and 16+48 = 64 high.
		int w = text.length() > 0 ? fm.stringWidth(text) : 0;
		int h = text.length() > 0 ? fm.getHeight() : 0;
		if (ic != null)
		{
			w = Math.max(w, ic.getIconWidth());
			h += ic.getIconHeight();
		}
		// At least 1×1, so a widget with no icon and no text still has a size.
		return new Dimension(Math.max(w, 1), Math.max(h, 1));
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		ImageIcon ic = shownIcon();
		int top = 0;
		if (ic != null)
		{
			// A copy of the graphics, so the 0.3 composite for a disabled icon does not reach the
			// text.
			Graphics2D g2 = (Graphics2D) g.create();
			if (!isEnabled())
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
			ic.paintIcon(this, g2, (getWidth() - ic.getIconWidth()) / 2, 0);
			g2.dispose();
			top = ic.getIconHeight();
		}
		if (text.length() > 0)
		{
			g.setFont(getFont());
			g.setColor(isEnabled() ? getForeground() : Palette.SHADOW);
			FontMetrics fm = g.getFontMetrics();
			// The baseline sits just under the icon but is clamped so the descent fits: icon 48,
			// ascent 12, height 55, descent 4 gives min(60, 51) = 51.
			int y = Math.min(top + fm.getAscent(), getHeight() - fm.getDescent());
			g.drawString(text, (getWidth() - fm.stringWidth(text)) / 2, y);
		}
	}
}
