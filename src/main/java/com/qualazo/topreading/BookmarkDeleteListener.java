/*
 * Click handler for a bookmark row's delete button that asks for confirmation before anything is
 * removed: OK goes to DeleteConfirmListener and Cancel to DeleteCancelListener, and both reach
 * back here for the adapter and the position.
 */
package com.qualazo.topreading;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.qualazo.shenghuoxiaoqiaomen.R;

final class BookmarkDeleteListener implements View.OnClickListener {
	final BookmarkAdapter adapter;
	int position;	

	BookmarkDeleteListener(BookmarkAdapter adapter, int position) {
		this.adapter = adapter;		
		this.position = position;
	}

	@Override
	public final void onClick(View view) {

		int vid = view.getId();
		Log.i("onClick", " is  onClick vid==" + vid);
		Log.i("onClick", " is  removeItem vid==" + adapter.activity.bookmark.deleteButton.getId());

		// The id is compared with the button in the shared holder; every row inflates its button
		// from the same layout, so the ids match for any row's delete button.
		if (vid == adapter.activity.bookmark.deleteButton.getId()) {

			AlertDialog dialog = (new AlertDialog.Builder(this.adapter.context))
					.setIcon(R.drawable.ic_menu_help).setTitle(R.string.hint)
					.setMessage(R.string.delbookmarkmsg)
					.setPositiveButton(R.string.strOk, new DeleteConfirmListener(this))
					.setNeutralButton(R.string.strCancel, new DeleteCancelListener(this))
					.create();
			dialog.show();
		}

	}

}
