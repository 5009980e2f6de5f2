/*
 * Keeps an ordered list of MonitoredTask objects and a separate list of weakly held EventListener
 * objects. Each method that touches either list catches any exception and passes it to
 * ExceptionMonitor instead of throwing. notifyListeners hands the registry itself to every
 * listener that is still reachable. hasFlaggedItem reports whether any stored task has its failed
 * field set.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class ItemRegistry {
	protected ArrayList<MonitoredTask> items = new ArrayList();
	/**
	 * Weak references let a listener be garbage collected while still registered here.
	 */
	protected ArrayList<WeakReference<EventListener>> listeners = new ArrayList();

	public void clearItems() {
		try {
			this.items.clear();
		} catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	public void addItem(MonitoredTask item) {
		try {
			if (item != null) {
				this.items.add(item);
			}
		} catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	public int itemCount() {
		return this.items.size();
	}

	/**
	 * An out-of-range index is caught and logged, and the method returns null, so callers must
	 * check for null.
	 */
	public MonitoredTask getItem(int index) {
		try {
			return this.items.get(index);
		} catch (Exception e) {
			ExceptionMonitor.add(e);
		}
		return null;
	}

	public void addListener(EventListener listener) {
		try {
			if (listener != null) {
				this.listeners.add(new WeakReference<EventListener>(listener));
			}
		} catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	public void clearListeners() {
		try {
			this.listeners.clear();
		} catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	/**
	 * One try wraps the whole loop, so an exception thrown by one listener stops delivery to every
	 * listener after it in that call.
	 */
	public void notifyListeners() {
		try {
			Iterator<WeakReference<EventListener>> iterator = this.listeners.iterator();

			while (iterator.hasNext()) {
				EventListener l = iterator.next().get();
				// listeners that were garbage collected are skipped
				if (l == null) {
					continue;
				}
				l.accept(this);
			}
		} catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	public boolean hasFlaggedItem() {
		try {
			Iterator<MonitoredTask> iterator = this.items.iterator();

			while (iterator.hasNext()) {
				MonitoredTask item = iterator.next();
				if (item.failed) {
					return true;
				}
			}
		} catch (Exception e) {
			ExceptionMonitor.add(e);
		}
		// Reached both for an empty list and after a logged exception.
		return false;
	}
}
