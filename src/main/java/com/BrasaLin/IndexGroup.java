package com.BrasaLin;

import java.util.ArrayList;

public class IndexGroup{

    public int startRow;
    public int endRow;
    public int groupId;
    public ArrayList<Integer> members;
    final ConflictSummaryPanel parent;

    public IndexGroup(ConflictSummaryPanel lParent, int lStartRow, int lEndRow, int lGroup, int lRow){
        parent = lParent;
        members = new ArrayList<>();
        startRow = lStartRow;
        endRow = lEndRow;
        groupId = lGroup;
        members.add(lRow);
    }

    public void addMember(int lRow){
        members.add(lRow);
    }


}
