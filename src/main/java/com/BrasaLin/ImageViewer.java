package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.SharedApplicationData;
import com.SoldeBex.Tools.Tools_Chooser;

import java.io.File;

import javax.imageio.ImageIO;

/** Shows an image file that the user chooses; visible tells whether its canvas is on the screen. */
public class ImageViewer {

	public boolean visible;
	protected ImageCanvas canvas = new ImageCanvas();

	/** Asks for an image file and shows it. */
	public void load() {
		try {
			String file = Tools_Chooser.getFileName();
			if (file == null) {
				return;
			}
			canvas.setImage(ImageIO.read(new File(file)));
			if (!canvas.isShowing()) {
				SharedApplicationData.singleton().getComponentManager().showComponent(canvas, file, file);
			}
			visible = canvas.isShowing();
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	public void refresh() {
		canvas.repaint();
	}
}
