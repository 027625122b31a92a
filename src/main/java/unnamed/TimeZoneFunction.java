/*
 * Returns the ID of the default time zone from Calendar when called with no arguments. Any
 * argument gives NullFunction instead of an error; only failures while reading the arguments give
 * a ScriptException.
 */
package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

public final class TimeZoneFunction extends PlatformRequest {
	public TimeZoneFunction() {
		super("timeZone()");
	}

	public final PlatformRequest evaluate(
		final ArgStack routine
	) throws ScriptException {
		
		try {
			final ArgStack args = (ArgStack)routine.pop();

			if (AppContext.isEmptyArgs(args)) {
				final TimeZone zone =
					Calendar.getInstance().getTimeZone();
				return new StringValue(zone.getID());
			} else {
				return new NullFunction();
			}

		} catch (final Exception e) {
			throw new ScriptException(routine.text);
		}
	}
}
