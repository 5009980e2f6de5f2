/*
 * Lays out a vertical panel with an enable checkbox and a grid of source choice, column choice,
 * offset field, scale field and a button, and loads their starting values from a ParameterTree.
 * Enter in either text field, a click on the checkbox, or a change in either combo leads to
 * saveAndBroadcast. saveAndBroadcast writes every control back into the same ParameterTree and
 * then notifies subscribers of the widget's GenericObjectListener. The column list depends on the
 * selected source, so it is filled during construction and refilled when the source combo changes.
 * Exceptions in these paths go to ExceptionMonitor instead of propagating.
 */
package com.BrasaLin;

import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;
import com.SoldeBex.Tools.Tools_FontChanger;
import com.SoldeBex.Tools.Tools_Widget;
import com.SoldeBex.Windows.Shared.ComboStringListWrapper;
import com.SoldeBex.Windows.Shared.GridLayoutWidget;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class DataSourceSettingsWidget extends LinearLayoutWidget implements ActionListener, GenericObjectListener.Listener
{
    /**
     * Subscribers registered here hear about saves that start from the controls; saveAndBroadcast
     * passes this widget as sender and null as arguments.
     */
    protected GenericObjectListener listener = new GenericObjectListener();
    protected JTextField offsetField = new JTextField("");
    protected JTextField scaleField = new JTextField("");
    /**
     * These initializers can index strings because the static block runs at class initialization,
     * before any instance field is set.
     */
    protected ComboStringListWrapper sourceCombo = new ComboStringListWrapper(strings[15]);
    protected ComboStringListWrapper columnCombo = new ComboStringListWrapper(strings[7]);
    protected JButton applyButton = new JButton(strings[5]);
    protected JCheckBox enableCheckBox;
    /**
     * The tree the constructor reads from and the save methods write to; it is held by reference,
     * so writes land in the object the caller passed in.
     */
    protected ParameterTree parameters;

    private static final String[] strings;

    /**
     * Decodes every constant once, so the rest of the class indexes the strings array directly.
     */
    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            strings[index] = decode(encoded[index]);
        }
    }

    // Reverses the XOR masking of the stored string constants.
    private static String decode(String inValue)
    {
        char[] chars = inValue.toCharArray();
        // Each character is XORed with one of five keys picked by its position modulo 5, so the
        // key sequence repeats every five characters.
        for (int pos = 0; pos < chars.length; pos++)
        {
            int key;
            switch (pos % 5)
            {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        // Interning returns the pooled instance, so equal decoded constants share one String
        // object.
        return new String(chars).intern();
    }

    public GenericObjectListener getListener() { return listener; }

    public DataSourceSettingsWidget(int padding, String title, ParameterTree parameters)
    {
        super(Direction.Vertical, padding, title);

        try
        {
            final GridLayoutWidget layout;
            final ArrayList<String> dataSourceArray;
            String currentSource;
            ArrayList<String> columnArray;

            AppContext ac = AppContext.getInstance();
            // Stored before any listener is attached, because the save path reached from those
            // listeners writes into this tree.
            this.parameters = parameters;

            enableCheckBox = new JCheckBox(strings[16]);
            addComponent(enableCheckBox, 0);

            // Each addSimple call puts a label beside its control at positions 0 through 4 in turn
            // via col++, so reordering these lines reorders the grid.
            layout = createGridLayoutWidget(padding, 0);
            int col = 0;
            layout.addSimple(col++, new JLabel(strings[9]),   sourceCombo);
            layout.addSimple(col++, new JLabel(strings[11]),  columnCombo);
            layout.addSimple(col++, new JLabel(strings[6]),  offsetField);
            layout.addSimple(col++, new JLabel(strings[10]),   scaleField);
            layout.addSimple(col++, new JLabel(" "),        applyButton);
            Tools_FontChanger.changeSizeOfFont(this, -2, null, true);

            sourceCombo.listener().addListener(this);
            columnCombo.listener().addListener(this);
            offsetField.addActionListener(this);
            scaleField.addActionListener(this);
            enableCheckBox.addActionListener(this);

            // Three fixed source choices are set first, and the stored selection is applied to
            // them afterwards; string_get is given a default alongside the key.
            dataSourceArray = new ArrayList<>();
            dataSourceArray.add(strings[14]);
            dataSourceArray.add(strings[15]);
            dataSourceArray.add(strings[8]);
            sourceCombo.setStringArray(dataSourceArray);
            sourceCombo.setPreferredSelected(parameters.string_get(strings[3], strings[14]));

            // Columns depend on the source. The source matched here takes the project's
            // trace-table columns, or the data-source lookup when HeaderChoiceWidget.flag is
            // nonzero. Every other source uses columnsFor from the data sources.
            currentSource = sourceCombo.getSelectedString();
            if (currentSource.equalsIgnoreCase(strings[8]))
            {
                columnArray = ac.getProject().traceTable().columns();
                if (HeaderChoiceWidget.flag != 0)
                {
                    columnArray = ac.dataSources().columnsFor(currentSource);
                }
            }
            else
            {
                columnArray = ac.dataSources().columnsFor(currentSource);
            }
            // The column list is filled before the stored column is preferred, so that preference
            // is applied against the list for the current source.
            columnCombo.setStringArray(columnArray);
            columnCombo.setPreferredSelected(parameters.string_get(strings[2], strings[13]));
            // Offset and scale are read back as strings, although saveSettings writes them with
            // double_put.
            offsetField.setText(parameters.string_get(strings[4], ""));
            scaleField.setText(parameters.string_get(strings[1], strings[12]));
            enableCheckBox.setSelected(parameters.bool_get(strings[0], false));
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
        }
    }

    /**
     * Writes only the checkbox value to the tree and does not broadcast. JCheckBox.setSelected
     * fires no ActionEvent, so actionPerformed is not reached and subscribers are not told.
     */
    public void setCheckBoxValue(boolean checked)
    {
        try
        {
            enableCheckBox.setSelected(checked);
            parameters.bool_put(strings[0], enableCheckBox.isSelected());
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
        }
    }

    /**
     * Copies every control into the tree. Offset and scale go through Tools_Widget.extractDouble,
     * which is given a default of 0.0 and limits of -1e20 to 1e20.
     */
    public void saveSettings()
    {
        try
        {
            parameters.string_put(strings[3], sourceCombo.getSelectedString());
            parameters.string_put(strings[2], columnCombo.getSelectedString());
            parameters.double_put(strings[4], Tools_Widget.extractDouble(offsetField, 0.0, -1.0e20, 1.0e20));
            parameters.double_put(strings[1], Tools_Widget.extractDouble(scaleField, 0.0, -1.0e20, 1.0e20));
            parameters.bool_put(strings[0], enableCheckBox.isSelected());
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
        }
    }

    /**
     * Saving comes before the broadcast, so subscribers that read the tree on notification see the
     * new values.
     */
    protected void saveAndBroadcast()
    {
        try
        {
            saveSettings();
            listener.broadcast(this, null);
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
        }
    }

    /**
     * Reached for Enter in the offset or scale field and for clicks on the enable checkbox; each
     * one saves the whole set of controls, not just the one that changed.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            saveAndBroadcast();
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
        }
    }

    /**
     * Called by both combo wrappers. While HeaderChoiceWidget.flag is nonzero it returns without
     * saving. A source change refills the column list before saving, so the saved column comes
     * from the new list; a column change goes straight to the save.
     */
    public void handleGenericObjectListener(Object sender, Object args)
    {
        int flag = HeaderChoiceWidget.flag;
        try
        {
            AppContext ac = AppContext.getInstance();

            if (flag != 0)
            {
                return;
            }

            if (sender == sourceCombo)
            {
                String currentSource = sourceCombo.getSelectedString();
                ArrayList<String> columnArray;
                if (currentSource.equalsIgnoreCase(strings[8]))
                {
                    columnArray = ac.getProject().traceTable().columns();
                    if (flag != 0)
                    {
                        columnArray = ac.dataSources().columnsFor(currentSource);
                    }
                }
                else
                {
                    columnArray = ac.dataSources().columnsFor(currentSource);
                }
                columnCombo.setStringArray(columnArray);
            }

            saveAndBroadcast();
        }
        catch (Exception ex)
        {
            ExceptionMonitor.add(ex);
        }
    }
}
