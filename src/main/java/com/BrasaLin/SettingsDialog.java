/*
 * Builds and shows an application-modal dialog for settings held by the AppContext singleton: an
 * enable checkbox, distance and height limits, start and end angles, and a table over the sequence
 * worker. The constructor copies current values into the controls, then blocks in setVisible(true)
 * until the dialog is disposed. Pressing OK is handled in actionPerformed(), which parses and
 * bounds each field, writes it back to AppContext and disposes the dialog. A one-second Timer also
 * fires into actionPerformed() and is stopped in dispose().
 */
package com.BrasaLin;

import com.SoldeBex.Ensemble.Worker.EnsembleWorker_Sequence;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Tools.Tools_Widget;
import com.SoldeBex.Windows.Shared.GridLayoutWidget;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.Timer;

public class SettingsDialog extends JDialog implements ActionListener{
	// read by MenuController; false in normal runs, which opens this dialog
	public static boolean open;
	protected SequenceScrollWidget sequenceTable;
	protected JCheckBox unlimitedCheck=new JCheckBox(TEXTS[1]);
	protected JTextField distanceField=new JTextField("");
	protected JTextField heightField=new JTextField(TEXTS[11]);
	protected JCheckBox angleCheck=new JCheckBox(TEXTS[5]);
	protected JTextField startAngleField=new JTextField(TEXTS[12]);
	protected JTextField endAngleField=new JTextField(TEXTS[10]);
	protected JCheckBox enabledCheck=new JCheckBox(TEXTS[8]);
	protected JButton okButton;
	/**
	 * Ticks arrive in actionPerformed() with refreshTimer as source; the constructor starts the
	 * timer and dispose() stops it.
	 */
	protected Timer refreshTimer = new Timer(1000, this);
	
	// obfuscated text literals, XOR-decoded when the class is loaded
	private static final String[] TEXTS;
	
	static{
		String[] encoded={"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
		TEXTS=new String[encoded.length];
		for(int index=0; index<encoded.length; index++)TEXTS[index]=decode(encoded[index]);
	}
	
	private static String decode(String encoded){
		char[] chars=encoded.toCharArray();
		for(int pos=0; pos<chars.length; pos++){
			int key;
			switch(pos%5){
				case 0: key=53; break;
				case 1: key=6; break;
				case 2: key=111; break;
				case 3: key=84; break;
				default: key=59; break;
			}
			chars[pos]=(char)(chars[pos]^key);
		}
		return new String(chars).intern();
	}
	
	public SettingsDialog() {
		try{
			AppContext appContext = AppContext.getInstance();
			LinearLayoutWidget lw; lw=LinearLayoutWidget.vert(5, null);
			
			getContentPane().setLayout(new BorderLayout());
			// its parts are placed by hidden layout constraints: they go top to bottom, whatever those hold
			getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
			
			EnsembleWorker_Sequence seqManager=AppContext.getInstance().getSequenceWorker();
			// Listeners are cleared before the widget is built on the worker, so only those
			// registered from here on remain.
			seqManager.removeAllListeners();
			
			sequenceTable=new SequenceScrollWidget(seqManager);
			
			// The first entry is selected only after the table exists, so the table can reflect
			// the selection.
			seqManager.setSelectedIndex(0);
			
			enabledCheck.setSelected(appContext.getEnabled());
			lw.addComponent(enabledCheck, 0);
			
			GridLayoutWidget glw;
			glw=lw.createGridLayoutWidget(0, TEXTS[0], 0);
			
			glw.addSimple(0, new JLabel(""), unlimitedCheck);
			glw.addSimple(1, new JLabel(TEXTS[6]), distanceField);
			glw.addSimple(2, new JLabel(TEXTS[15]), heightField);
			
			unlimitedCheck.setSelected(appContext.getUnlimited());
			distanceField.setText(Double.toString(appContext.getDistance()));
			heightField.setText(Double.toString(appContext.getHeight()));
			
			glw=lw.createGridLayoutWidget(0, TEXTS[3], 0);
			
			glw.addSimple(0, new JLabel(""), angleCheck);
			glw.addSimple(1, new JLabel(TEXTS[4]), startAngleField);
			glw.addSimple(2, new JLabel(TEXTS[13]), endAngleField);
			
			angleCheck.setSelected(appContext.getAngleEnabled());
			// AppContext holds angles in radians and the fields show degrees, so a stored π/4
			// appears as 45.0.
			startAngleField.setText(Double.toString(appContext.getStartAngle()*180/Math.PI));
			endAngleField.setText(Double.toString(appContext.getEndAngle()*180/Math.PI));
			
			lw.addComponent(sequenceTable, 10);
			sequenceTable.setBorder(BorderFactory.createLineBorder(Color.black));
			
			getContentPane().add(lw,TEXTS[2]);
			
			LinearLayoutWidget llw;
			llw=new LinearLayoutWidget(LinearLayoutWidget.Direction.Horizontal, 3, null);
			llw.addStretch(10);
			okButton=llw.createButton(TEXTS[7], this, 0);
			llw.addStretch(10);
			getContentPane().add(llw,TEXTS[14]);
		
			setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			pack();
			// The packed size is enlarged by 190 pixels in width and 500 in height.
			setSize(getSize().width+190, getSize().height+500);
			setTitle(TEXTS[9]);
			setLocationRelativeTo(null); // center on screen
			// The timer must start before setVisible, because for a modal dialog that call does
			// not return until the dialog closes.
			refreshTimer.start();
			setVisible(true); requestFocus();
		
		}catch(Exception ex){ExceptionMonitor.add(ex);}
	}

	@Override
	public void dispose(){
		// Stopping here keeps the timer from calling actionPerformed() after the dialog is gone,
		// whether it closes via OK or the window's close button.
		refreshTimer.stop();
		super.dispose();
	}

	@Override
	public void actionPerformed(ActionEvent ae){
		try{
			AppContext appContext=AppContext.getInstance();
			
			// the OK button is only handled while the runtime mode is 0
			if(RuntimeFlags.mode==0 && ae.getSource()==okButton){
				appContext.setEnabled(enabledCheck.isSelected());
				// This runs before the values below are stored, so only the enabled flag is new
				// when it runs.
				appContext.applySettings();
				
				appContext.setUnlimited(unlimitedCheck.isSelected());
				
				double maxDistance=0, maxHeight=0;
				maxDistance=Tools_Widget.extractDouble(distanceField,0, 0, 30000.0);
				// Height's fallback and floor follow the distance: with distance 500, height is at
				// least 600, and 600 is used when the field cannot be read.
				maxHeight=Tools_Widget.extractDouble(heightField,maxDistance+100, maxDistance+100, 30000.0);
				appContext.setDistance(maxDistance);
				appContext.setHeight(maxHeight);
				
				double startAngle, endAngle;
				// Degrees become radians; start stays within -360 to 360, and end stays within 2
				// to 90 with fallback 45, stored as π/4 ≈ 0.785.
				startAngle=Math.PI*Tools_Widget.extractDouble(startAngleField,0, -360, 360)/180;
				endAngle=Math.PI*Tools_Widget.extractDouble(endAngleField,45, 2, 90)/180;
				appContext.setAngleEnabled(angleCheck.isSelected());
				appContext.setStartAngle(startAngle);
				appContext.setEndAngle(endAngle);
				
				// Disposing stops the timer through the override and lets the constructor's
				// setVisible call return.
				dispose();
			}
			// Timer ticks land here once a second and do nothing; events from any other source
			// skip both branches.
			if(ae.getSource()==refreshTimer){
				
			}
			
		}catch(Exception ex){ExceptionMonitor.add(ex);}
	}
}
