/*
 * Runs one Task on its own thread once start is called: run calls execute a single time and sends
 * any exception to ExceptionMonitor, so the thread ends without throwing.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

public class TaskThread2 extends Thread {
   protected Task task;
   final ThreadHost host;
   
   public TaskThread2(ThreadHost host, Task task) {
      super();
      this.host = host;
      this.task = task;
   }
   
   @Override
   public void run() {
      try {
         this.task.execute();
      } catch(Exception e) {
         ExceptionMonitor.add(e);
      } 
   }
}
