/*
 * Shows one Segy and one Segy_Dictionary through two tabs, a header tab and a trace tab. Both tabs
 * are built on the same two objects, which this pane creates and owns. A failure while building is
 * sent to ExceptionMonitor, leaving the pane with whatever tabs were already added.
 */
package com.BrasaLin;

import com.SoldeBex.Seismic.Segy.Segy;
import com.SoldeBex.Seismic.Segy.Segy_Dictionary;
import com.SoldeBex.Shared.ExceptionMonitor;

import javax.swing.JTabbedPane;

public class SegyTabbedPane extends JTabbedPane
{
    protected Segy segy = new Segy();
    protected Segy_Dictionary dictionary = new Segy_Dictionary();
    
    protected SegyHeaderTab headerTab;
    protected SegyTraceTab traceTab;
    
    public SegyTabbedPane()
    {
        try
        {
            // Both tabs receive the same segy and dictionary instances, not separate ones.
            headerTab = new SegyHeaderTab(segy, dictionary);
            traceTab = new SegyTraceTab(segy, dictionary);
        
            // Tab order follows the addTab calls: the header tab sits at index 0, the trace tab at
            // index 1.
            addTab(strings[0], headerTab);
            addTab(strings[1], traceTab);
        }
        catch(Exception e)
        {
            ExceptionMonitor.add(e);
        }
    }
    
    // Tab titles are stored XOR-encoded and decoded when the class loads
    private static final String[] strings = decodeAll(new String[] {
        "", ""
    });

    /**
     * Keeps length and order, so strings[0] and strings[1] match the two tab titles in order.
     */
    private static String[] decodeAll(String[] encoded)
    {
        String[] decoded = new String[encoded.length];
        for(int index = 0; index < encoded.length; index++)
            decoded[index] = decode(encoded[index]);
        return decoded;
    }

    /**
     * The key cycles with period five by character position; interning lets equal titles share one
     * instance.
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
                    key = 101;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
