/*
 * Plain stand-in for the JSR-179 location API's Criteria (MicroEmulator 2.0.4 has no location
 * API): it only holds what is set; the stand-in provider meets any criteria.
 */
package javax.microedition.location;

public class Criteria {
	public static final int NO_REQUIREMENT = 0;
	private int horizontalAccuracy = NO_REQUIREMENT;
	private boolean costAllowed = true;

	public void setHorizontalAccuracy(int accuracy) {
		horizontalAccuracy = accuracy;
	}

	public int getHorizontalAccuracy() {
		return horizontalAccuracy;
	}

	public void setCostAllowed(boolean costAllowed) {
		this.costAllowed = costAllowed;
	}

	public boolean isAllowedToCost() {
		return costAllowed;
	}
}
