/*
 * Script function mapZoom() that, when called with no arguments, finds the map element and zooms
 * it; arguments or any failure raise ActionException.
 */
package unnamed;

/**
 * Действие zoom для карт
 */
public final class MapZoomAction extends MapZoomLevelFunction
{
   public MapZoomAction()
   {
      super("mapZoom()");
   }

   public final Function call(ActionArgs argStack) throws ActionException
   {
      try
      {
         ActionArgs args = (ActionArgs)argStack.nextArg();
         if (Engine.checkNoArgs(args))
         {
            MapZoomLevelFunction.findMapElement().zoom();
            return new NullFunction();
         } else
         {
            // Arguments are rejected; this exception is caught below and rethrown in the same
            // form.
            throw new ActionException(argStack.functionName);
         }
      } catch (Exception ex)
      {
         throw new ActionException(argStack.functionName);
      }
   }
}
