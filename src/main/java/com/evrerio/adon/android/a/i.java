/*
 * One shared LocationListener that forwards every location and provider callback, in registration
 * order, to the listeners added through a(LocationListener). The first call to a(Context) creates
 * the instance, and later calls return it regardless of the context passed.
 */
package com.evrerio.adon.android.a;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class i implements LocationListener {

	/**
	 * Held for the life of the process, together with the LocationManager fetched once from the
	 * first context at construction.
	 */
	private static i instance = null;
	private LocationManager locationManager = null;
	private List listeners = new LinkedList();

	private i(Context context) {
		this.locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
	}

	public static final i a(Context context) {
		if (instance == null) {
			instance = new i(context);
		}
		return instance;
	}

	public final void a(LocationListener listener) {
		// There is no duplicate check, so a listener added twice receives each callback twice, and
		// no method removes one.
		this.listeners.add(listener);
	}

	@Override
	public final void onLocationChanged(Location location) {
		// Adding a listener from inside a callback changes the LinkedList during iteration, and
		// the iterator then throws ConcurrentModificationException.
		Iterator iterator = this.listeners.iterator();

		while (iterator.hasNext()) {
			((LocationListener) iterator.next())
					.onLocationChanged(location);
		}

	}

	@Override
	public final void onProviderDisabled(String provider) {
		Iterator iterator = this.listeners.iterator();

		while (iterator.hasNext()) {
			((LocationListener) iterator.next())
					.onProviderDisabled(provider);
		}

	}

	@Override
	public final void onProviderEnabled(String provider) {
		Iterator iterator = this.listeners.iterator();

		while (iterator.hasNext()) {
			((LocationListener) iterator.next())
					.onProviderEnabled(provider);
		}

	}

	@Override
	public final void onStatusChanged(String provider, int status,
			Bundle extras) {
		Iterator iterator = this.listeners.iterator();

		while (iterator.hasNext()) {

			((LocationListener) iterator.next()).onStatusChanged(
					provider, status, extras);

		}

	}

}
