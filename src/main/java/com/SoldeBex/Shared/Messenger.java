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

     public synchronized void addListener(Listener l) {
          for (WeakReference<Listener> wr : m_listeners) {
               if (wr.get() == l) {
                    return;
               }
          }
          m_listeners.add(new WeakReference<>(l));
     }

     public static void broadcast(Message msg, Object sender, Object data) {
          ArrayList<WeakReference<Listener>> listeners;
          synchronized (s_singleton) {
               s_singleton.m_listeners.removeIf(wr -> wr.get() == null);
               listeners = new ArrayList<>(s_singleton.m_listeners);
          }
          for (WeakReference<Listener> wr : listeners) {
               Listener l = wr.get();
               if (l != null) {
                    l.handleMessenger(msg, sender, data);
               }
          }
     }
}
