/*
 * Confirm handler for the delete-bookmark dialog: it deletes the row with the bookmark's ID from
 * BOOKMARKS in the app's shared database, then drops the bookmark from the adapter.
 */
package com.qualazo.topreading;

import android.content.DialogInterface;
import android.database.SQLException;

import java.util.Map;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private BookmarkDeleteListener owner;
	DeleteConfirmListener(BookmarkDeleteListener owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	
		try {
			this.owner.adapter.activity.database =((BWApplication) this.owner.adapter.activity.getApplication()).database;
			this.owner.adapter.activity.database.delete("BOOKMARKS", "ID="+ ((Integer)((Map)this.owner.adapter.items.get(this.owner.position)).get("ID")), null);
		
		} catch (SQLException mSQLException) {
			throw mSQLException;
		}
		

		// This line runs only if delete did not throw, so a database error leaves the list
		// unchanged.
		this.owner.adapter.removeItem(this.owner.position);
	}
}
