/*
 * Reports a dial outcome on its own thread by showing a script alert, unless the state is 1.
 */
package unnamed;

public final class DialThread extends Thread
{

    public final void run()
    {
        if(dialState != 1)
        {
            AlertFunction alertfunction = new AlertFunction();
            String s;
            // A null or empty number gets its own message. The text is single-quoted before being
            // parsed into the alert's ArgStack, and a ScriptException from the alert is printed to
            // stderr.
            if(number == null || number.equals(""))
                s = new StringBuffer().append("'Invalid phone number: ").append(number).append("'").toString();
            else
                s = new StringBuffer().append("'Problem dialing: \"").append(number).append("\"'").toString();
            try
            {
                alertfunction.evaluate(new ArgStack(s));
                return;
            }
            catch(ScriptException scriptexception)
            {
                System.err.println(scriptexception.getMessage());
            }
        }
    }

    public DialThread(CallFunction phonedialer, int i, String s)
    {
        dialState = i;
        number = s;
    }

    private final String number;
    private final int dialState;
}
