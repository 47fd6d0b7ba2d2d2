/*
 * Keeps track of which properties of which handles each subscriber object wants, and holds each
 * subscriber only through a weak reference. Subscribers whose objects have been garbage-collected
 * are pruned by `collect`. The add and replace methods build up or reset a subscriber's per-handle
 * property sets. `remove` shrinks those sets and drops the subscriber once nothing is left.
 * `collect` merges every live subscriber's sets into one handle-to-properties map. Every public
 * method is synchronized on the manager, so the wrapper map is only touched under that lock.
 */
package com.emc.ecs.model.matrix;

import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.net.gen.Property;
import com.google.common.base.Strings;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubscriberManager {

	private static final Logger log = LoggerFactory
			.getLogger(SubscriberManager.class);

	public SubscriberManager() {
	}

	/**
	 * Each wrapper maps to itself. A fresh wrapper around the same object is equal to the stored
	 * one, because `equals` compares referent identity and the hash was captured at construction.
	 * So `get` with a fresh wrapper returns the stored instance that holds the subscriptions.
	 */
	private final Map<SubscriberWrapper, SubscriberWrapper> subscribers = new HashMap<SubscriberWrapper, SubscriberWrapper>();

	public synchronized void clear() {
		subscribers.clear();
	}

	public synchronized void remove(Object iSubscriber,
			Subscription iSubscription) {
		SubscriberWrapper myWrapper = new SubscriberWrapper(iSubscriber);
		// A null subscription drops the subscriber together with all of its handles.
		if (iSubscription == null) {
			subscribers.remove(myWrapper);
		} else {
			SubscriberWrapper hisWrapper = subscribers.get(myWrapper);
			if (hisWrapper == null)
				return;
			// `removeSubscription` returns true once the wrapper has no handles left, so the
			// subscriber itself is then unregistered.
			if (hisWrapper.removeSubscription(iSubscription)) {
				SubscriberWrapper removed = subscribers.remove(myWrapper);
				log.trace("removing " + removed);
			}
		}
	}

	/**
	 * Merges all live subscriptions into fresh sets. For example, if A wants H→{p1} and B wants
	 * H→{p1,p2}, the result is H→{p1,p2}. The caller can modify the result without affecting
	 * stored sets.
	 */
	public synchronized Map<Handle, Set<Property>> collect() {
		Map<Handle, Set<Property>> shoppingList = new HashMap<Handle, Set<Property>>();
		List<SubscriberWrapper> stale = new LinkedList<SubscriberWrapper>();
		for (SubscriberWrapper wrapper : subscribers.keySet()) {
			if (wrapper.isStale()) {
				stale.add(wrapper);
				continue;
			}
			wrapper.addSubscriptionsToShoppingList(shoppingList);
		}
		// Stale wrappers are removed after the loop, because removing keys while iterating
		// `keySet` would throw ConcurrentModificationException.
		for (SubscriberWrapper sub : stale) {
			subscribers.remove(sub);
		}
		return shoppingList;
	}

	/**
	 * Returns the registered wrapper for the subscriber, creating and registering one on first
	 * use.
	 */
	private synchronized SubscriberWrapper add(Object iSubscriber) {
		SubscriberWrapper myWrapper = new SubscriberWrapper(iSubscriber);
		SubscriberWrapper hisWrapper = subscribers.get(myWrapper);
		if (hisWrapper != null) {
			myWrapper = hisWrapper;
		} else {
			subscribers.put(myWrapper, myWrapper);
		}
		return myWrapper;
	}

	public synchronized boolean add(Object iSubscriber,
			Subscription iSubscription) {

		SubscriberWrapper myWrapper = add(iSubscriber);
		// Returns true if the handle is new or its property set grew. Returns false for an empty
		// property set, which is logged and ignored, or when every property was already present.
		return myWrapper.addSubscription(iSubscription);
	}

	public synchronized boolean add(Object iSubscriber,
			List<Subscription> iSubscriptions) {
		boolean hasChanged = false;
		SubscriberWrapper myWrapper = add(iSubscriber);
		for (Subscription sub : iSubscriptions) {
			if (myWrapper.addSubscription(sub)) {
				hasChanged = true;
			}
		}
		return hasChanged;
	}

	/**
	 * Clears all existing handles first. Empty property sets are skipped, so the subscriber can
	 * stay registered with no handles. The result is always true.
	 */
	public synchronized boolean replace(Object iSubscriber,
			List<Subscription> iSubscriptions) {
		SubscriberWrapper myWrapper = add(iSubscriber);
		myWrapper.subscriptions.clear();
		for (Subscription sub : iSubscriptions) {
			myWrapper.addSubscription(sub);
		}
		return true;
	}

	/**
	 * Lists every subscriber that holds a handle with the given id, each followed by ", ". Returns
	 * "unknown" when `id` is null or no subscriber matches.
	 */
	public synchronized String getReferantsString(Long id) {

		StringBuilder sb = new StringBuilder();

		if (id != null) {
			for (SubscriberWrapper subscriber : subscribers.keySet()) {
				if (subscriber.subscriptions != null) {
					for (Handle hnd : subscriber.subscriptions.keySet()) {
						if (id.equals(hnd.getId())) {
							sb.append(subscriber.toString()).append(", ");
							// Stops at the first matching handle, so each subscriber is listed at
							// most once.
							break;
						}
					}
				}
			}
		}

		String result = sb.toString();
		return Strings.isNullOrEmpty(result) ? "unknown" : result;
	}

	private static class SubscriberWrapper extends
			WeakReference<java.lang.Object> {

		private static final Logger log = LoggerFactory
				.getLogger(SubscriberWrapper.class);

		/**
		 * The referent's hash is cached so the key's bucket stays the same after the referent is
		 * collected and `get()` returns null.
		 */
		int hashCode;

		Map<Handle, Set<Property>> subscriptions = new HashMap<Handle, Set<Property>>();

		public SubscriberWrapper(Object iSubscriber) {
			super(iSubscriber);
			hashCode = iSubscriber.hashCode();
		}

		/**
		 * On the first add for a handle the incoming properties are copied into a new set, so
		 * later changes to the caller's set are not seen.
		 */
		synchronized boolean addSubscription(Subscription iSubscription) {
			if (iSubscription.getProperties().isEmpty()) {
				log.warn("Empty property set requested for object "
						+ iSubscription.getHandle());
				return false;
			}

			Set<Property> currentSubscription = subscriptions
					.get(iSubscription.getHandle());
			if ((currentSubscription == null)) {
				Set<Property> myCopy = new HashSet<Property>();
				myCopy.addAll(iSubscription.getProperties());
				subscriptions.put(iSubscription.getHandle(), myCopy);
				return true;
			}

			return currentSubscription.addAll(iSubscription.getProperties());
		}

		/**
		 * A null or empty property set drops the whole handle. Otherwise only the listed
		 * properties are removed, and the handle is dropped when its set empties. For example,
		 * H→{p1,p2} minus {p1} leaves {p2}; removing {p2} then drops H.
		 */
		synchronized boolean removeSubscription(Subscription iSubscription) {
			if ((iSubscription.getProperties() == null)
					|| iSubscription.getProperties().size() == 0) {
				if (subscriptions.containsKey(iSubscription.getHandle())) {
					subscriptions.remove(iSubscription.getHandle());
				}
			} else {
				Set<Property> currentSubscription = subscriptions
						.get(iSubscription.getHandle());
				if (currentSubscription != null) {
					currentSubscription.removeAll(iSubscription
							.getProperties());
					if (currentSubscription.isEmpty()) {
						subscriptions.remove(iSubscription.getHandle());
					}
				}
			}
			return subscriptions.isEmpty();
		}

		/**
		 * True once the subscriber object has been garbage-collected.
		 */
		boolean isStale() {
			return this.get() == null;
		}

		/**
		 * Returns true if anything was added to the shopping list. Empty sets are logged but still
		 * produce an empty entry for the handle.
		 */
		synchronized boolean addSubscriptionsToShoppingList(
				Map<Handle, Set<Property>> shoppingList) {
			boolean changed = false;
			for (Map.Entry<Handle, Set<Property>> entry : subscriptions.entrySet()) {
				if (entry.getValue().isEmpty()) {
					log.warn("Subscriber has empty property set for object "
							+ entry.getKey());
				}
				Set<Property> existingSubscription = shoppingList.get(entry
						.getKey());
				if (existingSubscription != null) {
					changed |= existingSubscription.addAll(entry.getValue());
				} else {
					Set<Property> hisCopy = new HashSet<Property>();
					changed |= hisCopy.addAll(entry.getValue());
					shoppingList.put(entry.getKey(), hisCopy);
				}
			}
			return changed;
		}

		/**
		 * Compares referents by identity, not by their `equals`.
		 */
		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof SubscriberWrapper)) {
				return false;
			}
			Object myObj = this.get();
			Object hisObj = ((SubscriberWrapper) obj).get();
			return myObj == hisObj;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		@Override
		public String toString() {
			Object o = this.get();
			return String.format("%s (%d subs)", o == null ? "unknown" : o.toString(), subscriptions == null ? 0 : subscriptions.size());
		}
	}

}
