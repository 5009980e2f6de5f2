/*
 * Builds a collapsible vertical panel with two buttons and two FoldStatsWidget rows, each of which
 * picks a name, a number from 1 to 9 and a radio option. The fold-stats provider supplies the list
 * of names, and every row is looked up again through provider.find whenever its inputs change. The
 * panel listens to each row's combo, string list and model. When a model reports a selected index,
 * that index is passed to updateStatistics on every row, so the two rows stay in step. A row's run
 * button, or firstButton, opens a FoldStatsRequest in the AppContext.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;
import com.SoldeBex.Shared.Messenger;
import com.SoldeBex.Tools.Tools_FontChanger;
import com.SoldeBex.Tools.Tools_Widget;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;

public class FilterListWidget extends LinearLayoutWidget implements ActionListener,Messenger.Listener,StatusListener,CorrectionInfo,GenericObjectListener.Listener,ItemListener
{
	protected JButton firstButton;
	protected JButton secondButton;
	/**
	 * Holds the rows in display order, filled in the constructor. Every handler walks this list,
	 * so a row that is missing from it gets no updates.
	 */
	protected ArrayList<FoldStatsWidget> rows;
	
	@Override
	public String getTitle()
	{
		return FilterListWidget.strings[0];
	}
	
	@Override
	public String getHelpText()
	{
		return FilterListWidget.strings[6];
	}
	
	@Override
	public String getDescription()
	{
		return FilterListWidget.strings[1];
	}
	
	@Override
	public boolean isCollapsible()
	{
		return true;
	}
	
	public FilterListWidget()
	{
		super(LinearLayoutWidget.Direction.Vertical,0,null);
		rows=new ArrayList<FoldStatsWidget>();
		// If RuntimeFlags.flag is set, the loop returns on its first pass. No row is added, and
		// the font change, the messenger registration and reloadItems are all skipped.
		final boolean rb=RuntimeFlags.flag;
		try
		{
			// firstButton opens a default FoldStatsRequest and secondButton reloads the name
			// lists. The dispatch happens in actionPerformed.
			final LinearLayoutWidget horizontal=createHorizontal( 3, null, 0 );
			firstButton=horizontal.createButton(FilterListWidget.strings[3],this,0);
			secondButton=horizontal.createButton(FilterListWidget.strings[2],this,0);
			horizontal.addStretch(10);
			final LinearLayoutWidget vertical=createVertical( 3, null, 10 );
			for (int i=0;i<2;++i)
			{
				if (rb)
				{
					return;
				}
				Color color;
				// The rows alternate background tints, so row 0 gets the first colour and row 1
				// the second.
				if (i%2 == 0)
				{
					color=new Color(245,255,255);
				}
				else
				{
					color=new Color(255,255,245);
				}
				final FoldStatsWidget foldStatsWidget=new FoldStatsWidget(this,color,this);
				vertical.addComponent(foldStatsWidget,10);
				foldStatsWidget.stringList.setPreferredSelected(FilterListWidget.strings[4]);
				// Adds nine combo entries for j = 1 to 9. Selected index 0 therefore stands for 1,
				// which is why the handlers add 1 to getSelectedIndex().
				for (int j=1;j < 10;++j)
				{
					foldStatsWidget.comboBox.addItem(FilterListWidget.strings[5] + Integer.toString(j));
				}
				foldStatsWidget.comboBox.setSelectedIndex(0);
				rows.add(foldStatsWidget);
				// The item listener is attached only after setSelectedIndex(0). That way the
				// initial selection does not run applySelections on a row that is not yet in a
				// finished state.
				foldStatsWidget.comboBox.addItemListener(this);
				foldStatsWidget.stringList.listener().addListener(this);
				foldStatsWidget.model.listeners.addListener(this);
			}
			Tools_FontChanger.changeSizeOfFont(this,-2,null,true);
			Messenger.singleton().addListener(this);
			// Fills both rows with names. Through reloadItems this also performs the first lookup
			// for each row.
			reloadItems();
		}
		catch (Exception ex)
		{
			// Construction errors are reported, not thrown, so the widget can be left with fewer
			// rows than planned.
			ExceptionMonitor.add(ex);
		}
	}
	
	/**
	 * Fetches the provider's names once and passes that same list to every row, then calls
	 * applySelections. If RuntimeFlags.flag is set, it stops after the first row and skips
	 * applySelections.
	 */
	protected void reloadItems()
	{
		final boolean rb=RuntimeFlags.flag;
		try
		{
			final ArrayList<String> array=AppContext.getInstance().getFoldStatsProvider().getNames();
			final Iterator<FoldStatsWidget> iterator=rows.iterator();
			while (iterator.hasNext())
			{
				iterator.next().stringList.setStringArray(array);
				if (rb)
				{
					return;
				}
			}
			applySelections();
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}
	
	/**
	 * For each row, looks up data by the selected name, the 1-based combo number and whether
	 * firstRadio is on. The result goes into the row model, which is then repainted, and the row's
	 * statistics are cleared. For example, combo index 2 is passed to find as 3. A null result is
	 * stored as it is.
	 */
	protected void applySelections()
	{
		final boolean rb=RuntimeFlags.flag;
		try
		{
			final FoldStatsProvider provider=AppContext.getInstance().getFoldStatsProvider();
			final Iterator<FoldStatsWidget> iterator=rows.iterator();
			while (iterator.hasNext())
			{
				final FoldStatsWidget foldStatsWidget=iterator.next();
				final String name=foldStatsWidget.stringList.getSelectedString();
				final int index=foldStatsWidget.comboBox.getSelectedIndex()+1;
				final boolean selected=foldStatsWidget.firstRadio.isSelected();
				foldStatsWidget.model.data=provider.find(name,index,selected);
				foldStatsWidget.model.repaint();
				foldStatsWidget.clearStatistics();
				if (rb)
				{
					break;
				}
			}
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}

	/**
	 * Finds the row whose model sent the event and broadcasts that model's selectedIndex to
	 * updateStatistics on every row. The -9999 sentinel remains if the source is not a row model,
	 * for example a string list, or if the model's index is negative. In both cases the method
	 * falls back to applySelections.
	 */
	@Override
	public void handleGenericObjectListener(final Object source,final Object data)
	{
		final boolean rb=RuntimeFlags.flag;
		try
		{
			int selection= -9999;
			final Iterator<FoldStatsWidget> iterator=rows.iterator();
			while (iterator.hasNext())
			{
				final FoldStatsWidget foldStatsWidget = iterator.next();
				if (rb)
				{
					((FoldStatsWidget)source).updateStatistics(selection);
					return;
				}
				if (source == foldStatsWidget.model)
				{
					selection=foldStatsWidget.model.selectedIndex;
				}
			}
			if (selection < 0)
			{
				applySelections();
				return;
			}
			final Iterator<FoldStatsWidget> iterator2 = this.rows.iterator();
			while (iterator2.hasNext())
			{
				iterator2.next().updateStatistics(selection);
				if (rb)
				{
					return;
				}
			}
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}
	
	/**
	 * Messenger notifications are accepted, but their arguments are ignored.
	 */
	@Override
	public void handleMessenger(final Messenger.Message message,final Object o,final Object o2)
	{
	}
	
	/**
	 * Status notifications are accepted, but their arguments are ignored.
	 */
	@Override
	public void handleStatus(final StatusSource source,final String s)
	{
	}
	
	/**
	 * Dispatches on the event source. firstButton opens a default request and secondButton reloads
	 * the names. A row's runButton opens a request built from that row, and any other source calls
	 * applySelections for all rows.
	 */
	@Override
	public void actionPerformed(final ActionEvent actionEvent)
	{
		final boolean rb=RuntimeFlags.flag;
		try
		{
			final FoldStatsProvider provider=AppContext.getInstance().getFoldStatsProvider();
			// If RuntimeFlags.flag is set, firstButton reloads the names instead of opening a
			// request.
			if (rb)
			{
				if ( actionEvent.getSource() == this.firstButton )
				{
					this.reloadItems();
					return;
				}
			}
			else if ( actionEvent.getSource() == this.firstButton )
			{
				AppContext.getInstance().open(new FoldStatsRequest());
				return;
			}
			else if ( actionEvent.getSource() == this.secondButton )
			{
				this.reloadItems();
				return;
			}
			for (final FoldStatsWidget foldStatsWidget : this.rows)
			{
				if (rb)
				{
					return;
				}
				if (actionEvent.getSource() == foldStatsWidget.runButton)
				{
					final String name=foldStatsWidget.stringList.getSelectedString();
					final int index=foldStatsWidget.comboBox.getSelectedIndex()+1;
					final boolean selected=foldStatsWidget.firstRadio.isSelected();
					// Opens no request when the provider has nothing for this name, number and
					// radio combination. This is the same lookup that applySelections uses.
					if (provider.find(name,index,selected) == null)
					{
						return;
					}
					// The double read from the row's input field is narrowed to float before it is
					// stored in the request.
					final float value=(float)Tools_Widget.extractDouble(foldStatsWidget.inputField,20.0,5.0,1000.0);
					final FoldStatsRequest request=new FoldStatsRequest();
					request.selected=selected;
					request.index=index;
					request.name=name;
					request.value=value;
					AppContext.getInstance().open(request);
					return;
				}
			}
			// Any action source not matched above refreshes all rows.
			this.applySelections();
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}
	
	/**
	 * A JComboBox reports both the deselection of the old item and the selection of the new one,
	 * so a single change can run applySelections twice.
	 */
	@Override
	public void itemStateChanged(final ItemEvent itemEvent)
	{
		try
		{
			this.applySelections();
		}
		catch (Exception ex)
		{
			ExceptionMonitor.add(ex);
		}
	}
	
	/**
	 * Filled once by the static initializer. Its uses are: index 0 title, 1 description, 2 and 3
	 * the button captions, 4 the preferred list entry, 5 the combo item prefix, 6 the help text.
	 */
	private static final String[] strings;
	
	// Decodes the XOR-masked string table
	static
	{
		String[] strArray = new String[7];
        int index = -1;
        String object = "";
        // On each pass the current string is XORed with a key chosen by position % 5 and stored at
        // index + 1. The switch then moves index from -1 up to 5, so seven slots are filled before
        // the final break.
        do {
            char[] charArray = object.toCharArray();
            for (int n = 0; n < charArray.length; n++) {
                int n5 = n % 5;
                char c = (char)(n5 != 0 ? (n5 != 1 ? (n5 != 2 ? (n5 != 3 ? 63 : 10) : 28) : 64) : 115);
                charArray[n] ^= (char)c;
            }
            String string2 = new String(charArray).intern();
            switch (index) {
                case -1: {
                    strArray[0] = string2;
                    object = "";
                    index = 0;
                    continue;
                }
                case 0: {
                    strArray[1] = string2;
                    object = "";
                    index = 1;
                    continue;
                }
                case 1: {
                    strArray[2] = string2;
                    object = "";
                    index = 2;
                    continue;
                }
                case 2: {
                    strArray[3] = string2;
                    object = "";
                    index = 3;
                    continue;
                }
                case 3: {
                    strArray[4] = string2;
                    object = "";
                    index = 4;
                    continue;
                }
                case 4: {
                    strArray[5] = string2;
                    object = "";
                    index = 5;
                    continue;
                }
                case 5: {
                    strArray[6] = string2;
                    break;
                }
            }
            break;
        } while (true);
        strings = strArray;
    }
}
