// Stand-in for the share service SDK (not the real one): called members only.
package cn.sharesdk.framework;

/**
 * A share target; keeps the params it last shared.
 */
public abstract class Platform {
	private ShareParams shared;

	public abstract String getName();

	public ShareParams getShared() {
		return shared;
	}

	public void share(ShareParams params) {
		shared = params;
	}

	public static class ShareParams {
		private String title;
		private String text;
		public String url;
		public String image;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
