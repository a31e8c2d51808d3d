/*
 * Link callback for the level dialog. It opens the guild level description page in the "common"
 * tab, then calls create().dismiss() on the stored builder.
 */
package unnamed;

final class LevelLinkClickListener implements LinkSpan.Callback {

	final MessageDialog.Builder builder;

	LevelLinkClickListener(MessageDialog.Builder builder) {
		this.builder = builder;
	}

	@Override
	public void onLinkClick(Object data) {
		AppUtils.switchToTabWithParams("common", -1, "/guild/level/desc.html", null);
		builder.create().dismiss();
	}

}
