/*
 * Builds a vertical form for editing a ScanModel: two tables show model.topList and
 * model.bottomList through ListTableModel, and a combo box of ModelElevationMode descriptions
 * picks which card of numeric fields a CardLayout shows. Field values reach the model only when
 * reset() runs, either directly or through commitValues(), which then limits model.curveData.
 * loadEntries() and onHide() go the other way and rebuild the table models from the model's lists.
 * Every handler passes its exceptions to ExceptionMonitor instead of throwing them.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;
import com.SoldeBex.Tools.Tools_Widget;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class ModelWidget extends LinearLayoutWidget implements ItemListener, ActionListener, Refreshable{	
	protected ScanModel model;
	
	protected JComboBox<String> elevationCombo;
	
	protected JPanel cardPanel=new JPanel();
	protected CardLayout cardLayout=new CardLayout();
	protected JTextField depthField;
	
	protected LinearLayoutWidget elevationPanel;
	protected JTextField heightField=new JTextField(TEXTS[7]);
	protected JTextField offsetField=new JTextField("");
	
	protected LinearLayoutWidget depthPanel;
	protected JTextField widthField=new JTextField(TEXTS[3]);
	
	protected JTable topTable=new JTable();
	protected JTable bottomTable=new JTable();

	// obfuscated text literals, XOR-decoded when the class is loaded
	private static final String[] TEXTS;
	
	static{
		String[] encoded={"", "", "", "", "", "", "", "", "", ""};
		TEXTS=new String[encoded.length];
		for(int index=0; index<encoded.length; index++)TEXTS[index]=decode(encoded[index]);
	}
	
	private static String decode(String encoded){
		char[] chars=encoded.toCharArray();
		for(int pos=0; pos<chars.length; pos++){
			int key;
			switch(pos%5){
				case 0: key=115; break;
				case 1: key=9; break;
				case 2: key=86; break;
				case 3: key=45; break;
				default: key=9; break;
			}
			chars[pos]=(char)(chars[pos]^key);
		}
		return new String(chars).intern();
	}
	
	public ModelWidget(ScanModel model) {
		super(Direction.Vertical, 0, null);
		try{
			
			this.model=model;
			
			addComponent(new JLabel(TEXTS[5]), 0);
			
			topTable.setShowGrid(true);
			topTable.setGridColor(Color.LIGHT_GRAY);
			topTable.setModel(new ListTableModel(model.topList));
			addComponent(new JScrollPane(topTable), 11);
			
			addComponent(new JLabel(TEXTS[4]), 0);
			
			bottomTable.setShowGrid(true);
			bottomTable.setGridColor(Color.LIGHT_GRAY);
			bottomTable.setModel(new ListTableModel(model.bottomList));
			addComponent(new JScrollPane(bottomTable), 11);
			
			cardPanel.setLayout(cardLayout);
			
			elevationPanel=new LinearLayoutWidget(Direction.Vertical, 0, null);
			depthPanel=new LinearLayoutWidget(Direction.Vertical, 0, null);
			
			// These calls replace the placeholder fields built at declaration with the ones the
			// panel creates and lays out, and reset() reads these instances.
			heightField=elevationPanel.createSubTextField(TEXTS[8], TEXTS[7], null);
			offsetField=elevationPanel.createSubTextField(TEXTS[2], "", null);
			elevationPanel.addStretch(10);
			
			widthField=depthPanel.createSubTextField(TEXTS[1], "", null);
			depthPanel.addStretch(10);
			
			createGapLabel(14);
			
			elevationCombo=createSubComboBox(TEXTS[0], this);
			
			// when the build flag is set, only the first mode is added
			fill:{
				for(ModelElevationMode mode:ModelElevationMode.values()){
					elevationCombo.addItem(mode.Description);
					if(BuildFlags.active)break;
				}
				
				elevationCombo.setSelectedIndex(0);
				
				// Cards are keyed by each mode's Description, the same strings the combo shows, so
				// the selected item's text names a card directly.
				cardPanel.add(depthPanel,ModelElevationMode.FixedElevation.Description);
				cardPanel.add(elevationPanel,ModelElevationMode.FixedDepth.Description);
				
				addComponent(cardPanel, 10);
				
				depthField=createSubTextField(TEXTS[6], TEXTS[3], null);
				createGapLabel(14);
			}
			
			AppContext.getInstance();
			// The combo was filled before the cards existed, so the card for the initial selection
			// is shown explicitly here.
			cardLayout.show(cardPanel, (String)elevationCombo.getSelectedItem());
			
			
		}catch(Exception ex){ExceptionMonitor.add(ex);}
	}
	
	@Override
	public void onHide(){
		try{
			// Only the top table is rebuilt on hide, so it shows the current contents of
			// model.topList.
			topTable.setModel(new ListTableModel(model.topList));
		}catch(Exception ex){ExceptionMonitor.add(ex);}
	}
	
	@Override
	public void actionPerformed(ActionEvent ae){}
	
	protected void commitValues(){
		try{
			reset();
			// reset() serves as the write-back step here, so the curve data is limited only after
			// the model holds the new field values.
			CurveFunctionFactory.limitRange(model.curveData, -888.0, 888.0);
			
		}catch(Exception ex){ExceptionMonitor.add(ex);}
	}
	
	@Override
	public void itemStateChanged(ItemEvent ie){
		try{
			// Because card names equal the combo texts, the newly selected mode's panel comes to
			// the front.
			cardLayout.show(cardPanel, (String)elevationCombo.getSelectedItem());
			
		}catch(Exception ex){ExceptionMonitor.add(ex);}
	}

	@Override
	public GenericObjectListener getListener() {				return null;
	}

	@Override
	public boolean isInputValid() {				return true;
	}

	@Override
	public void reset() {
		try{
			// The combo index maps to an enum constant by position, which holds because items were
			// added in values() order. If nothing is selected, the index is -1, the lookup throws,
			// and none of the fields below are read.
			model.elevationMode=ModelElevationMode.values()[elevationCombo.getSelectedIndex()];
			// Each field is read with a fallback and limits; for example, depth uses 200.0 within
			// 10.0 to 999999.0, and offset uses 0 with 0 as its floor.
			model.depth=Tools_Widget.extractDouble(depthField, 200.0, 10.0, 999999.0);
			model.height=Tools_Widget.extractDouble(heightField, 200.0, -999999.0, 999999.0);
			model.offset=Tools_Widget.extractDouble(offsetField, 0, 0, 999999.0);
			model.width=Tools_Widget.extractDouble(widthField, 0, -999999.0, 999999.0);
		}catch(Exception ex){ExceptionMonitor.add(ex);}
	}

	@Override
	public void loadEntries() {
		try{
			// Fresh table models are built so both tables reflect the lists as they are now.
			topTable.setModel(new ListTableModel(model.topList));
			bottomTable.setModel(new ListTableModel(model.bottomList));

			// This sorts the returned list in place. Its elements must be mutually Comparable,
			// otherwise the ClassCastException is reported below.
			Collections.sort(CurveFunctionFactory.getList(TEXTS[9]));
		}catch(Exception ex){ExceptionMonitor.add(ex);}
	}
}
