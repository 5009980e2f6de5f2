package com.BrasaLin;

public interface Callback
{
    void process(WorkItem file);
}
