/*
 * Exposes an Engine node to the script interpreter. call resolves a member access first as a named
 * child or bound property, then as a built-in node operation, and then through a library picked by
 * the node's command code. Each result is chained by calling the next Function on the same
 * argument stream, and any exception becomes an ActionException at the stream position.
 * loadMapData turns script text into a node and inserts it.
 */
package unnamed;

public class MapNode extends Expression
{
   public Engine owner;

   public Object getValue()
   {
      return toString();
   }

   public Function call(ActionArgs in) throws ActionException
   {
      try
      {
         Function function = Engine.parseCall(in);
         Function out = this;
         // Anything that is not a member access returns this unchanged.
         if (function instanceof SymbolToken)
            if (((SymbolToken)function).isMemberAccess())
            {
               String id = (String)in.next();
               Engine child = owner.findChild(id);
               // Child names and key bindings are tried before the built-in operation names, so a
               // child or binding with an operation's name shadows it; bindings are found through
               // the lowercased id.
               if (child == null)
               {
                  short sym = TextEditor.getInstance().lookupAltKey(id.toLowerCase());
                  Tokenizer result = owner.findBinding(sym);
                  if (result != null) out = new PropertyNode(result);
                  else out = null;
               }
               else
                  out = new MapNode(child);
               if (out != null)
                  return out.call(in);
               
               if (id.equals("nodeAt()"))
               {
                  // An index that makes getNodeAt throw yields a NullFunction rather than an
                  // error.
                  IntValue index = (IntValue)Engine.evaluate((ActionArgs)in.next());
                  Engine node;
                  try
                  {
                     node = owner.getNodeAt(index.value);
                  }
                  catch (Exception e)
                  {
                     return new NullFunction();
                  }
                  return new MapNode(node).call(in);
               }
               // The insert and remove branches do not return, so control continues into the
               // command-code dispatch below and ends with this when no code matches.
               if (id.equals("insertNode()"))
               {
                  ActionArgs args = (ActionArgs)in.next();
                  loadMapData(((StringValue)Engine.evaluate(args)).value,-1);
               }
               else if (id.equals("insertNodeAt()"))
               {
                  ActionArgs args = (ActionArgs)in.next();
                  // The text and the index both come from evaluating the same argument list.
                  loadMapData(((StringValue)Engine.evaluate(args)).value,((IntValue)Engine.evaluate(args)).value);
               }
               else if (id.equals("removeNode()"))
               {
                  if (Engine.isNoArgs((ActionArgs)in.next())) owner.removeNode();
               }
               else if (id.equals("removeNodeAt()"))
               {
                  int index = ((IntValue)Engine.evaluate((ActionArgs)in.next())).value;
                  owner.removeNodeAt(index);
               }
               else if (id.equals("removeAllNodes()"))
               {
                  if (Engine.isNoArgs((ActionArgs)in.next()))
                  {
                     if (owner.items != null)
                     {
                        // size is read once, so removeNode runs once per item present at the start
                        // even though the list shrinks.
                        for (int i = 0, size = owner.items.size(); i < size; i++)
                           owner.removeNode();
                     }
                  }
               }
               else if (id.equals("hasFocus()"))
               {
                  if (Engine.isNoArgs((ActionArgs)in.next()))
                  {
                     // A screen that is not a ScrollBar fails this cast and surfaces as an
                     // ActionException.
                     boolean result = ((ScrollBar)owner.screen).isSelected();
                     return new BooleanValue(result).call(in);
                  }
               }
               else if (id.equals("text"))
               {
                  return new StringVariableNode(owner).call(in);
               }
               // remaining members are handled by the library of the command type
               if (owner.commandCode == 34)
               {
                  // The member name is pushed back so the library sees the whole access.
                  in.push(id);
                  return new HttpRequestAction(owner).call(in);
               }
               else if (owner.commandCode == 68)
               {
                  in.push(id);
                  return new LoadCommand(owner).call(in);
               }
               else if (owner.commandCode == 19 ||
                        owner.commandCode == 47 ||
                        owner.commandCode == 64 )
               {
                  in.push(id);
                  return new SelectionLibrary(owner).call(in);
               }

               else if (id.equals("setFocus()"))
               {
                  // Reached only for command codes not handled above; it targets the node's own
                  // screen when that is a Page, otherwise the current page, and returns
                  // NullFunction even when the page is not focusable.
                  ScreenListener li = owner.screen;
                  Page page = AppContext.get().currentPage();
                  String newFocus = ((StringValue)Engine.evaluate((ActionArgs)in.next())).value;
                  if (li instanceof Page) page = (Page)li;
                  if (newFocus != null)
                  {
                     ScrollBar new_screen = (ScrollBar)AppContext.get().screenListener.find(newFocus).screen;
                     if (page.isFocusable())
                     {
                        page.setFocus(new_screen);
                        page.refresh();
                     }
                     return new NullFunction();
                  }
                  else
                     throw new ActionException(in.position);
               }
            }
         return this;
      }
      catch (Exception e)
      {
         // ActionExceptions from nested calls are wrapped again, so the reported position is this
         // stream's current one.
         throw new ActionException(in.position);
      }
   }
   
   
   // Strips the '$' of every "$/" and "/$" marker, then inserts the parsed node.
   private void loadMapData(String mapText,int index)
   {
      StringBuffer buffer = new StringBuffer(mapText);
      // Positions are found in the unchanged mapText while the buffer shrinks, so each one is
      // shifted by the deletions so far; for "a$/b$/c", positions 1 and 4 delete buffer indexes 1
      // and 3, giving "a/b/c".
      int pos = mapText.indexOf("$/");
      int removed = 0;
      while (pos > -1)
      {
         buffer.deleteCharAt(pos-removed);
         pos = mapText.indexOf("$/",pos+1);
         removed++;
      }
      mapText = buffer.toString();
      buffer = new StringBuffer(mapText);
      pos = mapText.indexOf("/$");
      removed = 0;
      while (pos > -1)
      {
         // Deletes the '$' after each slash; for "x/$y/$", positions 1 and 4 delete indexes 2 and
         // 4, giving "x/y/".
         buffer.deleteCharAt(pos+1-removed);
         pos = mapText.indexOf("/$",pos+1);
         removed++;
      }
      mapText = buffer.toString();
      
      // getBytes uses the platform default charset; an index of -1 comes from insertNode.
      Engine new_node = Engine.getLoader().fromBytes(mapText.getBytes());
      owner.insertNode(new_node,index);
      
   } // end loadMapData()

   public MapNode(Engine engine)
   {
      owner = engine;
   }
}
