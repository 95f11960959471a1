/*
 * Shows a subscription offer built from the "PRIZE" intent extra and reports the user's choice
 * back to the caller as an activity result. A missing prize closes the screen with NO_RESULT. The
 * close and subscribe handlers return NO_RESULT or RESULT_OK, and the layout gets a global-layout
 * listener and a looping joystick animation.
 */
package com.drarilia.fakegpslocationprofessional;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.location.SubscriptionLayoutListener;

public class SubscriptionActivity extends AppCompatActivity {

    /**
     * Equal to 0, the same value as Activity.RESULT_CANCELED.
     */
    public static final int NO_RESULT   = 0;
    public static int initState;

    public TextView prizeTitle;
    public TextView prizeMessage;

    @Override
    public final void onCreate( Bundle savedInstanceState ) {

        super.onCreate(savedInstanceState);
        setContentView( R.layout.subscription_layout );

        getWindow().setNavigationBarColor( Color.parseColor( "#0F0F0F" ) );
        getWindow().setStatusBarColor( Color.parseColor( "#131835" ) );

        prizeTitle   = findViewById( R.id.subscription_title_text );
        prizeMessage = findViewById( R.id.subscription_description_text );

        if ( getIntent() != null ) {

            String prize = getIntent().getStringExtra( "PRIZE" );

            // Both strings are format patterns that take the prize text as their argument.
            if ( prize != null ) {

                prizeTitle.setText( String.format( getString( R.string.action_subscription_title ), prize ) );
                prizeMessage.setText( String.format( getString( R.string.action_subscription_message ), prize ) );
            }
            else {

                // finish only schedules the close, so the layout listener and animation below are
                // still set up.
                setResult( SubscriptionActivity.NO_RESULT );
                finish();
            }
        }

        RelativeLayout mainLayout = findViewById( R.id.subscription_main_layout );
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener( new SubscriptionLayoutListener( this, mainLayout ) );

        View joystickImage = findViewById( R.id.subscription_joystick_image );
        joystickImage.startAnimation( AnimationUtils.loadAnimation( this, R.anim.base_ecclesia_joystick ) );
    }

    /**
     * Public with a single View argument so the layout can bind it as a click handler.
     */
    public void onCloseSubscription( View view ) {

        setResult( SubscriptionActivity.NO_RESULT );
        finish();
    }

    public void onSubscribe( View view ) {

        setResult( RESULT_OK );
        finish();
    }
}
