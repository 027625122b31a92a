package unnamed;

import java.util.Vector;

public final class ProtectedSettings extends AppContext {
	
	public static Vector openFields = new Vector();
	
	static {
		String[] list = new String[] { 
			"mdn", "pin", 
			"gps_delay", 
			"pos_lat", "pos_lng", "pos_time", "pos_speed", "pos_heading", 
			"pos_altitude", "pos_accuracy", "pos_type" 
		};
		for (int i = 0; i < list.length; i++) {
			openFields.addElement(list[i]);
		}
	}
	
	/**
	 * A listed field always passes. Any field passes while the shared base URL is "default" or
	 * equals AppEngine.baseUrlSetting.
	 */
	public static boolean isAllowedField(String field) {
		return (openFields.contains(field) || 
				HttpRequest.getSharedBase().equals("default") || 
				HttpRequest.getSharedBase().equals(AppEngine.baseUrlSetting));
	}
	
	public ProtectedSettings(AppContext parent) {
		super("protected", parent);
	}
}
