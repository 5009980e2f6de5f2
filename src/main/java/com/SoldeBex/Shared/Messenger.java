/*
 * Listeners register through addListener on the shared instance, and the static broadcast delivers
 * each message to every listener still alive, in the order they registered. The listener list is
 * the only shared state, and it is guarded by the singleton's monitor.
 */
package com.SoldeBex.Shared;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Broadcasts application-wide messages to the listeners that registered with the singleton.
 * Listeners are held weakly, as in GenericObjectListener, so a closed window is not kept alive.
 */
public class Messenger {

     public enum Message {
          PickColumnAdded, PicksChanged, TraceTableReloaded
     }

     public interface Listener {
          void handleMessenger(Message msg, Object sender, Object data);
     }

     protected static final Messenger s_singleton = new Messenger();

     protected ArrayList<WeakReference<Listener>> m_listeners = new ArrayList<>();

     public static Messenger singleton() {
          return s_singleton;
     }

     /**
      * Duplicates are compared by identity, so registering the same listener twice keeps a single
      * entry.
      */
     public synchronized void addListener(Listener listener) {
          for (WeakReference<Listener> reference : m_listeners) {
               if (reference.get() == listener) {
                    return;
               }
          }
          m_listeners.add(new WeakReference<>(listener));
     }

     public static void broadcast(Message msg, Object sender, Object data) {
          ArrayList<WeakReference<Listener>> listeners;
          synchronized (s_singleton) {
               // Entries whose listener has been collected are pruned here. A copy is taken so
               // listeners are called outside the lock, and a listener added during delivery is
               // not called in this round.
               s_singleton.m_listeners.removeIf(reference -> reference.get() == null);
               listeners = new ArrayList<>(s_singleton.m_listeners);
          }
          for (WeakReference<Listener> reference : listeners) {
               Listener listener = reference.get();
               // A listener can be collected between the copy and this call, so it is checked
               // again.
               if (listener != null) {
                    listener.handleMessenger(msg, sender, data);
               }
          }
     }
}
