package unnamed;

public class Function {

    public String name;

    /**
     * The flag is not used. This builds the base function named platformRequest().
     */
    public Function(boolean good) {
        this("platformRequest()");
    }
    
    /**
     * Tells whether a token names a function call.
     * @param func
     * function name (with brackets), e.g. alert()
     * @return
     * true if the name ends with brackets
     */
    public static boolean isCallName(String func) {
        if (!func.endsWith("()")) {
            return false;
        }
        return true;
    }

    public Function(String name) {
        this();
        this.name = name;
    }

    public Function() {
    }

    public Function call(ActionArgs arg) throws ActionException {
        String url = Engine.readString(arg);
        try {
            url = url.trim();
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            Engine.getInstance().getBrowser().open(url);
            return new NullFunction();
        } catch (Exception e) {
            throw new ActionException(arg.text);
        }
    }
}
