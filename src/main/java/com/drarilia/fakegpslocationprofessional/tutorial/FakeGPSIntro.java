/*
 * Builds the onboarding slides that explain how to enable developer options and select this app
 * for mock locations. The intent extra "developer.settings.enabled" decides whether the
 * developer-options slide is added and which settings screen onClickSettings opens. Slide images
 * are chosen by API band: below 23, 23, 24 to 27, and 28 and later. Back and skip are disabled, so
 * the user must page through to Done, which finishes the activity.
 */
package com.drarilia.fakegpslocationprofessional.tutorial;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.github.appintro.AppIntro;
import com.drarilia.fakegpslocationprofessional.R;


public class FakeGPSIntro extends AppIntro {

   public boolean developerSettingsEnabled = false;

   /**
    * Tries the developer-options screen only when developer settings are reported as enabled. If
    * that screen is missing, the ActivityNotFoundException is swallowed and the main settings
    * screen opens instead.
    */
   public void onClickSettings( View view ) {

      if ( developerSettingsEnabled ) {

         try {

            startActivityForResult( new Intent( "android.settings.APPLICATION_DEVELOPMENT_SETTINGS" ), 0 );
            return;
         }
         catch ( ActivityNotFoundException ex ) {}
      }

      startActivityForResult( new Intent( "android.settings.SETTINGS" ), 0 );
   }

   @Override
   public final void onCreate( Bundle savedInstanceState ) {

      super.onCreate( savedInstanceState );

      Bundle intentExtras = getIntent().getExtras();

      if ( intentExtras != null ) {

         // Missing extras leave the flag false, so the developer-options slide is then shown.
         developerSettingsEnabled = intentExtras.getBoolean( "developer.settings.enabled", false );
      }

      setSystemBackButtonLocked( true );

      addSlide( TutorialSlide.newInstance( R.layout.introduction_layout, -1, -1 ) );

      int androidAPI = Build.VERSION.SDK_INT;

      // The developer-options slide is added only while they are not yet enabled; API 24 and later
      // share one title and differ only by image.
      if ( !developerSettingsEnabled ) {

         if ( androidAPI < Build.VERSION_CODES.M ) {

            addSlide( TutorialSlide.newInstance( R.layout.settings_activation_layout, R.string.introduction_enable_setting_dev_api_titletip, R.drawable.settings_api_19_to_22_image ) );
         }
         else if ( androidAPI < Build.VERSION_CODES.N ) {

            addSlide( TutorialSlide.newInstance( R.layout.settings_activation_layout, R.string.introduction_enable_setting_dev_api_version_6, R.drawable.settings_api_23_image ) );
         }
         else if ( androidAPI < Build.VERSION_CODES.P ) {

            addSlide( TutorialSlide.newInstance( R.layout.settings_activation_layout, R.string.introduction_enable_setting_dev_api_version_7, R.drawable.settings_api_24_to_27_image ) );
         }
         else {

            addSlide( TutorialSlide.newInstance( R.layout.settings_activation_layout, R.string.introduction_enable_setting_dev_api_version_7, R.drawable.settings_api_28_or_later_image ) );
         }
      }

      // The mock-location slide is always added; API 23 and later share one title string.
      if ( androidAPI < Build.VERSION_CODES.M ) {

         addSlide( TutorialSlide.newInstance( R.layout.set_mock_location_layout, R.string.introduction_set_fakegps_pro_api_tiptitle, R.drawable.location_api_19_to_22_image ) );
      }
      else if ( androidAPI < Build.VERSION_CODES.N ) {

         addSlide( TutorialSlide.newInstance( R.layout.set_mock_location_layout, R.string.introduction_set_fakegps_pro_api_version_6, R.drawable.location_api_23_image ) );
      }
      else if ( androidAPI < Build.VERSION_CODES.P ) {

         addSlide( TutorialSlide.newInstance( R.layout.set_mock_location_layout, R.string.introduction_set_fakegps_pro_api_version_6, R.drawable.location_api_24_to_27_image ) );
      }
      else {

         addSlide( TutorialSlide.newInstance( R.layout.set_mock_location_layout, R.string.introduction_set_fakegps_pro_api_version_6, R.drawable.location_api_28_or_later_image ) );
      }

      setSkipButtonEnabled( false );
   }

   @Override
   public final void onDonePressed( Fragment currentFragment ) {

      super.onDonePressed( currentFragment );
      finish();
   }
}
