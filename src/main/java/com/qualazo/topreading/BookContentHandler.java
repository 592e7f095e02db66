/*
 * Message handler holding a BookContent reference: it logs every message code, ignores code 2,
 * drops its BookContent reference on code 3, and passes any other code to the base Handler.
 */
package com.qualazo.topreading;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class BookContentHandler extends Handler {
  private BookContent content = null;

  public BookContentHandler(BookContent content) {
    this.content = content;
  }

  @Override
  public void handleMessage(Message msg) {
    Log.v(BookContentHandler.class.getName(), String.valueOf(msg.what));
    switch (msg.what) {
    case 2:
	    break;
    case 3:
	    this.content = null;
	    break;
    default:
        super.handleMessage(msg);
	    break;
     }
  }
}
