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
	 * focused item. A leading dot or an arithmetic operator is pushed back before source text is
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
						
						ConfigListener currentItem = ((AppContext) source.owner).control;
						
						//- Restyle a focused slider
						if (currentItem instanceof SliderBase)
						{
							SliderBase cell = (SliderBase) currentItem;
        	       			new AppContext(false, false, false, false, false).applyStyle(cell, source.owner, AppContext.getContext().getStyle(cell.styleName));
						}
						
						//- Read the focused item again after restyling
						currentItem = ((AppContext) source.owner).control;
						// The key code chooses which property gets the value. Type and code pairs
						// not listed leave the item unchanged.
						int assignType = source.keyCode;
						
						//- Pass the value to the focused item, depending on its type and the assign type
						if (currentItem instanceof TextInputItem && assignType == 84)
						{
							((TextInputItem) currentItem).setText(stringValue);
						}
						else if (currentItem instanceof ConditionalTextItem)
						{
							if (assignType == 76)
								((ConditionalTextItem) currentItem).setImage(stringValue);
							else if (assignType == 43)
								((ConditionalTextItem) currentItem).setAlternateImage(stringValue);
						}
						else if (currentItem instanceof SourceChoice)
						{
							if (assignType == 76)
								((SourceChoice) currentItem).setPrimaryUrl(stringValue);
							else if (assignType == 43)
								((SourceChoice) currentItem).setFallbackUrl(stringValue);
						}
						else if (currentItem instanceof DualSlider)
						{
							if (assignType == 76)
								((DualSlider) currentItem).setSecondText(stringValue);
							else if (assignType == 43)
								((DualSlider) currentItem).setFirstText(stringValue);
						}
						else if (currentItem instanceof ExpandableItem && assignType == 76)
						{
							((ExpandableItem) currentItem).setImage(stringValue);
						}
						else if (currentItem instanceof ChoiceItem && assignType == 18)
						{
							//- Selected state where 'true' == selected
							boolean selected = stringValue.toLowerCase().equals("true") ? true : false;
							// Only a case-insensitive "true" means selected. The item is toggled
							// only when its state differs, so repeating the same value does
							// nothing.
							ChoiceItem checkbox = (ChoiceItem) currentItem;
							if (checkbox.selected != selected) ((ChoiceGroup2) checkbox.owner).toggleItem(checkbox.tabIndex);
						}
						else if (currentItem instanceof GaugeItem)
						{
							GaugeItem gauge = (GaugeItem) currentItem;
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
