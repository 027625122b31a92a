/*
 * Plain stand-in for the JSR-179 location API's LocationProvider (MicroEmulator 2.0.4 has no
 * location API). It gives one fixed position, by default 52.5163 N 13.3777 E, 34 m, 10 m accuracy,
 * standing still; the system properties location.lat and location.lng move it. A listener gets the
 * fix at once and then every interval seconds, on a thread of its own.
 */
package javax.microedition.location;

public class LocationProvider {
	public static final int AVAILABLE = 1;
	public static final int TEMPORARILY_UNAVAILABLE = 2;
	public static final int OUT_OF_SERVICE = 3;

	private volatile Thread updates;

	protected LocationProvider() {
	}

	public static LocationProvider getInstance(Criteria criteria) throws LocationException {
		return new LocationProvider();
	}

	public int getState() {
		return AVAILABLE;
	}

	public Location getLocation(int timeout) throws LocationException, InterruptedException {
		double lat = Double.parseDouble(System.getProperty("location.lat", "52.5163"));
		double lng = Double.parseDouble(System.getProperty("location.lng", "13.3777"));
		return new Location(new QualifiedCoordinates(lat, lng, 34f, 10f, 15f), 0f, Float.NaN,
				System.currentTimeMillis(), Location.MTE_SATELLITE | Location.MTY_TERMINALBASED
						| Location.MTA_UNASSISTED);
	}

	public synchronized void setLocationListener(final LocationListener listener, int interval, int timeout,
			int maxAge) {
		if (updates != null) {
			updates.interrupt();
			updates = null;
		}
		if (listener == null || interval == 0) {
			return;
		}
		final long period = 1000L * (interval < 0 ? 1 : interval);
		updates = new Thread("location stand-in") {
			public void run() {
				try {
					while (updates == this) {
						listener.locationUpdated(LocationProvider.this, getLocation(-1));
						Thread.sleep(period);
					}
				} catch (Exception e) {
				}
			}
		};
		updates.setDaemon(true);
		updates.start();
	}

	public void reset() {
	}
}
