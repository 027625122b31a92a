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

   public final Function call(ActionArgs systemService) throws ActionException
   {
      try
      {
         ActionArgs args = (ActionArgs)systemService.nextArg();
         if (Engine.checkNoArgs(args))
         {
            MapZoomLevelFunction.findMapElement().zoom();
            return new NullFunction();
         } else
         {
            throw new ActionException(systemService.functionName);
         }
      } catch (Exception ex)
      {
         throw new ActionException(systemService.functionName);
      }
   }
}
