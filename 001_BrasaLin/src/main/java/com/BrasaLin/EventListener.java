package com.BrasaLin;

public interface EventListener {
    void accept(TableWriter aw_Observed);
}
