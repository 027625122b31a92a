package unnamed;

public final class AssignFunction extends ExpressionFunction
{
	private StringTokens source;
	
	public AssignFunction(StringTokens source)
	{
		this.source = source;
	}
	
	public final Object getStoredValue()
	{
		return source.value;
	}
	
	public final Object getValue()
	{
		return getSourceText();
	}
	
	private String getSourceText()
	{
		return source.text;
	}
	
	/**
	 * An assign target stores the next argument on source. A string value also goes into the
	 * element's item. A leading dot or an arithmetic operator is pushed back before source text is
	 * evaluated. Anything else evaluates source text directly.
	 */
	public final PlatformRequest evaluate(ArgStack args) throws ScriptException
	{
		if (args.hasMore())
		{
			PlatformRequest followingToken = AppContext.readToken(args);
			if (followingToken instanceof CharValue)
			{
				CharValue opToken = (CharValue) followingToken;
				if (opToken.isAssignment())
				{
					//- Assign source to the next value in input ...
					PlatformRequest nextArg = AppContext.evaluateValue(args);
					Object nextArgValue;
					if (nextArg instanceof ContextValue)
					{
						ContextValue refValue = (ContextValue) nextArg;
						// A context value is stored as its context object and is not converted.
						nextArgValue = refValue.context;
					}
					else
						nextArgValue = AppContext.valueOf(nextArg);
					
					source.value = nextArgValue;
					if (nextArgValue instanceof String)
					{
						String stringValue = (String) nextArgValue;						
						source.text = stringValue;
						
						ConfigListener elementItem = ((AppContext) source.owner).control;
						
						//- Restyle the element's slider
						if (elementItem instanceof SliderBase)
						{
							SliderBase cell = (SliderBase) elementItem;
        	       			new AppContext(false, false, false, false, false).applyStyle(cell, source.owner, AppContext.getContext().getStyle(cell.styleName));
						}
						
						//- Read the element's item again after restyling
						elementItem = ((AppContext) source.owner).control;
						// The attribute code chooses which property gets the value. Type and code pairs
						// not listed leave the item unchanged.
						int assignType = source.keyCode;
						
						//- Pass the value to the element's item, depending on its type and the assign type
						if (elementItem instanceof TextInputItem && assignType == 84)
						{
							((TextInputItem) elementItem).setText(stringValue);
						}
						else if (elementItem instanceof ConditionalTextItem)
						{
							if (assignType == 76)
								((ConditionalTextItem) elementItem).setImage(stringValue);
							else if (assignType == 43)
								((ConditionalTextItem) elementItem).setAlternateImage(stringValue);
						}
						else if (elementItem instanceof SourceChoice)
						{
							if (assignType == 76)
								((SourceChoice) elementItem).setPrimaryUrl(stringValue);
							else if (assignType == 43)
								((SourceChoice) elementItem).setFallbackUrl(stringValue);
						}
						else if (elementItem instanceof DualSlider)
						{
							if (assignType == 76)
								((DualSlider) elementItem).setSecondText(stringValue);
							else if (assignType == 43)
								((DualSlider) elementItem).setFirstText(stringValue);
						}
						else if (elementItem instanceof ExpandableItem && assignType == 76)
						{
							((ExpandableItem) elementItem).setImage(stringValue);
						}
						else if (elementItem instanceof ChoiceItem && assignType == 18)
						{
							//- Selected state where 'true' == selected
							boolean selected = stringValue.toLowerCase().equals("true");
							// Only a case-insensitive "true" means selected. The item is toggled
							// only when its state differs, so repeating the same value does
							// nothing.
							ChoiceItem checkbox = (ChoiceItem) elementItem;
							if (checkbox.selected != selected) ((ChoiceGroup2) checkbox.owner).toggleItem(checkbox.tabIndex);
						}
						else if (elementItem instanceof GaugeItem)
						{
							GaugeItem gauge = (GaugeItem) elementItem;
							// A non-numeric value throws NumberFormatException, which is not
							// caught here.
							if (assignType == 88)
								gauge.setValue(Integer.parseInt(stringValue));
							else if (assignType == 89)
								gauge.setMaxValue(Integer.parseInt(stringValue));
							else if (assignType == 87)
								gauge.setMarkers(Integer.parseInt(stringValue));
							else if (assignType == 37)
								gauge.setMinValue(Integer.parseInt(stringValue));
							else if (assignType == 90)
								gauge.setStep(Integer.parseInt(stringValue));
							else if (assignType == 86)
							{
								//- Only 'true' and 'false' change the visibility
								if (stringValue.toLowerCase().equals("true"))
									gauge.setVisible(true);
								else if (stringValue.toLowerCase().equals("false"))
									gauge.setVisible(false);
							}
						}
					}
				}
				else if (opToken.isDotAccess())
				{
					// Pushed back so the string evaluation reads the character again.
					args.push(new Character('.'));
					return new StringValue(getSourceText()).evaluate(args);
				}
				else if (opToken.isArithmeticOperator())
				{
					args.push(new Character(opToken.value));
					return new StringValue(getSourceText()).evaluate(args);
				}		
			}
		}
		return new StringValue(getSourceText()).evaluate(args);
	}
}
