package com.BrasaLin;

import java.util.ArrayList;

/** The right-table rows of a merge that share one ID, and the key row they match in the left table. */
public class RowGroup {
    public int id;
    public int keyRow = -1;
    public ArrayList<Integer> rows = new ArrayList<>();

    public RowGroup(int id) {
        this.id = id;
    }
}
