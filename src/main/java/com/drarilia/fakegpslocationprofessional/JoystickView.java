/*
 * Draws a circular on-screen joystick and turns finger drags into a direction. onTouchEvent passes
 * move, up and cancel points to updatePosition. updatePosition computes an angle and a 30-degree
 * sector from the view centre, or clears both when the point falls inside the dead zone. When
 * either value changes, it writes them into the service's mockLocator and calls invalidate. onDraw
 * then paints the knob from sector and angleRadians, and onSizeChanged sets the three radii that
 * both methods depend on.
 */
package com.drarilia.fakegpslocationprofessional;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.location.JoystickListener;
import app.location.LocationSimulator;

import android.view.View;

public class JoystickView extends View {
    /**
     * Must be a FakeGpsPROService when non-null, because updatePosition casts it to reach
     * mockLocator.
     */
    public JoystickListener listener;
    /**
     * Value from 0 to 11 while the knob is pushed out of the dead zone, or -1 while it is centred;
     * onDraw uses -1 to decide whether to draw the outer knob.
     */
    public int            sector     = -1;
    public double         angle      = 0.0, angleRadians = 0.0;
    public float          knobRadius, orbitRadius, deadZoneRadius;
    public final Paint    paint      = new Paint( Paint.ANTI_ALIAS_FLAG );

    public JoystickView( Context context, AttributeSet attrs ) {

        super( context, attrs, 0 );

        paint.setStrokeWidth( 2 );
        paint.setColor( Color.RED );
        paint.setStyle( Paint.Style.FILL_AND_STROKE );
        paint.setAntiAlias( true );
    }

    public final void updatePosition( float xnew, float ynew ) {

        int newSector   = -1;
        double newAngle = 0.0, newAngleRadians = 0.0;

        // The dead-zone test compares squared distance with squared radius, so no square root is
        // needed; the radius is 0 until onSizeChanged has run.
        if ( Math.pow( xnew - getWidth() / 2.0f, 2 ) + Math.pow( ynew - getHeight() / 2.0f, 2 ) < Math.pow( deadZoneRadius, 2 ) ) {

            invalidate();
        }
        else {

            int centerX  = getWidth() / 2;
            int centerY  = getHeight() / 2;

            // acos of dx over the distance only gives 0 to 180 degrees, so the half above the
            // centre is mirrored below. Screen y grows downward, so a touch straight above the
            // centre gives 90 here and 270 after mirroring.
            newAngle         = Math.acos( ( xnew - centerX ) / Math.sqrt( Math.pow( xnew - centerX, 2 ) + Math.pow( ynew - centerY, 2 ) ) );
            newAngleRadians  = newAngle;

            newAngle   = Math.toDegrees( newAngle );

            if ( ynew <= centerY ) {

                newAngle         = ( 360.0 - newAngle ) % 360.0;
                newAngleRadians  = Math.PI * 2.0 - newAngleRadians;
            }

            // Each sector spans 30 degrees of the circle.
            newSector  = (int) ( newAngle / 30.0 );

            // Folds a full 360 back into sector 0; anything else outside 0 to 11 is treated as
            // centred.
            if ( newSector == 12 ) {

                newSector = 0;
            }

            if ( newSector < 0 || newSector > 12 ) {

                newSector = -1;
            }
        }

        // Skipping unchanged positions avoids redundant redraws and simulator writes. A release
        // inside the dead zone moves the values to -1 and 0, which resets the bearing; a release
        // outside leaves the last direction in place.
        if ( newSector != sector || newAngle != angle ) {

            sector        = newSector;
            angle         = newAngle;
            angleRadians  = newAngleRadians;

            if ( listener != null ) {

                LocationSimulator mockLocator = ( (FakeGpsPROService) listener ).mockLocator;

                if ( mockLocator != null ) {

                    mockLocator.bearingIndex = sector;
                    // Shifts the screen angle by 90, so a push to the right (0) gives 90 and a
                    // push straight up (270) gives 360.
                    mockLocator.bearing      = angle + 90.0;
                }
            }

            invalidate();
        }
    }

    @Override
    public final void onDraw( Canvas canvas ) {

        super.onDraw( canvas );

        int xPosition = getWidth() / 2;
        int yPosition = getHeight() / 2;

        if ( sector != -1 ) {

            paint.setColor( Color.RED );
            // Uses the same radians as updatePosition with y pointing down, so the outer knob sits
            // exactly where the finger points, orbitRadius from the centre.
            int xpos = (int) (xPosition + Math.cos( angleRadians ) * orbitRadius);
            int ypos = (int) (yPosition + Math.sin( angleRadians ) * orbitRadius);
            canvas.drawCircle( xpos, ypos, knobRadius, paint );
        }

        // The paint is shared, so its colour is reset on every draw; the centre dot turns black
        // while the outer knob is shown.
        paint.setColor( sector != -1 ? Color.BLACK : Color.RED );
        canvas.drawCircle( xPosition, yPosition, knobRadius, paint );
    }

    @Override
    public final void onSizeChanged( int w, int h, int oldw, int oldh ) {

        super.onSizeChanged( w, h, oldw, oldh );

        // All radii scale with width; for w = 350, the orbit is 112, the knob radius 40 and the
        // dead-zone radius 62.
        orbitRadius    = 0.32f * w;
        knobRadius     = 0.22857143f * w / 2.0f;
        deadZoneRadius = w * 0.35428572f / 2.0f;
    }

    @Override
    public final boolean onTouchEvent( MotionEvent event ) {

        int action = event.getAction();

        float xSource = event.getX();
        float ySource = event.getY();

        switch ( action ) {

            // Down is ignored, so a tap without movement leaves the state unchanged, but returning
            // true still keeps the following move and up events coming to this view.
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:

                updatePosition( xSource, ySource );
                break;

            case MotionEvent.ACTION_UP: case MotionEvent.ACTION_CANCEL:

                updatePosition( xSource, ySource );
                break;
        }

        return true;
    }

    public void setListener( JoystickListener listener ) {

        this.listener = listener;
    }
}
