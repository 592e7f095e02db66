/*
 * Cancel handler for the delete-bookmark dialog; it does nothing, so the bookmark stays and the
 * dialog just closes.
 */
package com.qualazo.topreading;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
	private BookmarkDeleteListener owner;

	DeleteCancelListener(BookmarkDeleteListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
