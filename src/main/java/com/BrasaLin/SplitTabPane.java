/*
 * Builds a horizontal split pane with a TreePanel on the left and a tabbed area on the right, and
 * registers itself with the shared Messenger. When handleGenericObjectListener runs, it reads the
 * side panel's current name and kind and builds a tab title from them. It then selects an existing
 * tab whose title matches, ignoring case, or opens a new gather tab with a closable header. Title
 * and help text for CorrectionInfo come from a table filled when the class loads. Exceptions
 * raised while building the pane or handling tabs go to ExceptionMonitor and are not thrown.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;
import com.SoldeBex.Shared.Messenger;
import com.SoldeBex.Shared.Pecos;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class SplitTabPane extends javax.swing.JSplitPane implements ActionListener,  
                                                                    GenericObjectListener.Listener, 
                                                                    Messenger.Listener, 
                                                                    ItemListener, 
                                                                    CorrectionInfo
{
    
    /**
     * Each tab title is the formatted name and kind string, which handleGenericObjectListener uses
     * as the key to find an existing tab.
     */
    protected JTabbedPane tabs = new JTabbedPane();
    /**
     * Set by createSidePanel; handleGenericObjectListener reads its name and kind, so it has to be
     * non-null before that handler runs.
     */
    protected TreePanel   sidePanel;
    private static final String[] STRINGS;
    
    /**
     * Runs once at class load, passing each stored entry through decode; index 0 is the tab title
     * format, 1 the title and 2 the help and description text.
     */
    static
    {
        String[] encoded = { "", "", "" };
        STRINGS = new String[encoded.length];
        for(int n = 0; n < encoded.length; n++)
        {
            STRINGS[n] = decode(encoded[n]);
        }
    }
    
    /**
     * Decode a stored string by XOR with a repeating five-value key.
     * @param text The stored text.
     * @return The decoded, interned text.
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            // Each character is XORed with a key picked by its position modulo 5, so position 7
            // uses 7 % 5 = 2 and key 66; running the routine twice on its own output gives back
            // the input.
            switch(i % 5)
            {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // Interning makes equal decoded results share one String instance.
        return new String(chars).intern();
    }
    
    @Override
    public String getTitle()     { return STRINGS[1]; }
    @Override
    public String getHelpText()  { return STRINGS[2]; }
    /**
     * Returns the same entry as getHelpText.
     */
    @Override
    public String getDescription()   { return STRINGS[2]; }
    @Override
    public boolean isCollapsible() { return true; }
    
    public SplitTabPane()
    {
        super(JSplitPane.HORIZONTAL_SPLIT);             
        
        try
        {      
            // The preferred size gives the right side of the split its starting width and height.
            tabs.setPreferredSize(new Dimension(600, 450));
            setRightComponent(tabs);
            // If createSidePanel fails it returns null, so the left component becomes null and
            // sidePanel may stay null.
            setLeftComponent(this.createSidePanel());
            
            setOneTouchExpandable(true);      
            
            // Registration comes last, so it is skipped if any earlier step throws.
            Messenger.singleton().addListener(this);
        }
        catch(Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }
    
    /**
     * Create the side panel.
     * @return The component that contains the side panel.
     */
    protected JComponent createSidePanel()
    {
        try
        {
            LinearLayoutWidget widget = LinearLayoutWidget.vert(0, null);

            // Kept in a field as well as added to the layout so the listener handler can read its
            // current selection.
            sidePanel = new TreePanel(this);            
            widget.addComponent(sidePanel, 10);

            return widget;
        }
        catch(Exception e)
        {
            ExceptionMonitor.add(e);
            return null;
        }  
    }
    
    /**
     * @param e The event.
     */
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        
    }
    
    /**
     * Process action performed.
     * @param ae The event.
     */
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        
    }
    
    /**
     * @param type The message type.
     * @param sender The sender of the messsage.
     * @param data Message data.
     */
    @Override
    public void handleMessenger(Messenger.Message type, Object sender, Object data)
    {
        
    }
    
    /**
     * Select the tab for the side panel's current selection, or open a
     * new shot or receiver gather tab if none exists yet.
     * @param sender Unused.
     * @param data Unused.
     */
    @Override
    public void handleGenericObjectListener(Object sender, Object data)
    {
        try
        {
            String name = sidePanel.name;
            String kind = sidePanel.kind;
            // The format takes name, then kind; the result is both the title searched for and the
            // title given to any new tab.
            String child = String.format(STRINGS[0],name,kind);
            int index = 0;
            // A linear, case-insensitive search over the titles; the first match is selected and
            // the method returns without creating a tab.
            while(index < tabs.getTabCount())
            {
                String value = tabs.getTitleAt(index);
                if (value.equalsIgnoreCase(child))
                {
                    tabs.setSelectedIndex(index);
                    return;
                }
                index++;
            }
            // A kind that matches neither constant adds no tab.
            if (kind.equalsIgnoreCase(Pecos.Pattern))
            { 
                tabs.addTab(child,new ShotGatherTab(name));
                // addTab appends, so the new tab sits at getTabCount()-1, and its header is
                // replaced there by a TabCloseHeader tied to this tabbed pane.
                tabs.setTabComponentAt(tabs.getTabCount()-1,new TabCloseHeader(tabs));
            }
            if (kind.equalsIgnoreCase(Pecos.SPS))
            {
                tabs.addTab(child,new ReceiverGatherTab(name));
                tabs.setTabComponentAt(tabs.getTabCount()-1,new TabCloseHeader(tabs));
            }
        }
        catch(Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }        
}
