/*
 * Walks the user through runtime permissions before MainActivity opens. onCreate first checks that
 * a drawable resource loads, and shows a blocking alert if it does not. It then asks for fine and
 * coarse location (API 23 and up), then notifications (API 33 and up), and then calls
 * openMainActivity. Each denial opens one of four dialogs: an "ask again" dialog when Android
 * still allows a rationale, otherwise a dialog pointing to app settings. PermissionDialogListener
 * handles the buttons, and the pending flags let onResume restart a request.
 */
package com.drarilia.fakegpslocationprofessional;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import dispatch.DelayedAction;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;


import app.location.PermissionDialogListener;


public class PermissionRequestClass extends AppCompatActivity {

   public static final int NO_REQUEST = 0;

   /**
    * Request codes that let onRequestPermissionsResult tell the two permission requests apart.
    */
   private static final int API_POST_NOTIFICATION = 2048;
   private static final int API_LOCATION_CODE     = 1024;

   /**
    * When either flag is set, the next onResume clears it and repeats that request; the
    * notification flag is checked first.
    */
   public boolean pendingNotificationRequest = false;
   public boolean pendingLocationRequest     = false;

   public PermissionRequestClass() {

      // A layout id of 0 means no layout is set at construction; onCreate sets it with
      // setContentView.
      super( 0 );
   }

   /**
    * Opens this package's app-details settings screen. If no activity can handle the intent, it
    * shows a toast and finishes the calling activity.
    */
   public static void openAppSettings( Activity activity ) {

      Intent intent = new Intent();
      intent.setAction( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
      intent.addCategory( Intent.CATEGORY_DEFAULT );
      intent.setData( Uri.parse( "package:" + activity.getPackageName() ) );
      intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
      intent.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY );
      intent.addFlags( Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS );

      try {

         activity.startActivity( intent );
      }
      catch ( Exception ex ) {

         Toast.makeText( activity, R.string.warning_goto_settings_failed, Toast.LENGTH_LONG ).show();
         activity.finish();
      }
   }

   public final void requestNotificationPermission() {

      // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices go straight
      // to MainActivity.
      if ( Build.VERSION.SDK_INT >= 33 ) {

         if ( ContextCompat.checkSelfPermission( this, Manifest.permission.POST_NOTIFICATIONS ) == android.content.pm.PackageManager.PERMISSION_GRANTED ) {

            openMainActivity( false );
            return;
         }

         ActivityCompat.requestPermissions( this, new String[] { Manifest.permission.POST_NOTIFICATIONS }, API_POST_NOTIFICATION );
      }
      else {

         openMainActivity( false );
      }
   }

   public final void requestLocationPermissions() {

      // Asks for both permissions if either is missing; when both are already granted, the flow
      // moves on to notifications.
      if ( ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION   ) != android.content.pm.PackageManager.PERMISSION_GRANTED ||
             ContextCompat.checkSelfPermission( this, Manifest.permission.ACCESS_COARSE_LOCATION ) != android.content.pm.PackageManager.PERMISSION_GRANTED ) {

         ActivityCompat.requestPermissions( this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
                                          Manifest.permission.ACCESS_COARSE_LOCATION }, API_LOCATION_CODE );
      }
      else {

         requestNotificationPermission();
      }
   }

   public final void openMainActivity( boolean delayed ) {

      // After a notification grant on API 33+, opening is postponed by 1000 ms through
      // DelayedAction; every other path starts MainActivity at once in a cleared task with no
      // transition animation.
      if ( Build.VERSION.SDK_INT >= 33 && delayed ) {

         new Handler().postDelayed( new DelayedAction( this, 18 ), 1000 );
      }
      else {

         Intent intent = new Intent( this, MainActivity.class );
         intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
         startActivity( intent );
         overridePendingTransition( 0, 0 );
      }
   }

   @Override
   public final void onCreate( Bundle savedInstanceState ) {

      super.onCreate( savedInstanceState );
      setContentView( R.layout.permission_request_layout );

      // If loading this drawable throws, a dialog with PermissionDialogListener modes 0 and 1 is
      // shown and the permission flow does not start.
      try {

         getResources().getDrawable( R.drawable.icon_enable_on_settings );
      }
      catch ( Exception e ) {

         AlertDialog.Builder builder = new AlertDialog.Builder( this );
         builder.setMessage( R.string.alert_mock_locations_disabled_message_v1 )
                .setPositiveButton( R.string.alert_button_enable_developer_mode,    new PermissionDialogListener( this, 0 ) )
                .setNegativeButton( R.string.alert_button_enable_developer_cancel, new PermissionDialogListener( this, 1 ) );

         builder.create();
         builder.show();
         return;
      }

      // Below API 23 permissions are granted at install, so the location step is skipped.
      if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {

         requestLocationPermissions();
      }
      else {

         requestNotificationPermission();
      }
   }

   @Override
   public final Dialog onCreateDialog( int id ) {

      AlertDialog.Builder builder = new AlertDialog.Builder( this );

      int buttonPositiveStringId      = NO_REQUEST;
      int buttonNegativeStringId      = NO_REQUEST;
      int messageStringId             = NO_REQUEST;
      AlertDialog.Builder dialogBuilder = null;
      View customView                 = null;

      // Ids 1 and 3 offer to ask again; ids 2 and 4 use a custom layout and offer to open
      // settings. None can be cancelled, so the user must press a button. Any other id returns
      // null.
      switch ( id ) {

         case 1:

            buttonPositiveStringId = R.string.permission_request_ask_again;
            buttonNegativeStringId = R.string.permission_request_leave;
            messageStringId        = R.string.permission_request_reason_location;

            dialogBuilder = builder.setTitle( R.string.permission_title_location )
                                   .setIcon( 2131689474 )
                                   .setCancelable( false )
                                   .setMessage( messageStringId )
                                   .setPositiveButton( buttonPositiveStringId, new PermissionDialogListener( this, 2 ) )
                                   .setNegativeButton( buttonNegativeStringId, new PermissionDialogListener( this, 3 ) );

            return dialogBuilder.create();


         case 2:

            buttonPositiveStringId = R.string.permission_request_open_settings;
            buttonNegativeStringId = R.string.permission_request_leave;
            customView = LayoutInflater.from( this ).inflate( R.layout.alert_permission_dialog_layout, null );

            dialogBuilder = builder.setTitle( R.string.permission_title_location )
                                   .setIcon( 2131689474 )
                                   .setCancelable( false )
                                   .setView( customView )
                                   .setPositiveButton( buttonPositiveStringId, new PermissionDialogListener( this, 7 ) )
                                   .setNegativeButton( buttonNegativeStringId, new PermissionDialogListener( this, 8 ) );

            return dialogBuilder.create();


         case 3:

            buttonPositiveStringId = R.string.permission_request_again;
            messageStringId        = R.string.permission_request_reason_notification;

            dialogBuilder = builder.setTitle( R.string.permission_title_notification )
                                   .setIcon( 2131689474 )
                                   .setCancelable( false )
                                   .setMessage( messageStringId )
                                   .setPositiveButton( buttonPositiveStringId, new PermissionDialogListener( this, 4 ) );

            return dialogBuilder.create();


         case 4:

            buttonPositiveStringId = R.string.permission_request_open_settings;
            buttonNegativeStringId = R.string.permission_request_leave;
            customView = LayoutInflater.from( this ).inflate( R.layout.alert_notification_dialog_layout, null );

            dialogBuilder = builder.setTitle( R.string.permission_title_notification )
                                   .setIcon( 2131689474 )
                                   .setCancelable( false )
                                   .setView( customView )
                                   .setPositiveButton( buttonPositiveStringId, new PermissionDialogListener( this, 5 ) )
                                   .setNegativeButton( buttonNegativeStringId, new PermissionDialogListener( this, 6 ) );

            return dialogBuilder.create();
      }

      return null;
   }

   @Override
   public final void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {

      if ( requestCode == API_LOCATION_CODE ) {

         // Location passes only when both results are granted; an empty or one-entry array counts
         // as a denial.
         if ( grantResults.length > 1 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED && grantResults[1] == android.content.pm.PackageManager.PERMISSION_GRANTED ) {

            requestNotificationPermission();
         }
         else {

            // shouldShowRequestPermissionRationale returns false once the user has chosen not to
            // be asked again, so in that case only the settings route (dialog 2) can help.
            if ( ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.ACCESS_COARSE_LOCATION ) ) {

               showDialog( 1 );
            }
            else {

               showDialog( 2 );
            }
         }
      }
      else if ( requestCode == API_POST_NOTIFICATION ) {

         // A grant opens MainActivity with the delayed path, while a denial follows the same
         // rationale or settings split as location, using dialogs 3 and 4.
         if ( grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED ) {

            openMainActivity( true );
         }
         else {

            if ( ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.POST_NOTIFICATIONS ) ) {

               showDialog( 3 );
            }
            else {

               showDialog( 4 );
            }
         }
      }
   }

   @Override
   public final void onResume() {

      super.onResume();


      if ( pendingNotificationRequest ) {

         pendingNotificationRequest = false;
         requestNotificationPermission();
      }
      else if ( pendingLocationRequest ) {

         pendingLocationRequest = false;
         requestLocationPermissions();
      }
   }
}
