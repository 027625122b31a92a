package unnamed;

public final class SetScrollCoordFunction extends PlatformRequest
   {
   
   public SetScrollCoordFunction()
     {
     super("setScrollCoord()");
     } //end constructor

   
   /**
    * Takes one integer argument and sets the current page's scroll position.
    */
   public PlatformRequest evaluate(ArgStack args) throws ScriptException
     {
     try
       {
       ArgStack forward=(ArgStack)args.pop();
       
       if (!AppContext.isEmptyArgs(forward))
         {
         IntValue scrollTo=(IntValue)AppContext.evaluate(forward);
         AppEngine context=AppEngine.getInstance();
         DisplayScreen page=context.getDisplay();
         page.focusControl.offset=scrollTo.value;
 
         return new NullFunction();
         } //end if
       
       // No arguments, or any failure including a wrong argument type, ends in a ScriptException
       // with the call text.
       throw new Exception();
       } //end try
     catch (Exception e)
       { 
       throw new ScriptException(args.text);
       } //end catch 
     } //end call
   

   } //end SetScrollCoordFunction
