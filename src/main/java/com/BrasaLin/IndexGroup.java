/*
 * Records a start and end row and a group id, along with a list of member rows. The row given at
 * construction is the first member, and addMember appends further rows without checking for
 * duplicates.
 */
package com.BrasaLin;

import java.util.ArrayList;

public class IndexGroup{

    public int startRow;
    public int endRow;
    public int groupId;
    public ArrayList<Integer> members;
    final ConflictSummaryPanel parent;

    public IndexGroup(ConflictSummaryPanel parent, int startRow, int endRow, int groupId, int row){
        this.parent = parent;
        members = new ArrayList<>();
        this.startRow = startRow;
        this.endRow = endRow;
        this.groupId = groupId;
        members.add(row);
    }

    public void addMember(int row){
        members.add(row);
    }


}
