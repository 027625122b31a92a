/*
 * Holds a page's script state: the root element tree, an id-to-element index built from chosen
 * parts of that tree, user functions parsed from inline and included script text, and a static
 * table of builtins shared by all instances. The constructor builds the index and reads start-up
 * flags through setRoot. loadScript then splits the script into a global prefix and function
 * definitions, fetching any included script from ResourceCache, the StringTokens cache or HTTP.
 * findFunction checks user functions before builtins, so a user function shadows a builtin of the
 * same name. run executes the prefix, sets finished and tells AppEngine the page is ready.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class ScriptRuntime {
      /**
       * Filled by setRoot only from the root's direct children and from the children of type 65
       * and 31 elements inside the body. Ids elsewhere are reached only by the full search in
       * findElementById.
       */
      private Hashtable elementsById;
      private AppContext rootNode;
      /**
       * Static and filled once when the class loads, so every runtime shares the same builtin
       * instances.
       */
      private static Hashtable builtins;
      private Hashtable userFunctions;
      /**
       * The script text before the first "function" keyword. loadScript sets it and run executes
       * it; it stays null if no script element was found.
       */
      private String prefix;
      public boolean autoStart;
      public boolean closeOnExit;
      public boolean finished;

      //*******************************************************************
      public final AppContext getPopupNode()
	{
		return rootNode.findElement(67);
	}

      //*******************************************************************
      public final AppContext getBodyNode()
	{
		return rootNode.findElement(11);
	}

      //*******************************************************************
      public final AppContext getElementById(String id)
	{
		if (elementsById != null)
			return (AppContext) elementsById.get(id);
		else
			return null;
	}

      //*******************************************************************
      public final void reset()
	{
		// The index is rebuilt from the same root. setRoot only ever sets autoStart to true and
		// closeOnExit to false, so a reset cannot undo either flag.
		elementsById.clear();
		setRoot(rootNode);
	}

      //*******************************************************************
      public final boolean isRootType(int type)
	{
		if (rootNode != null && rootNode.type == type)
			return true;
		else
			return false;
	}

      //*******************************************************************
      public final PlatformRequest findFunction(String functionName)
	{
		PlatformRequest function = (PlatformRequest) userFunctions.get(functionName);
              return function == null ? (PlatformRequest) builtins.get(functionName) : function;
	}

    public final AppContext findElementById(String id)
    {
        // Searches the whole tree, unlike elementsById, which only covers the root's direct
        // children and the listed body children.
        return searchElementById(id, rootNode.children);
    }

    static {
        // Keys include the "()" suffix and must match the names functions are looked up by. For
        // example, AddTriggerCommand passes "addTrigger()" to its superclass, the same key used
        // here.
        builtins = new Hashtable();
        builtins.put("showPopup()", new ShowPopupFunction());
        builtins.put("hidePopup()", new HidePopupFunction());
        builtins.put("isPopupVisible()", new IsPopupVisibleCommand());
        builtins.put("back()", new BackCommand());
        builtins.put("screenWidth()", new ScreenWidthFunction());
        builtins.put("screenHeight()", new ScreenHeightFunction());
        builtins.put("alert()", new AlertFunction());
        builtins.put("home()", new HomeCommand());
        builtins.put("call()", new CallFunction());
        builtins.put("save()", new SaveCommand());
        builtins.put("load()", new LoadFunction());
        builtins.put("eval()", new EvalFunction());
        builtins.put("refresh()", new RefreshCommand());
        builtins.put("select()", new SelectFunction());
        builtins.put("exit()", new ExitCommand());
        builtins.put("delete()", new DeleteFunction());
        builtins.put("clean()", new CleanCommand());
        builtins.put("timeZone()", new TimeZoneFunction());
        builtins.put("deviceDescription()", new DeviceDescriptionFunction());
        builtins.put("carrier()", new CarrierFunction());
        builtins.put("time()", new TimeFunction());
        builtins.put("mapZoom()", new MapZoomFunction());
        builtins.put("mapZoomVisible()", new MapZoomVisibleCommand());
        builtins.put("mapZoomLevel()", new ZoomLevelFunction());
        builtins.put("setFocus()", new SetFocusFunction());
        builtins.put("snapShot()", new SnapShotFunction());
        builtins.put("clearSnapShot()", new ClearSnapShotCommand());
        builtins.put("getSnapShot()", new GetSnapshotFunction());
        builtins.put("pause()", new PauseCommand());
        builtins.put("loadAudio()", new LoadAudioFunction());
        builtins.put("loadImage()", new LoadImageFunction());
        builtins.put("removeImage()", new RemoveImageCommand());
        builtins.put("getScrollCoord()", new GetScrollCoordFunction());
        builtins.put("setScrollCoord()", new SetScrollCoordFunction());
        builtins.put("getAddressBook()", new AddressBookFunction());
        builtins.put("playAudio()", new PlayAudioFunction());
        builtins.put("transparencyOn()", new TransparencyFunction());
        builtins.put("transparencyOff()", new TransparencyOffCommand());
        builtins.put("addTrigger()", new AddTriggerCommand());
        builtins.put("platformRequest()", new PlatformRequest(false));
        builtins.put("sleep()", new SleepFunction());
        builtins.put("parseInt()", new ParseIntFunction());
        builtins.put("href()", new HrefFunction());
        builtins.put("gpsStart()", new GpsStartFunction());
        builtins.put("gpsStop()", new GpsStopFunction());
        builtins.put("invoke()", new InvokeFunction());
        builtins.put("isLandscape()", new IsLandscapeFunction());
        builtins.put("setGpsDelay()", new SetGpsDelayFunction());
        builtins.put("beep()", new BeepAction());
        builtins.put("getDeviceInfo()", new GetDeviceInfoCommand());
    }

    //*******************************************************************
    public ScriptRuntime(AppContext rootNode)
    {
        // elementsById must exist before setRoot runs, because setRoot fills it. The flags start
        // at their defaults so that setRoot only has to raise autoStart or clear closeOnExit.
        this.elementsById = new Hashtable();
        this.userFunctions = new Hashtable();
        this.rootNode = null;
        this.prefix = null;
        this.autoStart = false;
        this.closeOnExit = true;
        this.finished = false;
        this.setRoot(rootNode);
    }

    //*******************************************************************
    private void registerIds(Vector elements)
    {
        // Hashtable.put replaces earlier entries, so when two elements share an id the later one
        // in the list wins. A null id value would make Hashtable throw NullPointerException.
        for (int i = 0; i < elements.size(); ++i) {
            AppContext element = (AppContext) elements.elementAt(i);
            StringTokens attr = element.getAttribute(39);
            if (attr != null) {
                this.elementsById.put(attr.value, element);
            }
        }
    }

    //*******************************************************************
    private void setRoot(AppContext rootNode)
    {
        // Requires a non-null root with a non-null children vector, because both are used without
        // checks.
        this.rootNode = rootNode;

		Vector elements = this.rootNode.children;
		for (int i=0; i < elements.size(); i++)
		{
			AppContext element	= (AppContext)elements.elementAt(i);
			StringTokens attr	= element.getAttribute(39);
			if (attr != null) {
                this.elementsById.put(attr.value, element);
            }
		}

		// Also collect elements with IDs from the children
		// of type 65 and 31 elements inside the body element
		if (getBodyNode() != null) {
			elements = getBodyNode().children;
			for (int i = 0; i < elements.size(); ++i)
			{
				AppContext element = (AppContext) elements.elementAt(i);
				// Types 65 and 31 are handled the same way. Only their direct children are
				// indexed, not deeper descendants.
				if (element.type == 65) {

					Vector kids = element.children;
					if (kids != null) {
                        this.registerIds(kids);
					}
				} else if (element.type == 31) {

					Vector kids = element.children;
					if (kids != null) {
                        this.registerIds(kids);
					}
				}
			}
		}

        // See if the script should start immediately upon page load
		StringTokens attr = this.rootNode.getAttribute(16);
		if (attr != null) {
			// The value is lowercased before comparing, so "TRUE" also turns on autoStart. Any
			// other value leaves the flag as it was.
			String val = ((String) attr.value).toLowerCase();
			if (val.equals("true")) {
                this.autoStart = true;
            }
		}

        // A value of "false" clears the close-on-exit flag
		attr = this.rootNode.getAttribute(77);
		if (attr != null) {
			String val = ((String) attr.value).toLowerCase();
			if (val.equals("false")) {
                this.closeOnExit = false;
            }
		}
    }

    //*******************************************************************
    private AppContext searchElementById(String id, Vector elements)
    {
        // A depth-first search in child order. Each element's own id is checked before its
        // subtree, and the first match wins. found is overwritten by the subtree result, so if
        // nothing matches the loop finishes with null.
        AppContext found = null;
        if (elements != null) {
            for (int i = 0; i < elements.size(); ++i) {
                found = (AppContext) elements.elementAt(i);
                StringTokens attr = found.getAttribute(39);
                if (attr != null && attr.value.equals(id)) {
                    break;
                }
                found = this.searchElementById(id, found.children);
                if (found != null)
                    break;
            }
            return found;
        }
        return null;
    }

    //*******************************************************************
    public final void run()
	{
		// The global prefix runs before finished is set and before the engine is told the page is
		// ready.
		AppContext.platformRequest(this.prefix);
		this.finished = true;
		AppEngine.getInstance().markPageReady();
	}

      //*******************************************************************
      public final void loadScript()
	{
		// Shared parsing state is reset first. The early returns below then leave prefix and
		// userFunctions unchanged.
		AppContext.resetState();

		AppContext elem	= rootNode.findElement(70);
		if (elem == null)
			return;

		String body				= elem.text;
		if (body == null)
			return;
		body					= AppContext.decode(body);
		
		// Read in any global variables before the first function
		int firstFuncPos		= body.indexOf("function");
		if (firstFuncPos < 0)
			firstFuncPos 		= body.length();
		prefix					= body.substring(0, firstFuncPos);
		
		String remoteScript		= null;
		// Inline functions are stored first. Included functions with the same name then replace
		// them, because Hashtable.put overwrites.
		parseFunctions(body.substring(firstFuncPos, body.length()));

		// Read in functions from the referenced script file
		elem	= rootNode.findElement(71);
		if (elem != null)
		{
			StringTokens attr		= elem.getAttribute(76);
			if (attr != null)
			{
				String url 		= (String) attr.value;
				HttpGetRequest request				= new HttpGetRequest(url, null, false, false, false);
				// Looks in ResourceCache first, then the cache, then the network. A network result
				// goes into the cache, and any data found is written back to ResourceCache once
				// parsed.
				byte[] data							= ResourceCache.load(request.getName());
				if (data == null)
				{
					StringTokens cache 	= StringTokens.getInstance();
					if (!cache.contains(request.getName()))
					{
						data				= request.getData();
						if (data != null)
							cache.store(request.getName(), data);
					}
					else
						data			= cache.load(request.getName());
				}
				if (data != null)
				{					
					// The fetched bytes are parsed as a document, and its node text is the script.
					// ResourceCache.store runs only after a successful parse, so an include that
					// fails to parse is not written to ResourceCache.
					remoteScript			= parseInclude(data).text;
					ResourceCache.store(request.getName(), data);
				}
			}
		}
		if (remoteScript != null)
			parseFunctions(AppContext.decode(remoteScript));
	}

      //*******************************************************************
      private static AppContext parseInclude(byte[] data)
	{
		// The parser's checked failure goes on unchecked, so a broken include fails the page load
		// like the other errors of loadScript.
		try
		{
			return AppContext.getParser().parse(data);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e.toString());
		}
	}

      //*******************************************************************
      private void parseFunctions(String body)
	{
		try
		{
			// The recursion ends on an empty remainder. Each call handles one function and
			// recurses on the text after it.
			if (body.equals(""))
				return;

			// The text must start with the "function" keyword, because the name is cut from just
			// after its eight characters up to the first "(". In "function f(a,b){x}" the
			// parameter text is "a,b".
			int beg		= body.indexOf("(");
			int end		= body.indexOf(")");
			String name		= body.substring("function".length(), beg);
			String parmBody	= body.substring(beg + 1, end);
	
			// Tokenize the argument names so we can pass them to the function
			StringTokens parser				= new StringTokens(parmBody, ",");
			// parms stays null for a function with no parameters.
			Vector parms					= null;
			while (parser.hasMoreElements())
			{
				String parm				= parser.nextToken();
				if (parms == null)
					parms					= new Vector();
				parms.addElement(parm);
			}
	
			// Read the function body
			String expressions	= AppContext.blockBody(body.substring(end + 1));
			PlatformRequest func			= new CustomFunction(name, parms, expressions);
			if (userFunctions == null)
				userFunctions	= new Hashtable();
	
			// Add it to the known list
			userFunctions.put(func.name, func);
			
			// Cycle around to the next function
			int pos		= end + expressions.length() + 3;
			parseFunctions(body.substring(pos));
		}
		catch(ScriptException e)
		{
			// Only ScriptException is caught. It stops the recursion, so functions stored before
			// the failure stay registered and later ones are skipped. Index errors from malformed
			// text propagate.
			System.err.println(e.getMessage());
		}
	}
}
