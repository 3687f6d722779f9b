/*
 * Builds a short-duration toast, replaces its default view with a padded, white-text view on a
 * fixed-colour background, and centres it on screen; every call creates and shows a new toast.
 */
package com.quadania.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/*
 * Shows a toast with a custom coloured text view, centred on screen.
 */
public class Custom_Toast {

	public static void show(Context ctx, String message) {
		 // The empty text is never shown, because setView below swaps in the custom text view
		 // before show.
		 Toast  t = Toast.makeText(ctx, "", Toast.LENGTH_SHORT);
		TextView tv = new TextView(ctx);
		tv.setText(message);
		
		tv.setBackgroundColor(Color.parseColor("#dd8717"));
		tv.setTextAppearance(ctx, android.R.style.TextAppearance_Medium);
		tv.setTextColor(Color.WHITE);
		tv.setPadding(20,20,20,20);
		t.setView(tv);
		t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
	}

}
