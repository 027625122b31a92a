package unnamed;

public final class SetScrollCoordFunction extends Function
   {
   
   public SetScrollCoordFunction()
     {
     super("setScrollCoord()");
     } //end constructor

   
   /**
    * Takes one integer argument and sets the current page's scroll position.
    */
   public Function call(ActionArgs args) throws ActionException
     {
     try
       {
       ActionArgs forward=(ActionArgs)args.next();
       
       if (!Engine.isNoArgs(forward))
         {
         IntValue mapSize=(IntValue)Engine.evaluate(forward);
         AppContext context=AppContext.get();
         Page page=context.currentPage();
         page.scroll.position=mapSize.value;
 
         return new NullFunction();
         } //end if
       
       // No arguments, or any failure including a wrong argument type, ends in an ActionException
       // at args.position.
       throw new Exception();
       } //end try
     catch (Exception e)
       { 
       throw new ActionException(args.position);
       } //end catch 
     } //end call
   

   } //end SetScrollCoordFunction
