/*
 * Indexes the named items of a parsed document tree and resolves function names against
 * script-defined functions and a static table of built-ins. The constructor and reset both run
 * init. init fills the name index from the root's children and from chosen entries under child 11,
 * and reads two attributes into the opt-in and opt-out flags. Custom functions exist only after
 * loadScript, which decodes the inline script of child 70, keeps its text before the first
 * "function", parses the definitions, then fetches and parses the script named by child 71.
 * getFunction checks custom definitions first, so a script function overrides a built-in stored
 * under the same key.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class FunctionRegistry {
    /**
     * Shared by every registry, and each key carries a trailing "()", such as "alert()".
     */
    private static Hashtable functions;
    private Engine rootItem;
    private String scriptPrefix;
    private Hashtable itemsByName;
    private Hashtable customFunctions;
    public boolean optInEnabled;
    public boolean optOutEnabled;
    public boolean released;
    public final boolean isItemType(int type) {
        if (rootItem != null && rootItem.type == type) {
            return true;
        }
        return false;
    }
    /**
     * init only ever sets optInEnabled to true and optOutEnabled to false, so after a reset both
     * flags keep the values from earlier runs instead of returning to the constructor defaults.
     */
    public final void reset() {
        itemsByName.clear();
        init(rootItem);
    }
    /**
     * scriptPrefix is the script text before the first function definition, and it is still null
     * here if loadScript found no inline script.
     */
    public final void release() {
        Engine.unloadScript(scriptPrefix);
        released = true;
        AppContext.get().markInitialized();
    }
    public final Engine getRootItem() {
        // init treats a null result as the absence of this child and skips the nested indexing.
        return rootItem.getChild(11);
    }
    public final Engine getScreenItem() {
        return rootItem.getChild(67);
    }
    /**
     * getItem only sees what init indexed, whereas this walks the whole tree again on every call.
     */
    public final Engine findItem(String name) {
        return findItemIn(name, rootItem.children);
    }
    public FunctionRegistry(Engine root) {
        // Both maps must exist before init runs, because init writes into itemsByName.
        itemsByName = new Hashtable();
        customFunctions = new Hashtable();
        rootItem = null;
        scriptPrefix = null;
        optInEnabled = false;
        optOutEnabled = true;
        released = false;
        init(root);
    }
    public final Engine getItem(String name) {
        if (itemsByName != null) {
            return (Engine)itemsByName.get(name);
        }
        return null;
    }
    public final Function getFunction(String name) {
        Function custom = (Function)customFunctions.get(name);
        if (custom == null) {
            return (Function)functions.get(name);
        }
        else {
            return custom;
        }
    }
    /**
     * Items without attribute 39 are skipped, and a later item with an existing name replaces the
     * earlier one.
     */
    private void indexItems(Vector items) {
        for (int index = 0; index < items.size(); index++) {
            Engine item = (Engine)items.elementAt(index);
            Tokenizer nameAttribute = item.getAttribute(39);
            if (nameAttribute != null) {
                itemsByName.put(nameAttribute.value, item);
            }
        }
    }
    /**
     * Depth-first and in order: each item is tested before its descendants, and the first match
     * ends the search. found is reused for the recursive result, so a loop with no match returns
     * null, as does an empty or null list.
     */
    private Engine findItemIn(String name, Vector items) {
        Engine found = null;
        if (items != null) {
            for (int index = 0; index < items.size(); index++) {
                found = (Engine)items.elementAt(index);
                Tokenizer nameAttribute = found.getAttribute(39);
                if (nameAttribute != null && nameAttribute.value.equals(name)) {
                    break;
                }
                found = findItemIn(name, found.children);
                if (found != null) {
                    break;
                }
            }
            return found;
        }
        return null;
    }
    private void init(Engine root) {
        rootItem = root;
        // The root's direct children are indexed first, so a name found later under child 11
        // overwrites them on a clash.
        Vector rootChildren = rootItem.children;
        for (int index = 0; index < rootChildren.size(); index++) {
            Engine item = (Engine)rootChildren.elementAt(index);
            Tokenizer nameAttribute = item.getAttribute(39);
            if (nameAttribute != null) {
                itemsByName.put(nameAttribute.value, item);
            }
        }
        if (getRootItem() != null) {
            Vector items = getRootItem().children;
            // Only entries of type 65 or 31 add anything, and only their direct children are
            // indexed; the entries themselves and deeper levels are not.
            for (int index = 0; index < items.size(); index++) {
                Engine item = (Engine)items.elementAt(index);
                if (item.type != 65) {
                    if (item.type == 31) {
                        Vector nested = item.children;
                        if (nested != null) {
                            indexItems(nested);
                        }
                    }
                }
                else {
                    Vector nested = item.children;
                    if (nested != null) {
                        indexItems(nested);
                    }
                }
            }
        }
        // Both checks ignore case, and any value other than "true" or "false" leaves the flag
        // unchanged.
        Tokenizer attribute = rootItem.getAttribute(16);
        if (attribute != null && attribute.value.toLowerCase().equals("true")) {
            optInEnabled = true;
        }
        attribute = rootItem.getAttribute(77);
        if (attribute != null && attribute.value.toLowerCase().equals("false")) {
            optOutEnabled = false;
        }
    }
    public final void loadScript() {
        Engine.resetEngine();
        Engine scriptItem = rootItem.getChild(70);
        int functionStart = 0;
        if (scriptItem != null) {
            String encoded = scriptItem.text;
            if (encoded != null) {
                String script = Engine.decodeText(encoded);
                // Everything before the first "function" becomes scriptPrefix. If there is no
                // definition, the whole script is the prefix and parseFunctions receives "", which
                // returns at once.
                functionStart = script.indexOf("function");
                if (functionStart < 0) {
                    functionStart = script.length();
                }
                scriptPrefix = script.substring(0, functionStart);
                parseFunctions(script.substring(functionStart, script.length()));
                String externalScript = null;
                Engine includeItem = rootItem.getChild(71);
                if (includeItem != null) {
                    Tokenizer source = includeItem.getAttribute(76);
                    if (source != null) {
                        // The bytes are sought in turn in ResourceCache and then in the Tokenizer
                        // store. Only when the store lacks the URL is a GET request made, and its
                        // body is saved to the store.
                        HttpGetRequest request = new HttpGetRequest(source.value, null, false, false, false);
                        byte[] data = ResourceCache.load(request.getUrl());
                        if (data == null) {
                            Tokenizer store = Tokenizer.getInstance();
                            if (!store.contains(request.getUrl())) {
                                data = request.getBody();
                                if (data != null) {
                                    store.store(request.getUrl(), data);
                                }
                            }
                            else {
                                data = store.load(request.getUrl());
                            }
                        }
                        if (data != null) {
                            // The data is also put into ResourceCache, so a later loadScript finds
                            // it at the first step. Nothing is parsed or cached when every source
                            // returns null.
                            externalScript = Engine.getParser().parse(data).text;
                            ResourceCache.store(request.getUrl(), data);
                        }
                    }
                }
                if (externalScript != null) {
                    // The whole decoded external text goes to parseFunctions, which expects it to
                    // begin at a definition, because the name is cut from just after the word
                    // "function".
                    parseFunctions(Engine.decodeText(externalScript));
                }
            }
        }
    }
    // Registers the first function definition, then continues with the text after its body.
    private void parseFunctions(String source) {
        try {
            if (source.equals("")) {
                return;
            }
            else {
                // Example: for "function f(a){x}", openParen is 10 and closeParen is 12. The name
                // is the substring from 8 to 10, " f" with its leading space, and parameterList is
                // "a".
                int openParen = source.indexOf("(");
                int closeParen = source.indexOf(")");
                String name = source.substring("function".length(), openParen);
                String parameterList = source.substring(openParen + 1, closeParen);
                Tokenizer parameterTokens = new Tokenizer(parameterList, ",");
                // Stays null when the parentheses are empty, so a function without parameters is
                // built with a null list.
                Vector parameters = null;
                while (parameterTokens.hasMoreElements()) {
                    String parameter = parameterTokens.nextToken();
                    if (parameters == null) {
                        parameters = new Vector();
                    }
                    parameters.addElement(parameter);
                }
                String body = Engine.extractSuffix(source.substring(closeParen + 1));
                Function function = new CustomFunction(name, parameters, body);
                if (customFunctions == null) {
                    customFunctions = new Hashtable();
                }
                customFunctions.put(function.name, function);
                // The next definition is taken to start three characters past the body length
                // after closeParen. In the example, with body "x", rest is 12 + 1 + 3 = 16, the
                // string's length, so the recursive call gets "" and stops.
                int rest = closeParen + body.length() + 3;
                parseFunctions(source.substring(rest));
            }
        }
        catch (ActionException e) {
            // An ActionException ends parsing at that definition, and the functions registered
            // before it remain in customFunctions.
            System.err.println(e.getMessage());
        }
    }
    static {
        functions = new Hashtable();
        functions.put("showPopup()", new ShowPopupFunction());
        functions.put("hidePopup()", new HidePopupFunction());
        functions.put("isPopupVisible()", new PopupVisibleAction());
        functions.put("back()", new BackFunction());
        functions.put("screenWidth()", new ScreenWidthFunction());
        functions.put("screenHeight()", new ScreenHeightFunction());
        functions.put("alert()", new AlertFunction());
        functions.put("home()", new HomeFunction());
        functions.put("call()", new CallFunction());
        functions.put("save()", new SaveFunction());
        functions.put("load()", new LoadFunction());
        functions.put("eval()", new EvalFunction());
        functions.put("refresh()", new RefreshCommand());
        functions.put("select()", new SelectFunction());
        functions.put("exit()", new ExitFunction());
        functions.put("delete()", new DeleteCommand());
        functions.put("clean()", new CleanAction());
        functions.put("timeZone()", new TimeZoneFunction());
        functions.put("deviceDescription()", new DeviceDescriptionFunction());
        functions.put("carrier()", new CarrierFunction());
        functions.put("time()", new TimeFunction());
        functions.put("mapZoom()", new MapZoomAction());
        functions.put("mapZoomVisible()", new MapZoomVisibleFunction());
        functions.put("mapZoomLevel()", new MapZoomLevelFunction());
        functions.put("setFocus()", new SetFocusFunction());
        functions.put("snapShot()", new SnapShotFunction());
        functions.put("clearSnapShot()", new ClearSnapShotFunction());
        functions.put("getSnapShot()", new GetSnapShotFunction());
        functions.put("pause()", new PauseFunction());
        functions.put("loadAudio()", new LoadAudioCommand());
        functions.put("loadImage()", new LoadImageFunction());
        functions.put("removeImage()", new RemoveImageCommand());
        functions.put("getScrollCoord()", new ScrollCoordAction());
        functions.put("setScrollCoord()", new SetScrollCoordFunction());
        functions.put("getAddressBook()", new AddressBookFunction());
        functions.put("playAudio()", new PlayAudioFunction());
        functions.put("transparencyOn()", new TransparencyOnFunction());
        functions.put("transparencyOff()", new TransparencyOffFunction());
        functions.put("addTrigger()", new AddTriggerFunction());
        functions.put("platformRequest()", new Function(false));
        functions.put("sleep()", new SleepAction());
        functions.put("parseInt()", new ParseIntFunction());
        functions.put("href()", new HrefFunction());
        functions.put("gpsStart()", new GpsStartFunction());
        functions.put("gpsStop()", new GpsStopFunction());
        functions.put("invoke()", new InvokeFunction());
        functions.put("isLandscape()", new IsLandscapeFunction());
        functions.put("setGpsDelay()", new SetGpsDelayFunction());
        functions.put("beep()", new BeepAction());
        functions.put("getDeviceInfo()", new DeviceInfoFunction());
    }
}
