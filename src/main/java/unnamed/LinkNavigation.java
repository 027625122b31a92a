package unnamed;

public final class LinkNavigation extends TextWrapper {
	private String url;

	public LinkNavigation(final String text,
		final boolean isBlue, final String url) {

		super(text, isBlue);
		this.url = url;

		// Only a link with a non-empty url takes focus; a null url throws here.
		if (!url.equals("")) {
			takesFocus = true;
		}
	}

	public final void runClickScript() {
		final HttpGetRequest request =
			new HttpGetRequest(url, null, true, true, true);
		AppEngine.getInstance().loadPage(request);
	}
}
