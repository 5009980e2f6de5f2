package com.SoldeBex.Shared;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GenericObjectListener {

     /** Told of each broadcast of the GenericObjectListener it was added to. */
     public interface Listener {
          void handleGenericObjectListener(Object oSource, Object oData);
     }

     public void broadcast(Object oSource, Object oData) {
          try {
               WeakReference<Listener> wr;
               Listener l;

               for (int x = m_listeners.size()-1; x >= 0; x--) {
                    wr = m_listeners.get(x);
                    l = wr.get();
                    if (halted) {
                         return;
                    }
                    if (l != null) {
                         l.handleGenericObjectListener(oSource, oData);
                         if (halted) {
                              return;
                         }
                         continue;
                    }
                    // drop listeners that have been garbage collected
                    m_listeners.remove(x);
                    if (halted) {
                         return;
                    }
               }
          }
          catch (Exception e) {
               ExceptionMonitor.add(e);
          }
     }

   	public void addListener(Listener l) {
        try {
            if (l == null) {
                return;
            }
            for (WeakReference<Listener> wr : m_listeners) {
                Listener listener = wr.get();
                if (halted) {
                    return;
                }
                if (l.equals(listener)) {
                    return;
                }
                if (halted) {
                    break;
                }
            }
            m_listeners.add(new WeakReference<>(l));
        }
        catch (Exception e) {
            ExceptionMonitor.add(e);
        }
     }

     public void removeAllListeners() {
          m_listeners.clear();
     }

     protected ArrayList<WeakReference<Listener>> m_listeners = new ArrayList<>();
     public static boolean halted = false;
}
