/*
 * Shows an optional numeric range as a grid: a checkbox alone on the first row, then labelled
 * minimum and maximum text fields. A ParameterBinder ties the three controls to named entries, so
 * loadParameter() fills them from a ParameterTree node and loadEntries() runs binder.update().
 * Code changes go through setRange() or setValues(). User actions on any control reach
 * actionPerformed(), which notifies whoever subscribed to the shared GenericObjectListener.
 */
package com.BrasaLin;

import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;
import com.SoldeBex.Tools.Tools_Strings;
import com.SoldeBex.Tools.Tools_Widget;
import com.SoldeBex.Windows.Shared.GridLayoutWidget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class RangeWidget extends GridLayoutWidget implements ActionListener{
	/**
	 * Callers subscribe through getListener(), and each broadcast passes this widget as source and
	 * null as payload.
	 */
	protected GenericObjectListener listener=new GenericObjectListener();
	
	protected JCheckBox enabledCheck;
	protected JTextField minField=new JTextField("");
	protected JTextField maxField=new JTextField(TEXTS[2]);
	protected ParameterBinder binder=new ParameterBinder();
	/**
	 * Set for the duration of setRange() so that actionPerformed() skips broadcasting, unless
	 * DebugFlags.enabled is on.
	 */
	protected boolean updating=false;
	
	// obfuscated text literals, XOR-decoded when the class is loaded
	private static final String[] TEXTS;
	
	static{
		String[] encoded={"", "", "", "", "", ""};
		TEXTS=new String[encoded.length];
		for(int index=0; index<encoded.length; index++)TEXTS[index]=decode(encoded[index]);
	}
	
	private static String decode(String encoded){
		char[] chars=encoded.toCharArray();
		for(int pos=0; pos<chars.length; pos++){
			int key;
			switch(pos%5){
				case 0: key=13; break;
				case 1: key=91; break;
				case 2: key=108; break;
				case 3: key=92; break;
				default: key=91; break;
			}
			chars[pos]=(char)(chars[pos]^key);
		}
		return new String(chars).intern();
	}
	
	public GenericObjectListener getListener(){
		return listener;
	}
	
	public RangeWidget(String rangeName, String enabledString) {
		super(0, rangeName);
		try{
			int row=0;
			
			enabledCheck=new JCheckBox(enabledString);
			enabledCheck.setSelected(false);
			// All three controls share this listener, so a click on the checkbox or Enter in
			// either field produces a broadcast.
			enabledCheck.addActionListener(this);
			minField.addActionListener(this);
			maxField.addActionListener(this);
			
			int col=0;
			// Row advances after each line, so min and max land on rows 1 and 2 with labels in
			// column 0 and fields in column 1.
			addComponent(enabledCheck, row, col, 1.0, 2.0, 1, 2); row++;
			
			addComponent(new JLabel(TEXTS[4]), row, col, 1.0,0.0);
			addComponent(minField, row, col+1, 1.0,10.0); row++;
			
			addComponent(new JLabel(TEXTS[1]), row, col, 1.0,0.0);
			addComponent(maxField, row, col+1, 1.0,10.0); row++;
			
			// The binding keys for min and max are the same strings used for their labels.
			binder.bindCheckBox(TEXTS[5], enabledCheck, false);
			binder.bindTextField(TEXTS[4], minField, TEXTS[0]);
			binder.bindTextField(TEXTS[1], maxField, TEXTS[3]);
			
		}catch(Exception ex){ExceptionMonitor.add(ex);}
	}
	
	public void loadParameter(ParameterTree tree, String name){
		try{
			// This loads the child node named by name. A null tree or failed lookup is reported
			// rather than thrown.
			binder.load(tree.ParameterTree_get(name));
		}catch(Exception ex){ExceptionMonitor.add(ex);}
	}
	
	public void loadEntries(){
		try{
			binder.update();
		}catch(Exception ex){ExceptionMonitor.add(ex);}
	}
	
	public void setRange(double min, double max){
		try{
			updating=true;
			// Both values are formatted with the span |max-min|; for example, min 2 and max 10 are
			// each formatted with 8, and swapped arguments give the same span.
			minField.setText(Tools_Strings.doubleToString(min, Math.abs(max-min), true));
			maxField.setText(Tools_Strings.doubleToString(max, Math.abs(max-min), true));
			// Supplying a range also switches the range on.
			enabledCheck.setSelected(true);
			updating=false;
		}catch(Exception ex){ExceptionMonitor.add(ex);}
		// The flag is cleared again after the catch, so an exception partway through cannot leave
		// broadcasts suppressed.
		updating=false;
	}
	
	/**
	 * Unlike setRange(), this leaves the checkbox and the updating flag untouched.
	 */
	public void setValues(double min, double max){
		try{
			minField.setText(Tools_Strings.doubleToString(min, Math.abs(max-min), true));
			maxField.setText(Tools_Strings.doubleToString(max, Math.abs(max-min), true));
		}catch(Exception ex){ExceptionMonitor.add(ex);}
	}
	
	public double getMinimum(){
		// The field is parsed on every call, falling back to 0 within ±1E20; no value is cached.
		return Tools_Widget.extractDouble(minField, 0, -1E20, 1E20);
	}
	
	public double getMaximum(){
		return Tools_Widget.extractDouble(maxField, 0, -1E20, 1E20);
	}
	
	public boolean isRangeEnabled(){
		return enabledCheck.isSelected();
	}
	
	@Override
	public void actionPerformed(ActionEvent ae){
		try{
			
			// With DebugFlags.enabled the updating check is skipped, so every action event
			// broadcasts.
			if(DebugFlags.enabled){
			}else{
				if(updating)return;
			}
			listener.broadcast(this, null);
			
		}catch(Exception ex){ExceptionMonitor.add(ex);}
	}
}
