/*
 * Plain stand-in for the JSR-179 location API's Coordinates (MicroEmulator 2.0.4 has no location
 * API).
 */
package javax.microedition.location;

public class Coordinates {
	private double latitude;
	private double longitude;
	private float altitude;

	public Coordinates(double latitude, double longitude, float altitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getAltitude() {
		return altitude;
	}
}
