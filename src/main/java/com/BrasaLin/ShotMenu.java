/*
 * Builds a shot menu on the menu bar and routes clicks on its items either to panels opened
 * through the shared component manager or to an export that writes shot ensembles to a file. Texts
 * for the menu, items, panel titles and export come from a string table decoded once in the static
 * block. The static PanelContainer.state is read at the start of each handler and changes both the
 * click routing and how many shots the export writes. Failures are passed to ExceptionMonitor
 * instead of being thrown.
 */
package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.SharedApplicationData;
import com.SoldeBex.Tools.Tools_Chooser;
import com.SoldeBex.Windows.Shared.IComponentManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class ShotMenu implements ActionListener {
    /**
     * This initializer can index strings because the static block ran when the class was
     * initialised, before any instance exists.
     */
    protected JMenu shotMenu=new JMenu(strings[7]);
    protected JMenuItem listItem;
    protected JMenuItem mapItem;
    protected JMenuItem extraItem;
    protected JMenuItem reportItem;
    protected JMenuItem layoutItem;
    protected JMenuItem qualityItem;
    protected JMenuItem analysisItem;
    protected JMenuItem exportItem;
    protected JMenuItem refreshItem;

    private static final String[] strings;

    static {
        final String[] encoded = new String[14];
        int index = 0;

        encoded[index++] = "";
        encoded[index++] = "";
        encoded[index++] = "";
        encoded[index++] = "";
        encoded[index++] = "";
        encoded[index++] = "";
        encoded[index++] = "";
        encoded[index++] = "";
        encoded[index++] = "";
        encoded[index++] = "";
        encoded[index++] = "";
        encoded[index++] = "";
        encoded[index++] = "";
        encoded[index++] = "";

        // XOR-decode the string table
        for (int n=0;n<encoded.length;n++) {
            // Keys repeat every five characters by position, so the same character at different
            // positions decodes differently.
            char[] chars=encoded[n].toCharArray();
            for (int k=0;k<chars.length;k++) {
                int key;
                switch (k%5) {
                  case 0:
                    key=20;
                    break;
                  case 1:
                    key=81;
                    break;
                  case 2:
                    key=18;
                    break;
                  case 3:
                    key=49;
                    break;
                  default:
                    key=10;
                    break;
                }
                chars[k]=(char)(chars[k]^key);
            }
            encoded[n]=new String(chars).intern();
        }

        strings = encoded;
    }
    public ShotMenu(JMenuBar menuBar) {
        try {
            menuBar.add(shotMenu);
            // Only the list, map and analysis items are created here; a separator splits the first
            // two from the third.
            listItem=addMenuItem(shotMenu,strings[5]);
            mapItem=addMenuItem(shotMenu,strings[4]);
            shotMenu.addSeparator();
            analysisItem=addMenuItem(shotMenu,strings[6]);
        }
        catch (Exception e) {
            ExceptionMonitor.add(e);
        }
    }

    /**
     * Returns null if creating or adding the item throws, and the caller then stores that null in
     * its field.
     */
    protected JMenuItem addMenuItem (JMenu menu,String text) {
        try {
          JMenuItem result=new JMenuItem(text);
          menu.add(result);
          result.addActionListener(this);
          return result;
        }
        catch (Exception e) {
            ExceptionMonitor.add(e);
            return null;
        }
    }

    /**
     * The exception is thrown and caught in the same block, so it is recorded in ExceptionMonitor
     * and never reaches the caller despite the throws clause.
     */
    protected void raiseTestError() throws Exception {
        try {
            throw new Exception(strings[3]);
        }
        catch (Exception e) {
            ExceptionMonitor.add(e);
        }
    }

    protected void exportShots() {
        boolean flag = PanelContainer.state;
        try {
            String path=Tools_Chooser.getFileName();
            Table_Abstract shots=AppContext.getInstance().shotTable();
            // The first row's shot number, found by column name, is loaded once only to learn the
            // sample count per trace from trace 0 for the writer.
            int index=shots.column_indexOfColumn(strings[1]);
            int shot=shots.getInt(0,index);
            Ensemble ensemble=new Ensemble();
            AppContext.getInstance().ensemble_Shot(ensemble,shot,true);
            int sampleCount=ensemble.trace(0).data().length();
            // At most 100 shots are written: with 250 rows count is 100, with 30 rows it is 30.
            int count=Math.min(100,shots.row_count());
            EnsembleWriter segy=new EnsembleWriter(path,sampleCount);
            segy.writeHeader(strings[0],strings[1],count);
            for (int i=0;i<count;i++) {
                shot=shots.getInt(i,index);
                AppContext.getInstance().ensemble_Shot(ensemble,shot,true);
                // Each shot refills the same Ensemble object before it is written, so the writer
                // sees only the current shot.
                segy.writeEnsemble(ensemble,shot,-9999,-9999);
                System.out.println(String.format(strings[2],i,shots.row_count()));
                // While PanelContainer.state is set, the loop stops after the first shot, so the
                // file holds one ensemble though the header was written with count.
                if (flag)
                  break;
            }

            segy.close();
        }
        catch (Exception e) {
            ExceptionMonitor.add(e);
        }
    }

    protected void onSelectionChanged() {
    }

    public void actionPerformed (ActionEvent e) {
        // The flag is read once per event, so a change during the handler does not alter the
        // routing.
        boolean flag = PanelContainer.state;
        try {
            IComponentManager manager=SharedApplicationData.singleton().getComponentManager();

            // Alternate dispatch while the state flag is set
            if (flag) {
                // In this mode refresh runs the export and quality opens the report panel; every
                // other item does nothing.
                if (refreshItem==e.getSource())
                  exportShots();
                else if (qualityItem==e.getSource())
                  manager.showComponent(ShotReportPanel.class.getName(),strings[9],strings[9],true);
                return;
            }

            // Outside that mode each item is compared in turn, and the first match handles the
            // event and returns.
            if (refreshItem==e.getSource()) {
                onSelectionChanged();
                return;
            }

            if (exportItem==e.getSource()) {
                exportShots();
                return;
            }

            if (qualityItem==e.getSource()) {
                manager.showComponent(ShotQualityPanel.class.getName(),strings[8],strings[8],true);
                return;
            }

            if (layoutItem==e.getSource()) {
                manager.showComponent(ShotLayoutPanel.class.getName(),strings[13],strings[13],true);
                return;
            }

            if (analysisItem==e.getSource()) {
                manager.showComponent(ShotAnalysisPanel.class.getName(),strings[10],strings[10],true);
                return;
            }

            if (mapItem==e.getSource()) {
                manager.showComponent(MapPanel.class.getName(),strings[11],strings[11],true);
                return;
            }

            if (listItem==e.getSource()) {
                manager.showComponent(ShotListPanel.class.getName(),strings[12],strings[12],true);
                return;
            }

            if (reportItem!=e.getSource())
              return;
            // Each panel is opened by its class name, with one table string passed for both text
            // arguments.
            manager.showComponent(ShotReportPanel.class.getName(),strings[9],strings[9],true);
        }
        catch (Exception ex) {
            ExceptionMonitor.add(ex);
        }
    }
}
