/*
 * Classifies single characters for the script's tokens: the static tests check a raw char, and the
 * instance methods run the same tests on the stored value, so a character is judged alike before
 * and after it becomes a token.
 */
package unnamed;

/**
 * A one-character token. It evaluates to itself, and its value is the character as a string.
 */
public final class CharValue extends ExpressionFunction {
	public char value;

	private static boolean isOpenBracketChar(char c) {
		return c == '[';
	}

	private static boolean isOpenBraceChar(char c) {
		return c == '{';
	}

	private static boolean isMemberChar(char c) {
		return c == '.';
	}
	
	public static boolean isNot(char c){
		return c == '!';
	}
	
	public static boolean isGreaterThan(char c){
		return c == '>';
	}
	
	public static boolean isLessThan(char c){
		return c == '<';
	}
	
	public CharValue(char v) {
		value = v;
	}

	/**
	 * Operators: + - * / %, '.', '=', ',', '{', '}', '[', ']', '<', '>' and '!'.
	 */
	public static boolean isOperatorChar(char c) {
		// Parentheses, '&', '|' and whitespace are not in the set; ']' and '}' count as operators
		// but no instance method tests for them.
		if (isArithmeticChar(c) || isMemberChar(c) ||
			isAssignmentChar(c) || c == ',' || isOpenBraceChar(c) ||
			c == '}' || isOpenBracketChar(c) || c == ']' ||
			isGreaterThan(c) || isLessThan(c) || isNot(c)){
			return true;
		}
		return false;
	}
	
	public static boolean isAssignmentChar(char c) {
		return c == '=';
	}

	private static boolean isArithmeticChar(char c) {
		return c == '+' || c == '-' || c == '*' || c == '/' || c == '%';
	}
	public final Object getValue() {
		// Concatenating with "" turns the char into a one-character String, so '+' gives "+".
		return "" + value;
	}
	
	public final boolean isArithmeticOperator() {
		return isArithmeticChar(value);
	}
	
	public final boolean isDotAccess() {
		return isMemberChar(value);
	}
	
	/**
	 * Returning itself lets a symbol pass through evaluation unchanged.
	 */
	public final PlatformRequest evaluate(ArgStack args) {
		// Nothing on the stack is consumed here; the caller decides what the symbol means next to
		// its neighbours.
		return this;
	}
	
	public final boolean isAssignment() {
		return isAssignmentChar(value);
	}
	
	public final boolean isIndexAccess() {
		return isOpenBracketChar(value);
	}
	
	public final boolean isOpenBrace() {
		return isOpenBraceChar(value);
	}
}
