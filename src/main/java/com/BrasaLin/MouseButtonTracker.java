package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.awt.event.MouseEvent;

/*
 * A tool that records the mouse position and modifier key
 * states when the configured mouse button is pressed. The
 * button number is passed to the constructor. The available
 * values are MouseEvent.BUTTON1, BUTTON2 and BUTTON3.
 */
public class MouseButtonTracker extends GeometryTool {
	public int button = MouseEvent.BUTTON1;
	public int pixelX;
	public int pixelY;
	public double worldX;
	public double worldY;
	public boolean shiftDown;
	public boolean ctrlDown;
	public boolean altDown;	
	
	public MouseButtonTracker(int button) {
		super();
		
		this.button = button;
	}
	
	@Override
	public void applyHeader(DataEventData data) {

	}
	
	@Override
	public void applyPick(MouseEventData event) {
		try {
			// Make sure the appropriate mouse event is active
			if (GeometryTool.counter == 0)
				if (event.type != EventType.MousePressed)
					return;
			if (event.mouseEvent.getButton() != this.button)
				return;
			
			// Record the mouse position and modifier key states
			this.pixelX = event.x;
			this.pixelY = event.y;
			this.worldX = event.view.toWorldX(this.pixelX);
			this.worldY = event.view.toWorldY(this.pixelY);
			this.shiftDown = event.shiftDown;
			this.ctrlDown = event.ctrlDown;
			this.altDown = event.altDown;
			
			// Let listeners know to update their states
			this.broadcast(this, null);
		} catch (Exception ex) {
			ExceptionMonitor.add(ex);
		}
	}
	
	@Override
	public void reset() {
		
	}
}
