/*
 * Plain stand-in for the JSR-179 location API's Location (MicroEmulator 2.0.4 has no location API):
 * one fix, as the stand-in LocationProvider makes it.
 */
package javax.microedition.location;

/**
 * Unlike the JSR-179 Location, this stub has no getAddressInfo or getExtraInfo.
 */
public class Location {
	public static final int MTE_SATELLITE = 0x00000001;
	public static final int MTE_CELLID = 0x00000008;
	public static final int MTY_TERMINALBASED = 0x00010000;
	public static final int MTA_UNASSISTED = 0x00080000;

	private final QualifiedCoordinates coordinates;
	private final float speed;
	private final float course;
	private final long timestamp;
	private final int method;

	protected Location(QualifiedCoordinates coordinates, float speed, float course, long timestamp, int method) {
		this.coordinates = coordinates;
		this.speed = speed;
		this.course = course;
		this.timestamp = timestamp;
		this.method = method;
	}

	public boolean isValid() {
		return coordinates != null;
	}

	public QualifiedCoordinates getQualifiedCoordinates() {
		return coordinates;
	}

	public float getSpeed() {
		return speed;
	}

	public float getCourse() {
		return course;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getLocationMethod() {
		return method;
	}
}
