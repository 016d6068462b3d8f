/*
 * Shows a rating bar and a submit button. A rating of 4 or more opens a dialog offering to go to
 * the app's store page, and a lower rating just thanks the user and closes. Every path finishes
 * the activity, and the result is set to RESULT_OK up front.
 */
package com.drabeto.get.paid.to.play.make.money.library;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Toast;

import com.drabeto.get.paid.to.play.make.money.R;

public class RateAppActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.rate);

		final RatingBar ratingBar = (RatingBar) this.findViewById(R.id.rating);

		// Get your submit button from the layout
		Button submitButton = (Button) this.findViewById(R.id.submit_button);

		// Set the result to OK, so it is also OK if the user hits the back button.
		setResult(RESULT_OK);
		// Set an OnClickListener
		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// For example, 4.0 or 4.5 opens the dialog, while 3.5 takes the toast branch. The
				// rating itself is not stored or sent anywhere in this class.
				if (ratingBar.getRating() >= 4) {
					AlertDialog.Builder builder = new AlertDialog.Builder(RateAppActivity.this);
					builder.setTitle(RateAppActivity.this.getString(R.string.thankYou));
					builder.setMessage(RateAppActivity.this.getString(R.string.weWouldReally));
					builder.setPositiveButton(RateAppActivity.this.getString(R.string.go),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int item) {
									dialog.dismiss();

									Intent intent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("market://details?id="
													+ RateAppActivity.this.getPackageName()));
									RateAppActivity.this.startActivity(intent);
									// Finishing after starting the store means that coming back
									// from the store lands on the previous screen, not on this
									// one.
									RateAppActivity.this.finish();
								}
							});
					builder.setNegativeButton(RateAppActivity.this.getString(R.string.noThanks),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int item) {
									dialog.dismiss();
									RateAppActivity.this.finish();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.thankYouForYourRating), Toast.LENGTH_SHORT).show();
					RateAppActivity.this.finish();
				}
			}
		});

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
