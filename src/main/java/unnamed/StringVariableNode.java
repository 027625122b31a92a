/*
 * Script node for a string variable kept in the owner Engine's stringValue. A bare reference reads
 * the string, an assignment writes it and copies it into the owner's text component, and member
 * access continues with a StringValue of the current text.
 */
package unnamed;

public final class StringVariableNode extends MapNode {
   public final Function call(ActionArgs args) throws ActionException {
      if(!args.hasNext()) {
         return new StringValue(super.owner.stringValue);
      } else {
         Function token = Engine.readToken(args);
         if(token instanceof SymbolToken) {
            SymbolToken symbol = (SymbolToken)token;
            if(symbol.isAssignment()) {
               Function operand = Engine.readValue(args);
               // A VariableValue is unwrapped, and what remains must be a StringValue or the cast
               // throws ClassCastException.
               if(operand instanceof VariableValue) {
                  operand = ((VariableValue)operand).value;
               }

               String text = ((StringValue)operand).value;
               super.owner.stringValue = text;
               // Only WrappedText, LabelItem and TextArea components receive the text; WrappedText
               // gets it by a direct field write.
               ScrollBar component = (ScrollBar)super.owner.component;
               if(component != null) {
                  if(component instanceof WrappedText) {
                     ((WrappedText)component).text = text;
                  } else if(component instanceof LabelItem) {
                     ((LabelItem)component).setText(text);
                  } else if(component instanceof TextArea) {
                     ((TextArea)component).setText(text);
                  }
               }
            } else if(symbol.isMemberAccess()) {
               args.pushBack(new Character(symbol.symbol));
               return new StringValue(super.owner.stringValue).call(args);
            }

            // Returns this node after an assignment or after a symbol that is neither an
            // assignment nor member access.
            return this;
         } else {
            // Any token other than a symbol is rejected as an error on the argument source.
            throw new ActionException(args.source);
         }
      }
   }

   public final Object getValue() {
      return this.getStringValue();
   }

   public final String getStringValue() {
      return super.owner.stringValue;
   }

   public StringVariableNode(Engine owner) {
      super(owner);
   }
}
