/*
 * Holds one image and paints it at the panel's top-left corner, with the panel's preferred size
 * set to the image's size; a Ctrl+C binding hands that image to the system clipboard through an
 * ImageTransferable.
 */
package com.BrasaLin;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/** Shows an image; Ctrl+C puts it on the clipboard. */
public class ImageCanvas extends JPanel implements TransferOwner {

	public static boolean lenientMode;

	protected Image image;

	public ImageCanvas() {
		bindCopy(this, this::copy);
	}

	/** Ctrl+C anywhere in the component's window runs the copy. */
	static void bindCopy(JComponent component, Runnable copy) {
		component.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), "copy");
		component.getActionMap().put("copy", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				copy.run();
			}
		});
	}

	public void setImage(Image image) {
		this.image = image;
		// The image must not be null here; for an image still loading, AWT answers -1 for its
		// width and height until the panel, as observer, learns them.
		setPreferredSize(new Dimension(image.getWidth(this), image.getHeight(this)));
		repaint();
	}

	public void copy() {
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new ImageTransferable(this, image), null);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Before the first setImage only the background is painted.
		if (image != null) {
			g.drawImage(image, 0, 0, this);
		}
	}
}
