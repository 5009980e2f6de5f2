/*
 * Keeps a list of weakly held listeners and calls each one with a source and a data object on
 * every broadcast. Entries whose listener has been garbage collected are pruned along the way. The
 * static halted flag is shared by every instance: once it is set, broadcasts stop part way and
 * addListener returns without adding. Exceptions are passed to ExceptionMonitor rather than thrown
 * to the caller.
 */
package com.SoldeBex.Shared;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GenericObjectListener {

     /** Told of each broadcast of the GenericObjectListener it was added to. */
     public interface Listener {
          void handleGenericObjectListener(Object source, Object data);
     }

     public void broadcast(Object source, Object data) {
          try {
               WeakReference<Listener> wr;
               Listener listener;

               // Walks from the last entry down to index 0, so removing the current entry only
               // shifts entries already visited. Listeners added last are called first.
               for (int x = m_listeners.size()-1; x >= 0; x--) {
                    wr = m_listeners.get(x);
                    listener = wr.get();
                    if (halted) {
                         return;
                    }
                    if (listener != null) {
                         listener.handleGenericObjectListener(source, data);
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

   	public void addListener(Listener listener) {
        try {
            if (listener == null) {
                return;
            }
            for (WeakReference<Listener> wr : m_listeners) {
                Listener existing = wr.get();
                if (halted) {
                    return;
                }
                // A listener equal to one still held is not added twice. A cleared reference
                // yields null, which never matches the non-null listener.
                if (listener.equals(existing)) {
                    return;
                }
                if (halted) {
                    break;
                }
            }
            m_listeners.add(new WeakReference<>(listener));
        }
        catch (Exception e) {
            ExceptionMonitor.add(e);
        }
     }

     public void removeAllListeners() {
          m_listeners.clear();
     }

     /**
      * Weak references keep no listener alive, so callers must hold a strong reference elsewhere
      * to keep receiving broadcasts.
      */
     protected ArrayList<WeakReference<Listener>> m_listeners = new ArrayList<>();
     public static boolean halted = false;
}
