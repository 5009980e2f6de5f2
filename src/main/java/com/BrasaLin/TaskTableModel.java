/*
 * Presents the session manager's named entries as a ten-column Swing table, one row per name. The
 * constructor registers the model as a change callback and loads the name list; every later change
 * notification reloads the whole list and fires a full data-changed event. Each cell lookup
 * fetches its row's node by name at call time, so displayed values reflect the node's current
 * state rather than a snapshot. Header text and some cell fragments come from a static string
 * table that the static initializer fills when the class loads. Exceptions are handed to
 * ExceptionMonitor rather than propagated, and failing cell lookups fall back to an empty string.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class TaskTableModel extends AbstractTableModel implements EventCallback
{
     /**
      * Row order: row i shows the entry named names.get(i), and removeTasks maps selected row
      * indices back to names through this list. reload replaces the whole list rather than editing
      * it.
      */
     ArrayList<String> names = new ArrayList<String>();

     public TaskTableModel()
     {
          try
          {
               // Registers under the empty-string key before the first reload, so a change
               // arriving after construction triggers another reload.
               SessionManager.getInstance().addCallback("", this);
               reload();
          }
          catch(Exception ex)
          {
               ExceptionMonitor.add(ex);
          }
     }

     public void reload()
     {
          try
          {
               // A failure here leaves the previous list in place and skips the change event, so
               // the table keeps showing the old rows.
               names = SessionManager.getInstance().listAll();
               fireTableDataChanged();
          }
          catch(Exception ex)
          {
               ExceptionMonitor.add(ex);
          }
     }

     @Override
     public int getRowCount()
     {
          return names.size();
     }

     @Override
     public int getColumnCount()
     {
          return 10;
     }

     @Override
     public String getColumnName(int column)
     {
          // Header order differs from the string table's order; for example, column 9 takes entry
          // 3. Any column outside 0 to 9 gets an empty header.
          if(column == 0)
               return strings[7];
          if(column == 1)
               return strings[10];
          if(column == 2)
               return strings[11];
          if(column == 3)
               return strings[12];
          if(column == 4)
               return strings[8];
          if(column == 5)
               return strings[9];
          if(column == 6)
               return strings[4];
          if(column == 7)
               return strings[5];
          if(column == 8)
               return strings[6];
          if(column == 9)
               return strings[3];
          return "";
     }

     @Override
     public Class<?> getColumnClass(int column)
     {
          // JTable picks a renderer and editor for each column from this class; column 3 carries
          // the integer progress and column 9 carries the node itself.
          if(column == 0)
               return String.class;
          if(column == 1)
               return String.class;
          if(column == 2)
               return String.class;
          if(column == 3)
               return int.class;
          if(column == 4)
               return String.class;
          if(column == 5)
               return String.class;
          if(column == 6)
               return String.class;
          if(column == 7)
               return String.class;
          if(column == 8)
               return String.class;
          if(column == 9)
               return ParameterNode.class;
          return String.class;
     }

     @Override
     public boolean isCellEditable(int row, int column)
     {
          // JTable only starts an editor on editable cells, so column 9 is the only column where
          // an editor can open. setValueAt discards whatever value the editor commits.
          if(column == 9)
               return true;
          return false;
     }

     @Override
     public Object getValueAt(int row, int column)
     {
          try
          {
               String name = names.get(row);
               ParameterNode node;
               // The node is loaded again for every cell request, so one repaint of a row performs
               // ten lookups.
               node = SessionManager.getInstance().loadWorkspace(name);
               if(column == 0)
               {
                    if(node == null)
                         return "";
                    return node.getName();
               }
               if(column == 1)
               {
                    if(node == null)
                         return "";
                    return node.getState().toString();
               }
               if(column == 2)
               {
                    // Unlike the other null cases, this one returns 0 instead of an empty string.
                    if(node == null)
                         return 0;
                    if(node.getState() == EntryFilter.Working)
                         return node.getStatusMessage();
                    if(node.getState() == EntryFilter.FinishedFailure)
                    {
                         Exception ex = node.getException();
                         if(ex != null)
                              return strings[14] + ex.getMessage();
                    }
                    return "";
               }
               if(column == 3)
               {
                    if(node == null)
                         return "";
                    // The cast truncates toward zero; for example, progress 42.9 is shown as 42.
                    return (int)node.getProgress();
               }
               if(column == 4)
               {
                    if(node == null)
                         return "";
                    Date d = node.getCreatedDate();
                    // A date whose time is 0 milliseconds is treated as unset and shown as blank.
                    return (d.getTime() == 0) ? "" : d.toString();
               }
               if(column == 5)
               {
                    if(node == null)
                         return "";
                    Date d = node.getStartDate();
                    return (d.getTime() == 0) ? "" : d.toString();
               }
               if(column == 6)
               {
                    if(node == null)
                         return "";
                    Date d = node.getEndDate();
                    return (d.getTime() == 0) ? "" : d.toString();
               }
               if(column == 7)
               {
                    // Columns 7 and 8 have no null check, so a missing node throws here, and the
                    // catch block records the exception and returns an empty string. Running
                    // entries measure up to the last update time, and finished entries measure up
                    // to the end time.
                    if(node.getState() == EntryFilter.Working)
                         return formatElapsed(node.getStartDate(), node.getUpdatedDate());
                    if(node.getState() == EntryFilter.FinishedFailure || node.getState() == EntryFilter.FinishedHalted || node.getState() == EntryFilter.FinishedSuccess)
                         return formatElapsed(node.getStartDate(), node.getEndDate());
                    return "";
               }
               if(column == 8)
               {
                    // The remaining-time estimate is only shown while the entry is working.
                    if(node.getState() != EntryFilter.Working)
                         return "";
                    return formatRemaining(node.getStartDate(), node.getUpdatedDate(), node.getProgress());
               }
               if(column == 9)
                    return node;
               return "";
          }
          catch(Exception ex)
          {
               ExceptionMonitor.add(ex);
               return "";
          }
     }

     /**
      * Removes the selected rows by collecting their names first. Deleting by name avoids the
      * index shifting that would happen if the rows were removed one by one by position.
      */
     public void removeTasks(int index[])
     {
          try
          {
               ArrayList<String> todelete = new ArrayList<String>();
               if(index == null)
                    return;
               for(int i = 0; i < index.length; i++)
               {
                    // An index outside the current list throws here, before removeEntries runs, so
                    // no entry is removed.
                    todelete.add(names.get(index[i]));
               }

               SessionManager.getInstance().removeEntries(todelete);

               // Reloading afterwards rebuilds the row list and fires a full change event.
               reload();
          }
          catch(Exception ex)
          {
               ExceptionMonitor.add(ex);
          }
     }

     @Override
     public void setValueAt(Object value, int row, int column){}

     @Override
     public void onTaskChanged(String name, ParameterNode oldTask, ParameterNode newTask)
     {
          try
          {
               // The callback arguments are ignored; any change, to any entry, reloads the
               // complete list.
               reload();
          }
          catch(Exception ex)
          {
               ExceptionMonitor.add(ex);
          }
     }

     /**
      * Estimates remaining time by assuming the rate seen so far continues, with progress taken as
      * a percentage out of 100.
      */
     String formatRemaining(Date start, Date curr, double progress)
     {
          try
          {
               String ret = "";
               // Progress of zero or less returns blank, which also keeps the division below from
               // dividing by zero.
               if(start == null || curr == null || progress <= 0)
                    return ret;
               // Elapsed time is truncated to whole seconds before the estimate.
               long diff = (curr.getTime() - start.getTime()) / 1000;
               double remaining = 0;
               double left = 100 - progress;
               // Progress of 100 or more returns table entry 13 instead of a time.
               if(left <= 0)
                    return strings[13];
               // Seconds per percent point, multiplied by the points still left. For example, 120
               // s elapsed at 25% gives 4.8 s per point, times 75 points, which is 360 s, split
               // into 0 hours, 6 minutes and 0 seconds.
               remaining = diff / progress;
               remaining = remaining * left;
               long total = (long)remaining;
               long hours = total / 3600;
               total = total % 3600;
               long minutes = total / 60;
               total = total % 60;
               long seconds = total;
               // The hours, minutes and seconds numbers are joined with table entries 1, 2 and 0
               // placed before and between them. The hours value is not capped, so long runs show
               // more than 24 hours.
               return strings[1] + Long.toString(hours) + strings[2] + Long.toString(minutes) + strings[0] + Long.toString(seconds);
          }
          catch(Exception ex)
          {
               ExceptionMonitor.add(ex);
          }
          return "";
     }
     
     String formatElapsed(Date start, Date curr)
     {
          try
          {
               String ret = "";
               if(start == null || curr == null)
                    return ret;
               // Splits the whole seconds between the two dates into hours, minutes and seconds.
               // For example, 3725 s gives 1 hour, 2 minutes and 5 seconds. An end before the
               // start gives negative parts.
               long diff = (curr.getTime() - start.getTime()) / 1000;
               long hours = diff / 3600;
               diff = diff % 3600;
               long minutes = diff / 60;
               diff = diff % 60;
               long seconds = diff;
               return strings[1] + Long.toString(hours) + strings[2] + Long.toString(minutes) + strings[0] + Long.toString(seconds);
          }
          catch(Exception ex)
          {
               ExceptionMonitor.add(ex);
          }
          return "";
     }

    /**
     * Read by getColumnName, getValueAt and both formatters. It is assigned only once the static
     * initializer has stored all 15 entries.
     */
    private static String strings[];

    // XOR-decodes the string table, one entry per pass
    static
    {
        String obstrings[] = new String[15];
        int index = 0;
        String decryptsofar = "";
        // State counter: it starts at -1, so the first pass takes the default branch and stores
        // index 0. Each later case stores the current string at index and sets up the next slot,
        // up to case 13, which stores index 14.
        int when = -1;
        decrypt:
        do
        {
            int length = decryptsofar.toCharArray().length;
            char decryptchars[] = decryptsofar.toCharArray();
            for(int i2 = 0; i2 < length; i2++)
            {
                char c = decryptchars[i2];
                byte key = 0;
                // Each character is XORed with a repeating five-byte key chosen by its position
                // modulo 5, so position 7 uses the key for position 2.
                switch(i2 % 5)
                {
                case 0:
                    key = 53;
                    break;

                case 1:
                    key = 109;
                    break;

                case 2:
                    key = 105;
                    break;

                case 3:
                    key = 104;
                    break;

                case 4:
                    key = 43;
                    break;
                }
                decryptchars[i2] = (char)(c ^ key);
            }

            decryptsofar = new String(decryptchars);
            // Interning makes each table entry share the canonical String instance for its
            // content.
            decryptsofar = decryptsofar.intern();

            switch(when)
            {
                case 0:
                    obstrings[index] = decryptsofar;
                    index = 2;
                    decryptsofar = "";
                    when = 1;
                    break;

                case 1:
                    obstrings[index] = decryptsofar;
                    index = 3;
                    decryptsofar = "";
                    when = 2;
                    break;

                case 2:
                    obstrings[index] = decryptsofar;
                    index = 4;
                    decryptsofar = "";
                    when = 3;
                    break;

                case 3:
                    obstrings[index] = decryptsofar;
                    index = 5;
                    decryptsofar = "";
                    when = 4;
                    break;

                case 4:
                    obstrings[index] = decryptsofar;
                    index = 6;
                    decryptsofar = "";
                    when = 5;
                    break;

                case 5:
                    obstrings[index] = decryptsofar;
                    index = 7;
                    decryptsofar = "";
                    when = 6;
                    break;

                case 6:
                    obstrings[index] = decryptsofar;
                    index = 8;
                    decryptsofar = "";
                    when = 7;
                    break;

                case 7:
                    obstrings[index] = decryptsofar;
                    index = 9;
                    decryptsofar = "";
                    when = 8;
                    break;

                case 8:
                    obstrings[index] = decryptsofar;
                    index = 10;
                    decryptsofar = "";
                    when = 9;
                    break;

                case 9:
                    obstrings[index] = decryptsofar;
                    index = 11;
                    decryptsofar = "";
                    when = 10;
                    break;

                case 10:
                    obstrings[index] = decryptsofar;
                    index = 12;
                    decryptsofar = "";
                    when = 11;
                    break;

                case 11:
                    obstrings[index] = decryptsofar;
                    index = 13;
                    decryptsofar = "";
                    when = 12;
                    break;

                case 12:
                    obstrings[index] = decryptsofar;
                    index = 14;
                    decryptsofar = "";
                    when = 13;
                    break;

                case 13:
                    obstrings[index] = decryptsofar;
                    // The finished array is published only after all 15 slots are set, and the
                    // labeled break then ends the otherwise endless loop.
                    strings = obstrings;
                    break decrypt;

                default:
                    obstrings[index] = decryptsofar;
                    index = 1;
                    decryptsofar = "";
                    when = 0;
                    break;
            }
        } while(true);
    }
}
