/*
 * Wraps a Stack of argument tokens that AppContext.parseArgs builds from text; script functions
 * pop elements off it, and nested argument lists are themselves ArgStacks. The text is kept for
 * error messages and for copying.
 */
package unnamed;

import java.util.Stack;

public final class ArgStack
{

    public final Object pop()
    {
        return stack.pop();
    }

    public final boolean hasMore()
    {
        return !stack.empty();
    }

    public final void push(Object obj)
    {
        stack.push(obj);
    }

    /**
     * A copy is made by reparsing text; only when text is empty are the elements copied in order,
     * nested stacks deeply and other objects shared. On failure the trace is printed and the
     * result may be null.
     */
    public final ArgStack copy()
    {
        ArgStack argstack = null;
        try
        {
            ArgStack argstack1 = new ArgStack(text);
            argstack = argstack1;
            if(argstack1.text.equals(""))
            {
                // nested argument stacks are copied recursively
                Stack stack1 = new Stack();
                int i = 0;
                while(i < stack.size())
                {
                    Object obj = stack.elementAt(i);
                    if(obj instanceof ArgStack)
                        obj = ((ArgStack)obj).copy();
                    i++;
                    stack1.push(obj);
                }
                argstack1.stack = stack1;
            }
            return argstack1;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return argstack;
        }
    }

    public ArgStack(String s)
    {
        try
        {
            text = s;
            stack = AppContext.parseArgs(s);
        }
        catch(Exception exception)
        {
            // The cast in rethrow lets a ScriptException carrying s leave the constructor without
            // being declared.
            throw ArgStack.<RuntimeException>rethrow(new ScriptException(s));
        }
    }

    // Throws the given exception without requiring it to be declared.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T)thrown;
    }

    private Stack stack;
    public String text;
}
