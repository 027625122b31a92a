package unnamed;

public final class LinkNavigation extends TextWrapper {
	private String url;

	public LinkNavigation(final String text,
		final boolean isBlue, final String url) {

		super(text, isBlue);
		this.url = url;

		// Only a non-empty url marks the link initialized; a null url throws here.
		if (!url.equals("")) {
			initialized = true;
		}
	}

	public final void runBlurScript() {
		final HttpGetRequest request =
			new HttpGetRequest(url, null, true, true, true);
		AppEngine.getInstance().loadPage(request);
	}
}
