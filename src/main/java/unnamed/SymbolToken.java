package unnamed;

/**
 * A one-character token. It evaluates to itself, and its value is the character as a string.
 */
public final class SymbolToken extends Expression {
	public char symbol;

	private static boolean isOpenBracketChar(char c) {
		return c == '[';
	}

	private static boolean isCloseBraceChar(char c) {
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
	
	public SymbolToken(char v) {
		symbol = v;
	}

	/**
	 * Operators: + - * / %, '.', '=', ',', '{', '}', '[', ']', '<', '>' and '!'.
	 */
	public static boolean isOperatorChar(char c) {
		if (isArithmeticChar(c) || isMemberChar(c) ||
			isAssignmentChar(c) || c == ',' || isCloseBraceChar(c) ||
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
		return "" + symbol;
	}
	
	public final boolean isArithmetic() {
		return isArithmeticChar(symbol);
	}
	
	public final boolean isMemberAccess() {
		return isMemberChar(symbol);
	}
	
	/**
	 * Returning itself lets a symbol pass through evaluation unchanged.
	 */
	public final Function call(ActionArgs args) {
		return this;
	}
	
	public final boolean isAssignment() {
		return isAssignmentChar(symbol);
	}
	
	public final boolean isOpenBracket() {
		return isOpenBracketChar(symbol);
	}
	
	public final boolean isCloseBrace() {
		return isCloseBraceChar(symbol);
	}
}
