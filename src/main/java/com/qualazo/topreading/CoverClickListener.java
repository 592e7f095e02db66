/*
 * Handles a tap on the lone cover Main shows when there is only one book: it plays the fade
 * animation and opens BookContent with the book and its title.
 */
package com.qualazo.topreading;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.qualazo.shenghuoxiaoqiaomen.R;
import com.qualazo.topreading.bookview.EpubFile;

final class CoverClickListener implements View.OnClickListener {
	private Main activity;
	private final EpubFile book;
	CoverClickListener(Main activity,	EpubFile book) {
		this.activity = activity;
		this.book = book;
	}
	
	@Override
	public final void onClick(View v) {
 		            	activity.clickAnimation = AnimationUtils.loadAnimation(activity, R.anim.alpha_action);
 		            	v.startAnimation(activity.clickAnimation);
 		            	Bundle bundle = new Bundle();            			
 		                Intent intent = new Intent(activity, BookContent.class);

		    			bundle.putString("bookname", book.getTitle());
 		                bundle.putSerializable("epubFile", book);	             		              					
 						// No loadmode or bookid is put, so BookContent reads 0 for both and takes
 						// mode 0: chapter index 0 at the progress saved in preferences.
 						intent.putExtras(bundle);
		            	activity.startActivity(intent);
		            	
	}
}
