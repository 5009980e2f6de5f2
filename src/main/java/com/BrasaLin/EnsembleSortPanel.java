/*
 * Builds a vertical panel where the user picks how gathers are ordered: either by a first and
 * second header key, or by a single dictionary entry, with two grouped radio buttons choosing the
 * mode. The constructor lays out three HeaderChoiceWidgets, registers the panel as listener on the
 * radios and on each widget, binds every control to a ParameterBinder so they can be loaded or
 * reset, and fills the widgets from the project's header dictionary. Any radio click or key change
 * is relayed as one broadcast on the panel's own listener with null arguments, so observers read
 * the new state back through the getters. Most methods catch exceptions and hand them to
 * ExceptionMonitor instead of throwing.
 */
package com.BrasaLin;

import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleGroupManager;
import com.SoldeBex.Ensemble.EnsembleHeaderDictionary;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;
import com.SoldeBex.Tools.Tools_FontChanger;
import com.SoldeBex.Windows.Refraction.Picking.PickPlaneEnum;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class EnsembleSortPanel extends LinearLayoutWidget implements ActionListener, GenericObjectListener.Listener
{
    /**
     * Holds the bindings made at the end of the constructor; loadParameters and resetParameters
     * act only on controls registered here.
     */
    protected ParameterBinder parameters = new ParameterBinder();

    /**
     * Starts at Shot; setPickPlane replaces it and forwards the new plane to all three widgets.
     */
    protected PickPlaneEnum pickPlane = PickPlaneEnum.Shot;
    protected EnsembleGroupManager groupManager = new EnsembleGroupManager();

    /**
     * Observers of this panel; every broadcast passes this panel as sender and null as arguments.
     */
    protected GenericObjectListener listener = new GenericObjectListener();

    protected JRadioButton headerRadio;
    protected JRadioButton dictionaryRadio;
    protected ButtonGroup radioGroup = new ButtonGroup();

    protected HeaderChoiceWidget firstKeyPanel;
    protected HeaderChoiceWidget secondKeyPanel;
    protected HeaderChoiceWidget dictionaryKeyPanel;

    // the panel opened last: the gather viewers sort by its keys
    static EnsembleSortPanel current;

    public EnsembleGroupManager getGroupManager()
    {
        return groupManager;
    }
    public GenericObjectListener getListener()
    {
        return listener;
    }

    public EnsembleSortPanel()
    {
        super(LinearLayoutWidget.Direction.Vertical, 4, null);

        try
        {
            // The two radios sit in one ButtonGroup, so turning one on turns the other off; header
            // mode is on at start.
            headerRadio = new JRadioButton(strings[14]);
            dictionaryRadio = new JRadioButton(strings[5]);

            headerRadio.addActionListener(this);
            dictionaryRadio.addActionListener(this);
            radioGroup.add(headerRadio);
            radioGroup.add(dictionaryRadio);
            headerRadio.setSelected(true);

            dictionaryKeyPanel = new HeaderChoiceWidget(3, strings[9]);
            firstKeyPanel = new HeaderChoiceWidget(3, strings[13]);
            
            // Each pick plane gets its own default for the first key; Shot and Receiver differ in
            // the first argument and share the second.
            firstKeyPanel.setDefault(PickPlaneEnum.Shot, strings[15], strings[2]);
            firstKeyPanel.setDefault(PickPlaneEnum.Receiver, strings[4], strings[2]);
            
            secondKeyPanel = new HeaderChoiceWidget(3, strings[8]);
            
            secondKeyPanel.setDefault(PickPlaneEnum.Shot, strings[15], strings[3]);
            secondKeyPanel.setDefault(PickPlaneEnum.Receiver, strings[4], strings[3]);

            // With the panel listening on all three widgets, any change of a key choice reaches
            // handleGenericObjectListener and is re-broadcast.
            firstKeyPanel.getListener().addListener(this);
            secondKeyPanel.getListener().addListener(this);
            dictionaryKeyPanel.getListener().addListener(this);

            addComponent(headerRadio, 0);
            addComponent(firstKeyPanel, 0);
            addComponent(secondKeyPanel, 0);

            // The gaps split the header group from the dictionary group, and the stretch keeps the
            // controls packed at the top.
            createGapLabel(15);

            addComponent(dictionaryRadio, 0);
            addComponent(dictionaryKeyPanel, 0);

            createGapLabel(15);
            addStretch(12);

            Tools_FontChanger.changeSizeOfFont(this, -2, null, true);

            // The mode choice is stored under one name: an integer with default 0, and both radio
            // buttons bound under that same name.
            parameters.addInt(strings[7], 0);
            parameters.addRadioButton(strings[7], headerRadio);
            parameters.addRadioButton(strings[7], dictionaryRadio);
            // The defaults given for the first and second key selectors repeat the Shot-plane
            // defaults set on those widgets above.
            parameters.addHeaderSelector(strings[10], dictionaryKeyPanel, strings[16], strings[11]);
            parameters.addHeaderSelector(strings[12], firstKeyPanel, strings[15], strings[2]);
            parameters.addHeaderSelector(strings[6], secondKeyPanel, strings[15], strings[3]);

            // A fresh dictionary is filled from the project's headers and pushed to all three
            // widgets before current is set, so if any step throws, current keeps pointing at the
            // previous panel.
            EnsembleHeaderDictionary dictionary = new EnsembleHeaderDictionary();
            AppContext.getProject().addHeaders(dictionary);
            applyHeaderDictionary(dictionary);
            current = this;
        }
        catch(Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    /**
     * Selects the entry and switches to dictionary mode; setSelected on a radio fires no
     * ActionEvent, so any broadcast from here can come only from the widget's own listener.
     */
    public void setDictionaryEntry(String name, String header)
    {
        try
        {
            dictionaryKeyPanel.setSelection(name, header);
            dictionaryRadio.setSelected(true);
        }
        catch(Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    /**
     * These getters read the widgets live each time, so they reflect the latest user choice.
     */
    public String getDictionaryName()
    {
        return dictionaryKeyPanel.getDictionaryName();
    }
    public String getDictionaryHeader()
    {
        return dictionaryKeyPanel.getHeaderName();
    }
    public boolean isHeaderModeSelected()
    {
        return headerRadio.isSelected();
    }

    /**
     * Returns silently on null. The mode radio is not consulted: the order comes from the header
     * widgets alone. If the first key's header name matches any of three names, ignoring case,
     * doubleKey is false and sortInt gets both keys; for any other name sortDouble gets the first
     * key only and the second key plays no part.
     */
    public void sortEnsemble(Ensemble ensemble)
    {
        try
        {
            if(ensemble == null)
                return;

            String firstKey = firstKeyPanel.getHeaderName();
            boolean doubleKey = !firstKey.equalsIgnoreCase(strings[2]) && !firstKey.equalsIgnoreCase(strings[3]) && !firstKey.equalsIgnoreCase(strings[1]);

            if(!doubleKey)
                ensemble.sortInt(0, firstKeyPanel.getDictionaryName(), firstKeyPanel.getHeaderName(), secondKeyPanel.getDictionaryName(), secondKeyPanel.getHeaderName());
            else
                ensemble.sortDouble(0, firstKeyPanel.getDictionaryName(), firstKeyPanel.getHeaderName());
        }
        catch(Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    /**
     * The same dictionary object is handed to all three widgets, so their choices come from one
     * header list.
     */
    public void applyHeaderDictionary(EnsembleHeaderDictionary dictionary)
    {
        try
        {
            firstKeyPanel.setDictionary(dictionary);
            secondKeyPanel.setDictionary(dictionary);
            dictionaryKeyPanel.setDictionary(dictionary);
        }
        catch(Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    /**
     * The argument shadows the field, hence this.parameters; only the named subtree is loaded into
     * the bindings.
     */
    public void loadParameters(ParameterTree parameters)
    {
        try
        {
            ParameterTree tree = parameters.ParameterTree_get(strings[0]);
            this.parameters.load(tree);
        }
        catch(Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }
    public void resetParameters()
    {
        try
        {
            parameters.reset();
        }
        catch(Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    /**
     * The per-plane defaults set in the constructor are keyed by this plane.
     */
    public void setPickPlane(PickPlaneEnum pickPlane)
    {
        try
        {
            this.pickPlane = pickPlane;
            firstKeyPanel.setPickPlane(pickPlane);
            secondKeyPanel.setPickPlane(pickPlane);
            dictionaryKeyPanel.setPickPlane(pickPlane);
        }
        catch(Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }

    /**
     * Fired by either radio button, so switching mode alone is enough to notify observers.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            listener.broadcast(this, null);
        }
        catch(Exception ex)
        {
            ExceptionMonitor.add(ex);
        }
    }

    public void handleGenericObjectListener(Object sender, Object args)
    {
        try
        {
            listener.broadcast(this, null);
        }
        catch(Exception ex)
        {
            ExceptionMonitor.add(ex);
        }
    }

    // UI strings are stored XOR-encoded and decoded when the class loads
    private static final String[] strings = decodeAll(new String[] {
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
    });

    /**
     * Keeps length and order, so each index into strings matches its position in the encoded
     * array.
     */
    private static String[] decodeAll(String[] encoded)
    {
        String[] decoded = new String[encoded.length];
        for(int index = 0; index < encoded.length; index++)
            decoded[index] = decode(encoded[index]);
        return decoded;
    }

    /**
     * The key cycles with period five by character position, so positions 0, 5 and 10 share one
     * key; applying the same operation again restores the input. Interning lets equal results
     * share one instance. This runs at class load, before any constructor reads strings.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for(int index = 0; index < chars.length; index++)
        {
            int key;
            switch(index % 5)
            {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
