/*
 * Handles a tap on one cover of the multi-book shelf. It plays a fade animation, records the
 * tapped view's id as the selected book on the activity and as the last book on the application,
 * and then opens BookContent. The intent carries the book, its id, its title and load mode 2,
 * which makes the reader reopen the chapter and ratio stored for that title.
 */
package com.qualazo.topreading;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.qualazo.shenghuoxiaoqiaomen.R;
import com.qualazo.topreading.bookview.EpubFile;

final class BookClickListener implements View.OnClickListener {
      
	private Main activity;
	private final EpubFile book;

	BookClickListener(Main activity, EpubFile book) {
		this.activity = activity;
		this.book = book;
	}

      	@Override
        		public final void onClick(View v) {
            	// Main sets each shelf cover's view id to the book's index in its list, so this id
            	// is that index.
            	activity.selectedBookId=v.getId();
            	activity.clickAnimation = AnimationUtils.loadAnimation(activity,
            			R.anim.alpha_action);
            	v.startAnimation(activity.clickAnimation);
            	Bundle bundle = new Bundle();
 				bundle.putSerializable("epubFile", book);	             		              			
  				bundle.putInt("loadmode", 2); //标志加载该书的信息
  				//保存最后阅读的书籍信息 这里是把图书的id填入了
  				((BWApplication)activity.getApplication()).lastBookId=activity.selectedBookId;
  				bundle.putInt("bookid", activity.selectedBookId);	
			    bundle.putString("bookname",book.getTitle());
 				
 	            Intent intent = new Intent(activity, BookContent.class);
 					
 	            intent.putExtras(bundle);
 	            activity.startActivity(intent);
            }
        }
