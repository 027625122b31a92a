/*
 * A thread that, for every dial type except the short-message type, shows a script alert about the
 * number; the text depends on whether the number is present.
 */
package unnamed;

public final class DialTask extends Thread {

    private static final int SHORT_MESSAGE = 1;

    private final int dialType;

    private final String phoneNumber;

    public final void run() {
        if (dialType != SHORT_MESSAGE) {
            AlertFunction alert = new AlertFunction();
            // The message is wrapped in single quotes as the alert's argument text: "555" gives
            // 'Problem dialing: "555"', null gives 'Invalid phone number: null'.
            String msg = phoneNumber != null && !phoneNumber.equals("") ? new StringBuffer().append(
                    "'Problem dialing: \"").append(phoneNumber).append(
                    "\"'").toString() : new StringBuffer().append("'Invalid phone number: ").append(
                    phoneNumber).append("'").toString();
            try {
                alert.call(new ActionArgs(msg));
            } catch (ActionException e) {            
            	// A failing alert is only printed to standard error.
            	System.err.println(e.getMessage());
            }
        }
    }

    public DialTask(DialContext context, int type, String num) {
        this.dialType = type;
        this.phoneNumber = num;
    }

}
