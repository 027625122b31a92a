/*
 * Connects a Tokenizer binding to a script expression. An assignment stores the new value on the
 * binding and, for text, pushes that text into the bound component property chosen by the
 * component's type and the binding's property id. Member access, arithmetic and plain reads carry
 * on with a StringValue of the binding's name.
 */
package unnamed;

public final class PropertyNode extends Expression {
   /**
    * Holds the value, name, owner and propertyId that this node reads and writes.
    */
   private Tokenizer binding;

   public final Function call(ActionArgs args) throws ActionException {
      if(args.hasNext()) {
         // A token that is not a SymbolToken is consumed here and not pushed back; evaluation then
         // goes on at the final StringValue call.
         Function token = Engine.readToken(args);
         if(token instanceof SymbolToken) {
            SymbolToken symbol = (SymbolToken)token;
            if(symbol.isAssignment()) {
               Function operand = Engine.readValue(args);
               Object value;
               // A SnapshotValue keeps its raw value, and any other operand is converted by
               // Engine.toObject.
               if(operand instanceof SnapshotValue) {
                  value = ((SnapshotValue)operand).value;
               } else {
                  value = Engine.toObject(operand);
               }

               // Non-string values are stored without changing the name or the component.
               this.binding.value = value;
               if(value instanceof String) {
                  String text = (String)value;
                  this.binding.name = text;
                  ScreenListener listener = this.binding.owner.component;
                  if(listener != null && listener instanceof ScrollBar) {
                     ScrollBar scrollBar = (ScrollBar)listener;
                     // A ScrollBar owner is laid out again, using its own font, before the
                     // property is applied.
                     new Engine(false, false, false, false, false).relayout(scrollBar, this.binding.owner, Engine.getFontCache().getFont(scrollBar.fontName));
                  }

                  ScreenListener target = this.binding.owner.component;
                  int property = this.binding.propertyId;
                  // A component type and property id pair not listed below leaves the component
                  // unchanged, though the binding's name and value are already updated.
                  if(target instanceof TextComponent && property == 84) {
                     ((TextComponent)target).setText(text);
                  } else if(target instanceof ConditionalTextItem) {
                     if(property == 76) {
                        ((ConditionalTextItem)target).setText(text);
                     } else if(property == 43) {
                        ((ConditionalTextItem)target).setSecondaryText(text);
                     }
                  } else if(target instanceof SourceChoice) {
                     if(property == 76) {
                        ((SourceChoice)target).setText(text);
                     } else if(property == 43) {
                        ((SourceChoice)target).setSecondaryText(text);
                     }
                  } else if(target instanceof PairedItem) {
                     if(property == 76) {
                        ((PairedItem)target).setText(text);
                     } else if(property == 43) {
                        ((PairedItem)target).setSecondaryText(text);
                     }
                  } else if(target instanceof ExpandableNode && property == 76) {
                     ((ExpandableNode)target).setText(text);
                  } else if(target instanceof ChoiceItem && property == 18) {
                     ChoiceItem item = (ChoiceItem)target;
                     boolean checked;
                     // Only "true", in any case, means checked; any other text means unchecked.
                     if(text.toLowerCase().equals("true")) {
                        checked = true;
                     } else {
                        checked = false;
                     }

                     // select is called only when the requested state differs, so assigning the
                     // current state does nothing.
                     if(item.selected != checked) {
                        ((ChoiceGroup)item.owner).select(item.index);
                     }
                  } else if(target instanceof NumericControl) {
                     NumericControl control = (NumericControl)target;
                     if(property == 88) {
                        // Non-numeric text makes Integer.parseInt throw NumberFormatException, and
                        // nothing here catches it.
                        control.setMinimum(Integer.parseInt(text));
                     } else if(property == 89) {
                        control.setStep(Integer.parseInt(text));
                     } else if(property == 87) {
                        control.setValue(Integer.parseInt(text));
                     } else if(property == 37) {
                        control.setMaximum(Integer.parseInt(text));
                     } else if(property == 90) {
                        control.setPageSize(Integer.parseInt(text));
                     } else if(property == 86) {
                        // Text other than "true" or "false" leaves the enabled state unchanged.
                        if(text.toLowerCase().equals("true")) {
                           control.setEnabled(true);
                        } else if(text.toLowerCase().equals("false")) {
                           control.setEnabled(false);
                        }
                     }
                  }
               }
            } else {
               if(symbol.isMemberAccess()) {
                  // The consumed symbol is pushed back so that StringValue reads the complete
                  // member or arithmetic expression.
                  args.pushBack(new Character('.'));
                  return new StringValue(this.getName()).call(args);
               }

               if(symbol.isArithmetic()) {
                  args.pushBack(new Character(symbol.symbol));
                  return new StringValue(this.getName()).call(args);
               }
            }
         }
      }

      // After a string assignment this yields the new text, since the name was just set to it.
      return new StringValue(this.getName()).call(args);
   }

   public PropertyNode(Tokenizer binding) {
      this.binding = binding;
   }

   public final Object getValue() {
      return this.getName();
   }

   private String getName() {
      return this.binding.name;
   }

   /**
    * Unlike getValue, which returns the name, this returns the last assigned raw value.
    */
   public final Object getStoredValue() {
      return this.binding.value;
   }
}
