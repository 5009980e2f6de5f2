/*
 * Loads one shot's ensemble through AppContext and fills a table with a row per trace and a column
 * per header entry, each cell the header's value as a double. The name must parse as an int after
 * trimming. A parse or load failure goes to ExceptionMonitor, and the tab still shows, with an
 * empty table.
 */
package com.BrasaLin;

import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleHeaderDictionary;
import com.SoldeBex.Shared.ExceptionMonitor;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** The traces of one shot of the project, a row a trace with its headers. */
public class ShotGatherTab extends JPanel {
    protected Ensemble ensemble = new Ensemble();
    protected JTable table = new JTable();

    public ShotGatherTab(String name) {
        super(new BorderLayout());
        try {
            load(ensemble, Integer.parseInt(name.trim()));
            EnsembleHeaderDictionary dictionary = ensemble.dictionary();
            DefaultTableModel model = new DefaultTableModel(0, dictionary.size());
            String[] columns = new String[dictionary.size()];
            for (int entry = 0; entry < columns.length; entry++) {
                // Names are taken in dictionary order, so column i holds header entry i.
                columns[entry] = dictionary.getEntry(entry).Column;
            }
            model.setColumnIdentifiers(columns);
            for (int i = 0; i < ensemble.traceCount(); i++) {
                Object[] values = new Object[columns.length];
                for (int entry = 0; entry < columns.length; entry++) {
                    // The entry's position in the dictionary is also used as the header slot.
                    values[entry] = ensemble.trace(i).header().getDouble(entry);
                }
                model.addRow(values);
            }
            table.setModel(model);
            // DefaultTableModel reports every column as Object, so removing the Object editor
            // leaves no cell editable.
            table.setDefaultEditor(Object.class, null);
        }
        catch (Exception e) {
            ExceptionMonitor.add(e);
        }
        // This is outside the try, so the tab appears even when loading failed.
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * The ensemble is filled in place; nothing is returned.
     */
    protected void load(Ensemble ensemble, int id) {
        AppContext.getInstance().ensemble_Shot(ensemble, id, true);
    }
}
