/*
 * Text input whose character table comes from the key mapper fetched at construction, loaded again
 * on each getCharTable call.
 */
package unnamed;

public final class TextArrayContent extends TextInput {
	
	private AppContext owner = null;
	
	public final char[][] getCharTable() {
		return owner.loadCharTable();
	}
	
	public TextArrayContent(String initialText, int maxLength) {
		super(initialText, maxLength);
		owner = AppContext.getContext().getKeyMapper();
	}
}
