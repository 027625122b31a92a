/*
 * Runs page scripts through the same steps the program uses and reads the resulting globals back
 * as strings with Emulator.value. Each test builds a new page holding a text element t, so earlier
 * globals may still exist but the page is new. The asserted values fix the interpreter's rules:
 * operators evaluate strictly left to right with no precedence, division is on integers, + joins
 * strings, and function parameters and loop variables are local.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The page-script interpreter, run as the program runs it: a page is parsed, its ScriptRuntime
 * becomes the current page, loadScript reads the functions and run() the global code; handlers run
 * script text through AppContext(String, boolean).execute().
 */
public class ScriptInterpreterTest {

	/**
	 * The script goes inside CDATA so <, & and quotes need no escaping; the page is made current
	 * before loadScript and run so the script works on this page.
	 */
	private static ScriptRuntime load(String script) throws Exception {
		String page = "<page><text id='t' value='v0'>old</text><script><![CDATA[" + script + "]]></script></page>";
		ScriptRuntime runtime = new ScriptRuntime(AppContext.getParser().parse(page.getBytes("UTF-8")));
		AppEngine.getInstance().currentPage = runtime;
		runtime.loadScript();
		runtime.run();
		return runtime;
	}

	@Test
	public void arithmeticIsStrictlyLeftToRight() throws Exception {
		// No precedence: 2+3*4 is (5)*4 = 20, and 20-2*3%7 is 18*3 = 54, 54 % 7 = 5; 7/2 is 3 as
		// an integer.
		load("a = 2 + 3 * 4; b = 20 - 2 * 3 % 7; c = (2 + 3) * 4; d = 7 / 2; e = -3 + 1; f = 10 - -3;");
		assertEquals("20", Emulator.value("a"));
		assertEquals("5", Emulator.value("b"));
		assertEquals("20", Emulator.value("c"));
		assertEquals("3", Emulator.value("d"));
		assertEquals("-2", Emulator.value("e"));
		assertEquals("13", Emulator.value("f"));
	}

	@Test
	public void plusConcatenatesStrings() throws Exception {
		// A string on the left makes + join, so 'x'+1+2 gives x12, while 1+2+"y" adds first and
		// gives 3y; substring(1,3) is el, and with charAt(4) that makes elo.
		load("a = 'x' + 1 + 2; b = 1 + 2 + \"y\"; c = 'it''s'; s = 'hello'; "
				+ "l = s.length() * 2; u = s.substring(1, 3) + s.charAt(4); i = s.indexOf('l'); w = ' a b '.trim();");
		assertEquals("x12", Emulator.value("a"));
		assertEquals("3y", Emulator.value("b"));
		assertEquals("10", Emulator.value("l"));
		assertEquals("elo", Emulator.value("u"));
		assertEquals("2", Emulator.value("i"));
		assertEquals("a b", Emulator.value("w"));
	}

	@Test
	public void functionParametersAreLocal() throws Exception {
		// diff(b, a) passes 2 and 1 to parameters named a and b, so d = 2 - 1 = 1; the global n
		// stays 5, and local, assigned only inside twice, reads as null outside it.
		load("n = 5; r = 0; twice(7); a = 1; b = 2; d = ''; diff(b, a); function twice(n) { r = n * 2; local = 1; }"
				+ " function diff(a, b) { d = a - b; }");
		assertEquals("5", Emulator.value("n"));
		assertEquals("14", Emulator.value("r"));
		assertEquals("null", Emulator.value("local"));
		assertEquals("1", Emulator.value("d"));
	}

	@Test
	public void recursionKeepsEachCallsParameter() throws Exception {
		// fact(n - 1) runs before r = r * n, so each call must still hold its own n afterwards:
		// 1·2·3·4·5 = 120.
		load("r = 0; fact(5); function fact(n) { if (n <= 1) { r = 1; } else { fact(n - 1); r = r * n; } }");
		assertEquals("120", Emulator.value("r"));
	}

	@Test
	public void ifElseifElse() throws Exception {
		load("a = 2; b = ''; if (a == 1) { b = 'one'; } elseif (a == 2) { b = 'two'; } else { b = 'other'; }"
				+ " c = ''; if (a != 2) { c = 'x'; } else { c = 'y'; } d = 0; if ('ab' == 'a' + 'b') { d = 1; }");
		assertEquals("two", Emulator.value("b"));
		assertEquals("y", Emulator.value("c"));
		assertEquals("1", Emulator.value("d"));
	}

	@Test
	public void comparisons() throws Exception {
		load("r = ''; if (1 < 2) { r = r + 'a'; } if (2 <= 2) { r = r + 'b'; } if (3 > 2) { r = r + 'c'; }"
				+ " if (2 >= 3) { r = r + 'x'; } if (2 < 2) { r = r + 'y'; } if (true) { r = r + 'd'; } if (!false) { r = r + 'e'; }");
		assertEquals("abcde", Emulator.value("r"));
	}

	@Test
	public void whileAndForLoops() throws Exception {
		// s = 0+1+2+3+4 = 10 and t = 1234; afterwards j reads as null, so the for variable does
		// not outlive the loop.
		load("i = 0; s = 0; while (i < 5) { s = s + i; i = i + 1; } t = 0; for (j = 1; j <= 4; j = j + 1) { t = t * 10 + j; }");
		assertEquals("10", Emulator.value("s"));
		assertEquals("1234", Emulator.value("t"));
		assertEquals("null", Emulator.value("j"));
	}

	@Test
	public void arrays() throws Exception {
		// a[1] = 5 gives v = 1 + 5 = 6; new Array(4) has length 4, which joined with 'x' gives 4x.
		load("a = {1, 2, 3}; a[1] = 5; v = a[0] + a[1]; n = a.length(); b = new Array(4); b[3] = 'x'; m = b.length() + b[3];");
		assertEquals("6", Emulator.value("v"));
		assertEquals("3", Emulator.value("n"));
		assertEquals("4x", Emulator.value("m"));
	}

	@Test
	public void builtInsEvalAndParseInt() throws Exception {
		// '1' + '2' is the string 12, so z = 1 + 12 = 13.
		load("x = eval('2 * 3'); y = parseInt('41') + 1; z = 1 + parseInt('1' + '2');");
		assertEquals("6", Emulator.value("x"));
		assertEquals("42", Emulator.value("y"));
		assertEquals("13", Emulator.value("z"));
	}

	@Test
	public void documentElementAttributesAndText() throws Exception {
		// document.t reads and writes element t: after value is set to v1, y joins v1 with the
		// length 3 of old.
		ScriptRuntime runtime = load("v = document.t.value; document.t.value = 'v1'; x = document.t.text; y = document.getNodeById('t').value + x.length();");
		assertEquals("v0", Emulator.value("v"));
		assertEquals("old", Emulator.value("x"));
		assertEquals("v13", Emulator.value("y"));
		// The assignment reaches the element's own attribute, not only a script variable.
		assertEquals("v1", runtime.getElementById("t").getAttribute(84).value);
	}

	@Test
	public void handlerCallsPageFunctionAndErrorEndsOnlyItsRun() throws Exception {
		// The call to the undefined nothing() ends this run: c keeps 1 and d = 1 never runs, but
		// add is still defined.
		load("c = 1; d = 0; c = nothing(); d = 1; function add(k) { c = c + k; }");
		assertEquals("1", Emulator.value("c"));
		assertEquals("0", Emulator.value("d"));
		// A handler runs script text later, with add still loaded: 1 + 2 + 3 = 6.
		new AppContext("add(2); add(3)", false).execute();
		assertEquals("6", Emulator.value("c"));
	}
}
