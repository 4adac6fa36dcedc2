/*
 * Captures a finger-drawn signature and hands it back to the calling activity as a PNG path.
 * onCreate adds a Signature view to the layout and wires three buttons: save paints the view's one
 * Path onto a white bitmap, writes it to a new file and finishes with RESULT_OK; clear empties the
 * Path; cancel finishes with RESULT_CANCELED. Touch events build the same Path that onDraw and
 * save both paint with one shared Paint.
 */
package com.ZenraNo.DailyServiceReport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Signature screen: a finger draws strokes; Save writes them as a PNG under
 * MyAppLog.signtureDirectory and returns its path in the "result" extra.
 */
public class Capture extends Activity {

	public String TAG = "Capture :";
	private Signature mSignature;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signature);
		mSignature = new Signature(this);
		LinearLayout mContent = (LinearLayout) findViewById(R.id.linearLayout);
		mContent.addView(mSignature, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		findViewById(R.id.getsign).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					File folder = new File(MyAppLog.signtureDirectory);
					folder.mkdirs();
					// A millisecond timestamp gives each save its own file name, so two signatures
					// taken in turn do not overwrite each other.
					File file = new File(folder, "sign_" + System.currentTimeMillis() + ".png");
					mSignature.save(file);
					Intent intent = new Intent();
					intent.putExtra("result", file.getPath());
					setResult(RESULT_OK, intent);
					finish();
				} catch (Exception ex) {
					MyAppLog.log.error(TAG + "save", ex);
				}
			}
		});
		findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mSignature.clear();
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	/** The drawing view: keeps the strokes as one path. */
	public class Signature extends View {
		private Paint paint = new Paint();
		private Path path = new Path();

		public Signature(Context context) {
			super(context);
			paint.setAntiAlias(true);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(5f);
		}

		public void save(File file) throws Exception {
			Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// A new ARGB_8888 bitmap starts transparent, so filling it white first gives the PNG
			// an opaque background behind the black strokes.
			canvas.drawColor(Color.WHITE);
			canvas.drawPath(path, paint);
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}

		public void clear() {
			path.reset();
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// DOWN starts a new subpath with moveTo, so separate strokes stay unjoined. MOVE and
			// UP extend it with lineTo, and UP adds the lift-off point. Returning true on DOWN is
			// what lets the view receive the following MOVE and UP events.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				path.moveTo(event.getX(), event.getY());
				return true;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				path.lineTo(event.getX(), event.getY());
				invalidate();
				return true;
			}
			return false;
		}
	}
}
