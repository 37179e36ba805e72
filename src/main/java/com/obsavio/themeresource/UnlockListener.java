package com.obsavio.themeresource;

/**
 * What LockScreenView tells of a slide: a touch begins, the slide passes the threshold, or it is
 * let go short.
 */
public interface UnlockListener {
	void onUnlockBegin();

	void onUnlockSuccess();

	void onUnlockCancel();
}
