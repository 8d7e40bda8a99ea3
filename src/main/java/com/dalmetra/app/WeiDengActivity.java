/*
 * Shows a layout whose text view opens the main activity when tapped.
 */
package com.dalmetra.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

public class WeiDengActivity extends Activity {
	TextView weidengTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wei_deng);
		// Must follow setContentView, since findViewById searches the inflated layout.
		weidengTextView = (TextView) findViewById(R.id.weidengTextView);
		weidengTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(WeiDengActivity.this,MainActivity.class);
				// This activity is not finished, so Back returns here from the main activity.
				startActivity(i);
				
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
