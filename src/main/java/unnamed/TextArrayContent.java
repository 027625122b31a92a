package unnamed;

public final class TextArrayContent extends TextInput {
	
	private AppContext owner = null;
	
	public final char[][] getCharTable() {
		return owner.loadCharTable();
	}
	
	public TextArrayContent(String fieldName, int maxLength) {
		super(fieldName, maxLength);
		// The root is captured here, so getCharTable keeps using the root that was current at
		// construction.
		owner = AppContext.getContext().getKeyMapper();
	}
}
