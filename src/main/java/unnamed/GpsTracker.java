package unnamed;

import java.util.Hashtable;

import javax.microedition.location.Location;
import javax.microedition.location.LocationListener;
import javax.microedition.location.LocationProvider;
import javax.microedition.location.QualifiedCoordinates;

/**
 * The device's GPS (JSR-179 location API), behind AppContext.getGps(). While it runs, the location
 * provider hands it a fix every interval seconds, and each fix is written to the pos_* settings
 * (pos_lat, pos_lng, pos_time, pos_speed, pos_heading, pos_altitude, pos_accuracy, pos_type) that
 * pages read with load('pos_lat').
 */
public final class GpsTracker implements LocationListener {
	private final AppContext settings;
	private LocationProvider provider;
	// Seconds between two fixes.
	private int interval;
	private boolean running;

	GpsTracker(AppContext settings) {
		this.settings = settings;
	}

	/**
	 * gpsStart(freq): a fix every freq seconds from now on.
	 */
	public synchronized void start(int freq) throws Exception {
		if (freq <= 0) {
			throw new IllegalArgumentException("gps frequency " + freq);
		}
		interval = freq;
		if (provider == null) {
			provider = LocationProvider.getInstance(null);
		}
		if (provider == null) {
			throw new IllegalStateException("no location provider");
		}
		provider.setLocationListener(this, interval, -1, -1);
		running = true;
	}

	/**
	 * The start-up interval (the gps_delay setting, in seconds): the fixes run at it from the start.
	 * A device without a location provider is printed and left without fixes.
	 */
	public void setInterval(int seconds) {
		try {
			start(seconds);
		} catch (Exception e) {
			System.err.println("GPS: " + e);
		}
	}

	/**
	 * setGpsDelay(s): the seconds between fixes become s, kept as the gps_delay setting for the
	 * next start; fixes already running go on at the new interval.
	 */
	public synchronized void setDelay(int seconds) throws Exception {
		if (seconds <= 0) {
			throw new IllegalArgumentException("gps delay " + seconds);
		}
		Hashtable value = new Hashtable();
		value.put("gps_delay", String.valueOf(seconds));
		settings.setSettings(value);
		interval = seconds;
		if (running) {
			start(seconds);
		}
	}

	/**
	 * gpsStop(): no more fixes; the pos_* settings keep the last one.
	 */
	public synchronized void stop() {
		if (provider != null) {
			provider.setLocationListener(null, -1, -1, -1);
		}
		running = false;
	}

	public void locationUpdated(LocationProvider source, Location location) {
		if (location == null || !location.isValid()) {
			return;
		}
		synchronized (this) {
			if (!running) {
				return;
			}
		}
		QualifiedCoordinates where = location.getQualifiedCoordinates();
		Hashtable fix = new Hashtable();
		fix.put("pos_lat", String.valueOf(where.getLatitude()));
		fix.put("pos_lng", String.valueOf(where.getLongitude()));
		fix.put("pos_time", String.valueOf(location.getTimestamp()));
		fix.put("pos_speed", number(location.getSpeed()));
		fix.put("pos_heading", number(location.getCourse()));
		fix.put("pos_altitude", number(where.getAltitude()));
		fix.put("pos_accuracy", number(where.getHorizontalAccuracy()));
		fix.put("pos_type", (location.getLocationMethod() & Location.MTE_SATELLITE) != 0 ? "gps" : "network");
		try {
			settings.setSettings(fix);
		} catch (Exception e) {
			System.err.println("GPS: " + e);
		}
	}

	public void providerStateChanged(LocationProvider source, int state) {
	}

	// A value the fix doesn't have (NaN) is saved as "".
	private static String number(float value) {
		return Float.isNaN(value) ? "" : String.valueOf(value);
	}
}
