package com.callatix.speedometer;

import app.ui.GaugeAnimationListener;
import app.ui.GaugeController;
import app.ui.NeedleDrawer;
import app.ui.NeedleSweepRunnable;
import app.ui.OutlineCanvas;
import app.ui.ResetDialogListener;
import app.ui.SpeedometerRunnable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Locale;

import util.BitmapRecycler;

public class SpeedometerView extends RelativeLayout
{

	public GaugeController gauge;
	public Speedometer activity;
	public SharedPreferences prefs;

	public int backgroundColor;
	public int maxSpeed;
	public int ringColor;
	public int ringSize;
	public int digiColor;
	public int digiSize;
	public int numbersColor;
	public int handColor;
	public int unitMode;
	public int maxMax;
	public boolean firstDraw = true;
	public boolean hudEnabled = false;
	public int firstLaunch = 0;
	public boolean speedLocked = false;

	public SpeedometerView(Context context , AttributeSet attrs)
	{
		super(context);
	}
	

	/** Gets the Activity from current context */
	private Activity getActivity()
	{

		Context context = getContext();
		while(context instanceof ContextWrapper)
		{
			if(context instanceof Activity)
			{
				return (Activity) context;
			}
			context = ((ContextWrapper)context).getBaseContext();
		}
		return null;
	}


	private SharedPreferences getSharedPreferences()
	{
		if(prefs == null)
		{
			// loadSettings reads the prefs field directly, so this must run first.
			prefs = activity.getSharedPreferences("Speedometer", Context.MODE_PRIVATE);
		}
		return prefs;
	}
	
	public void setHud(boolean reverse)
	{
		if(hudEnabled != reverse)
		{
			hudEnabled = reverse;
			redraw();
		}
	}
	
	/** Draws the speedometer dial and posts the needle drawing */
	public final void redraw()
	{
		// Created on the first redraw. The parent must be a RelativeLayout and activity must
		// already be set.
		if(gauge == null)
		{
			gauge = new GaugeController(((RelativeLayout)(this.getParent())), this, activity);
		}

		gauge.reversed = hudEnabled;
		// Each redraw resets this to the saved maxMax; setSpeed raises it to the highest speed
		// seen.
		gauge.highestSpeed = maxMax;
		gauge.parentLayout.setBackgroundColor(backgroundColor);
		gauge.maxSpeed = maxSpeed;

		//SHORTER SIDE OF THE DISPLAY
		int displayWidth = 0; //PIXELS
		if(gauge.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			displayWidth =  gauge.context.getResources().getDisplayMetrics().widthPixels;
		}
		else
		{
			displayWidth =  gauge.context.getResources().getDisplayMetrics().heightPixels;
		}

		// SET THE SIZE OF SPEEDOMETER
		// the speedometer is a third wider than it is high
		int innerContainerWidth = displayWidth / 3 + displayWidth;
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gauge.speedometerView.getLayoutParams();
			params.width = innerContainerWidth;
			params.height = displayWidth;
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			gauge.speedometerView.setLayoutParams(params);
		}


		// MEASURING
		int drawingScale = innerContainerWidth / 45; // SIZE OF THE LINES AND BORDERS

		//DRAWING IMAGE VIEW
		if(gauge.dial == null)
		{
			gauge.dial = new ImageView(gauge.context);
			gauge.dial.setId(1234);
			gauge.speedometerView.addView(gauge.dial);
			gauge.dial.setKeepScreenOn(true);
			gauge.dial.setAdjustViewBounds(true);
			RelativeLayout.LayoutParams dialParams = (RelativeLayout.LayoutParams) gauge.dial.getLayoutParams();
			dialParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			gauge.dial.setLayoutParams(dialParams);
		}
		
		//CREATING ACTUAL BITMAP
		gauge.dial.setImageBitmap(null);
		BitmapRecycler.recycle(gauge.bitmap);
		gauge.bitmap = Bitmap.createBitmap(innerContainerWidth, displayWidth, Bitmap.Config.ARGB_8888);
		gauge.dial.setImageBitmap(gauge.bitmap);

		OutlineCanvas canvas = new OutlineCanvas(gauge.bitmap);
		if(hudEnabled)
		{
			// mirrored drawing for a head-up display
			canvas.translate(gauge.bitmap.getWidth(), 0);
			canvas.scale(-1, 1);
		}

		//NUMBERS DRAW
		Paint numbersColorDraw = new Paint();
		numbersColorDraw.setAntiAlias(true);
		numbersColorDraw.setColor(numbersColor);
		numbersColorDraw.setStyle (Paint.Style.FILL);
		numbersColorDraw.setTextSize(((ringSize == 0)?(int)(drawingScale * 2.3):(ringSize)));
		numbersColorDraw.setTextAlign(Paint.Align.CENTER);
		numbersColorDraw.setStrokeWidth(1);

		//MILEAGE DRAW
		Paint numbersColorDrawMil = new Paint();
		numbersColorDrawMil.setAntiAlias(true);
		numbersColorDrawMil.setColor(numbersColor);
		numbersColorDrawMil.setStyle (Paint.Style.FILL);
		numbersColorDrawMil.setTextSize(((ringSize == 0)?(int)(drawingScale * 1.5):(int)(ringSize * 0.65)));
		numbersColorDrawMil.setTextAlign(Paint.Align.CENTER);
		numbersColorDrawMil.setStrokeWidth(1);
		
		//RING DRAW
		Paint ringColorDraw = new Paint();
		ringColorDraw.setAntiAlias(true);
		ringColorDraw.setColor(ringColor);
		ringColorDraw.setStyle(Paint.Style.STROKE);
		ringColorDraw.setStrokeWidth((int) (drawingScale * 0.8));

		//HAND DRAW
		Paint handDraw = new Paint();
		handDraw.setAntiAlias(true);
		handDraw.setColor(handColor);
		handDraw.setStyle(Paint.Style.FILL);
		handDraw.setStrokeWidth(1);
		
		//SPEED LINES DRAW
		Paint speedLinesDraw = new Paint();
		speedLinesDraw.setAntiAlias(true);
		speedLinesDraw.setColor(numbersColor);
		speedLinesDraw.setStyle(Paint.Style.FILL);
		speedLinesDraw.setStrokeWidth(1);

		// RECTANGLE CONTAINING THE RING
		// a square as wide as the container, inset by half the ring offset
		RectF rect = new RectF(
				0 + drawingScale / 2,
				0 + drawingScale / 2,
				innerContainerWidth - drawingScale / 2,
				innerContainerWidth - drawingScale / 2);
		
		// PATH CONTAINING THE RING
		// every part of the ring is added to this path, which is then drawn to canvas
		Path ringPath = new Path();

		// angles are measured clockwise from the positive x axis;
		// the arc starts at 150 degrees and sweeps 240 degrees
		ringPath.addArc(rect, 150, 240);

		// half of (the container width minus half the drawing scale)
		int ringRadius = (int) ((innerContainerWidth - (float)drawingScale / 2) / 2);

		// point on the ring at 210 degrees, where the line from the arc end goes to
		{
			final int degA = 210;
			float posX = (float) (ringRadius * Math.cos(Math.toRadians(degA)));
			float posY = (float) (-ringRadius * Math.sin(Math.toRadians(degA)));

			// Negating the sine turns this y-up angle into canvas coordinates. The point lands
			// close to the arc's 150 degree start, so the path ends in a chord along the bottom.
			ringPath.lineTo(posX + ringRadius + drawingScale / 4, posY + ringRadius + drawingScale / 4);
		}

		{
			//the width of the needle
			int handWidth = (int) (1.3F * drawingScale);
			
			// half the width of the needle
			double handCircleDiameter = handWidth / 2;
		
			// At 270 degrees posX is about 0 and posY is +20 for a 41 px marker. The triangle
			// (30,0), (71,0), (50,20) therefore points down toward the centre.
			final int degrees = 270;
			float posX = (float) (Math.cos(Math.toRadians(degrees)) * handCircleDiameter);
			float posY = (float) (Math.sin(Math.toRadians(degrees)) * -handCircleDiameter);
			
			final int gaugeOffsetX = innerContainerWidth / 2;
			final int gaugeOffsetY = (int) (drawingScale * 0.9); //space between the top of the gauge and the top of the gauge drawing

			Path handCircleEndPath = new Path();
			
			// triangular marker starting at (30, 0)
			handCircleEndPath.moveTo(30, 0);
			handCircleEndPath.lineTo(30 + handWidth, 0);
			// The division on the half-width line is integer division, so 41 / 2 gives 20.
			handCircleEndPath.lineTo((float) (posX + handCircleDiameter) + 30, (float) (handCircleDiameter + posY));
			handCircleEndPath.lineTo(30, 0);

			// moving the marker to the top centre of the dial
			handCircleEndPath.offset(gaugeOffsetX - 30 - handWidth / 2.0F, gaugeOffsetY);
			
			// marker at the zero position
			canvas.save();
			// The pivot is the ring centre, which is the centre of the square rect and not of the
			// bitmap. -120 matches the zero angle in setSpeed.
			canvas.rotate(-120, gaugeOffsetX, gaugeOffsetX);
			canvas.drawOutlinedPath(handCircleEndPath, handDraw);
			canvas.restore();

			// DRAWING NUMBERS
			int step = 0;
			String text = "0";
			float[] pos = GaugeController.polarToPoint(210D, (ringRadius - drawingScale * 4), innerContainerWidth / 2);
			canvas.drawOutlinedText(text, pos[0], pos[1] + drawingScale, numbersColorDraw);
			// Below 150 the dial gets twice as many ticks. 140 mph gives step 28 and realStep 5;
			// 240 km/h gives step 24 and realStep 10.
			if (maxSpeed / 10 < 15) {
				step = (maxSpeed / 10) * 2;
			} else {
				step = (maxSpeed / 10);
			}
			// Odd ticks get a smaller label only when there are fewer than 14 ticks. Otherwise
			// only even ticks are labelled.
			boolean drawStep0 = step < 14;
			// Integer division, so the last label may fall short of maxSpeed. 255 gives step 25,
			// realStep 10 and a last label of 250.
			int realStep = maxSpeed / step;
			int ofs = (int) (drawingScale * 0.7);

			// DRAWING LINES
			for (int i = 1; i <= step; i++) {
				// Spreads 240 degrees over step ticks, with -120 as zero. For step 24 and i 12:
				// ceil(10 * 12) - 120 = 0, the top centre.
				int displacement = (int) Math.ceil(240.0 / step * i) - 120;

				// even lines are moved down, odd lines up
				boolean bigLine = ((i) % 2) == 0;
				canvas.save();
				canvas.rotate(displacement, gaugeOffsetX, gaugeOffsetX);
				if (bigLine) {
					// The offset changes the shared path for good, so it alternates: an odd tick
					// leaves the marker ofs higher and the following even tick brings it back.
					// Even ticks and the zero marker therefore sit at the same depth, and the loop
					// must keep its order from i = 1.
					handCircleEndPath.offset(0F, ofs);
				} else {
					handCircleEndPath.offset(0F, -ofs);
				}
				if (bigLine) {
					canvas.drawOutlinedPath(handCircleEndPath, handDraw);
				} else {
					canvas.drawOutlinedPath(handCircleEndPath, speedLinesDraw);
				}
				canvas.restore();
				
				// DRAWING NUMBERS
				if(bigLine || drawStep0) {
					// Turns the clockwise-from-top tick angle into the form used for the "0"
					// label. A displacement of -120 gives 210, the same angle.
					pos = GaugeController.polarToPoint((-displacement + 90), (ringRadius - drawingScale * 4), innerContainerWidth / 2);
					if(!bigLine)
						canvas.drawOutlinedText((Integer.valueOf(i * realStep)).toString(), pos[0], pos[1] + drawingScale, numbersColorDrawMil);
					else
						canvas.drawOutlinedText((Integer.valueOf(i * realStep)).toString(), pos[0], pos[1] + drawingScale, numbersColorDraw);
				}
			}

			// DRAWING RING AROUND THE SPEEDOMETER
			canvas.drawPath(ringPath, ringColorDraw);

			// DRAWING UNIT OF MEASUREMENT
			pos = GaugeController.polarToPoint(90D, gaugeOffsetX / 6, innerContainerWidth / 2);
			canvas.drawOutlinedText((unitMode == 1 ? "mph" : "km/h"), pos[0], pos[1], numbersColorDrawMil);

			//DRAWING HAND
			{
				Paint needleDraw = new Paint();
				needleDraw.setAntiAlias(true);
				needleDraw.setColor(handColor);
				needleDraw.setStyle(Paint.Style.FILL);

				Paint needleOutlineDraw = new Paint();
				needleOutlineDraw.setAntiAlias(true);
				needleOutlineDraw.setColor(Color.BLACK);
				needleOutlineDraw.setStyle(Paint.Style.STROKE);
				needleOutlineDraw.setStrokeWidth(1);

				// needle and digital readout are drawn once the dial has been laid out
				gauge.dial.post(new NeedleDrawer(
						gauge,
						drawingScale,
						hudEnabled,
						digiColor,
						digiSize,
						needleDraw, needleOutlineDraw,
						firstDraw));
			}
		}
		// Cleared only after the post, so NeedleDrawer sees true on the first redraw alone.
		if(firstDraw)
		{
			firstDraw = false;
		}
	}
	
	
	/** Loads the saved user settings */
	public final void loadSettings()
	{		
		SharedPreferences prefs1 = this.activity.getSharedPreferences("sysCleaner", Context.MODE_PRIVATE);
		int jezik = prefs1.getInt("lang", 99);
		// Any value other than 0 applies the stored language (only 1 selects English) and goes on.
		if(jezik == 99)
			jezik = 0;
		boolean set1 = (jezik == 0);
		if(!set1)
		{
			Configuration config = new Configuration();
			config.locale = (jezik == 1) ? Locale.ENGLISH : Locale.getDefault();
			activity.getResources().updateConfiguration(config, null);
		}
		
		int numbersColorT = 0;
		int handColorT = 0;
		int ringColorT = 0;
		int digiColorT = 0;

		// Color.parseColor throws IllegalArgumentException on a malformed stored colour.
		numbersColorT = Color.parseColor(prefs.getString("numbersColor", "#FFFAFA"));   			
		handColorT = Color.parseColor(prefs.getString("handColor", "#FF0000"));		
		ringColorT = Color.parseColor(prefs.getString("ringColor", "#000080"));				
		digiColorT =  Color.parseColor(prefs.getString("digiColor", "#FF0000"));  		
		int backgroundColorT =  Color.parseColor(prefs.getString("colorBackground", "#000000"));			
		
		String jedinica = prefs.getString("jedinica", "km/h");		
		// Any stored unit other than "km/h" selects mph.
		if(jedinica.equals("km/h"))
		{
			unitMode = 0;
		}
		else
		{
			unitMode = 1;
		}			


		int maxMaxT = this.prefs.getInt("maxMax", 0);
		int maxSpeedT = this.prefs.getInt("customMax", 0);

		// A customMax of 0 means unset and falls back to 140 mph or 240 km/h.
		if(maxSpeedT == 0 && unitMode == 1)
		{
			maxSpeedT = 140;
		}
		if(maxSpeedT == 0 && unitMode == 0)
		{
			maxSpeedT = 240;			
		}
		
		//DIP PX
		float screenDensityF = getResources().getDisplayMetrics().density;
		
		//DIGITAL SIZE
		int digiSizeT = Integer.parseInt(prefs.getString("digiSize", "0"));
		
		//RING SIZE
		int ringSizeT = Integer.parseInt(prefs.getString("ringSize", "0"));
		
		// full screen value is read but not used
		prefs.getBoolean("fullScreen", false);
		
		
		//PUTTING SIZES IN PIXELS
		if(digiSizeT != 0)
			digiSizeT = (int)(digiSizeT * screenDensityF);
		if(ringSizeT != 0)
			ringSizeT = (int)(ringSizeT * screenDensityF);
		
		maxSpeed = maxSpeedT;
		ringColor = ringColorT;
		numbersColor = numbersColorT;
		handColor = handColorT;
		digiColor = digiColorT;
		maxMax = maxMaxT;
		backgroundColor = backgroundColorT;
		ringSize = ringSizeT;
		digiSize = digiSizeT;
		firstLaunch = prefs.getInt("prvoPokretanje", 1);

		boolean hud = prefs.getBoolean("hud", false);
		// This redraws only if the HUD setting changed.
		setHud(hud);
	}

	public final void showDisclaimer()
	{
		// After the first call firstLaunch is 0, so the second call in onAttachedToWindow does
		// nothing.
		if(firstLaunch == 1)
		{
			SharedPreferences prefs = activity.getSharedPreferences("Speedometer", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("prvoPokretanje", 0);
			// commit writes synchronously, before the dialog is shown.
			editor.commit();
			firstLaunch = 0;
			AlertDialog.Builder pro = new AlertDialog.Builder(activity);
			pro.setTitle("Disclaimer");
			pro.setCancelable(false);
			pro.setInverseBackgroundForced(true);
			pro.setPositiveButton("Ok", new ResetDialogListener(activity, 0));
			String message = 		activity
					.getString(R.string.this_application_is_for_informational_purposes_only_i_am_not_responsible_for_any_damage_caused_by_using_this_app_);
			pro.setMessage(message);
			pro.create().show();
		}
	}
	
	@Override
	public final void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if(activity == null)
		{
			this.activity = (Speedometer)getActivity();
			this.activity.speedometerView = this;
		}
		
		getSharedPreferences();
		
		// loads and processes saved user settings
		loadSettings();

		// draws the dial and needle, default 0 speed
		redraw();

		if(activity.permissionGranted)
		{
			activity.speedometerView.showDisclaimer();

			// sweep the needle across the whole dial
			{
				GaugeController controller = activity.speedometerView.gauge;
				// setSpeed ignores readings while this is set.
				controller.speedometerView.speedLocked = true;

				int rotationValue = -120, rotationValue2 = 120;
				if (controller.reversed) {
					rotationValue = 120;
					rotationValue2 = -120;
				}

				// rotating the needle
				RotateAnimation anim1 = new RotateAnimation(rotationValue, rotationValue2,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
				anim1.setInterpolator(new LinearInterpolator());
				anim1.setDuration(1500);
				anim1.setFillAfter(true);
				anim1.setAnimationListener(new GaugeAnimationListener(controller, 0));

				controller.parentLayout.postDelayed(new NeedleSweepRunnable(controller, 4, anim1), 1500);
			}

			{

				activity.speedometerView.showDisclaimer();

				activity.speedometerView.postDelayed(new SpeedometerRunnable(activity, 0), 1000);
			}
		}
	}

	public int getMaxMax()
	{
		return gauge == null ? 0 : gauge.highestSpeed;
	}

	public void setSpeed(int speed)
	{
		if(speedLocked)
		{
			return;
		}
		if (gauge != null)
		{
			// Tracks the highest speed received, even above the dial maximum.
			if (speed > gauge.highestSpeed)
			{
				gauge.highestSpeed = speed;
			}

			//SETTING THE TEXT FOR SPEED / MPH
			if(!gauge.showingHighest) {
				gauge.label.setText(Integer.valueOf(speed).toString());
			}

			int prevSpeed = gauge.speed;
			// gauge.speed keeps the unclamped speed; only the angle is clamped.
			gauge.speed = speed;
			int speedLimit = gauge.maxSpeed;
			if(speed > speedLimit) {
				speed = speedLimit;
			}
			if(prevSpeed > speedLimit) {
				prevSpeed = speedLimit;
			}
			double speedometerOffset = -120; // place in 'degrees' of the value '0' on speedometer

			// getting the exact location where the needle should rotate to
			// (the previous location for the animation to start from the needle's previous position)
			double prevRotation = speedometerOffset + Math.ceil((double)240 / speedLimit * prevSpeed);
			double rotation = speedometerOffset + Math.ceil((double)240 / gauge.maxSpeed * speed);

			// invert rotation when the dial is mirrored
			if (gauge.reversed) {
				prevRotation *= -1;
				rotation *= -1;
			}

			RotateAnimation anim3 = new RotateAnimation((int) prevRotation, (int) rotation,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 1.0f);
			anim3.setInterpolator(new LinearInterpolator());
			anim3.setDuration(350);
			// The needle stays at the end angle. The next animation starts from the angle computed
			// from gauge.speed, not from where the needle is drawn.
			anim3.setFillAfter(true);
			if (gauge.needle != null) {
				gauge.needle.startAnimation(anim3);
			}
		}
	}
}
