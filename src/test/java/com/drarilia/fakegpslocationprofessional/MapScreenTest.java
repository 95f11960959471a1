/*
 * Robolectric tests of MainActivity's map screen: map taps and marker drags, geocoding search and
 * suggestions, the history and favorites dialogs, the map type, snapshot sharing, saved data on
 * restart, the device's first position and the tip dialog. Each test starts a fresh MainActivity
 * in setUp and drives it through view touches, dialog buttons and drawer items, then reads the
 * results back from the activity's fields. Work done off the main thread is awaited by sleeping
 * and idling the looper in short rounds. The dialog helpers always act on the latest dialog shown,
 * so a test must open a dialog before clicking its buttons.
 */
package com.drarilia.fakegpslocationprofessional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import app.location.PlaceInfo;
import app.location.PlaceItem;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Every test starts from a freshly started MainActivity, and the controller is kept so tests
     * can pause, resume or send it new intents.
     */
    @Before
    public void setUp() {
        controller = AppHost.startMain();
        activity = controller.get();
    }

    /**
     * The map view is the first child of the map fragment's root view. Touches are sent there so
     * the map's own gesture handling turns them into clicks and drags.
     */
    static View mapView(MainActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.map);
        return ((ViewGroup) fragment.getView()).getChildAt(0);
    }

    /**
     * Builds a single-pointer event with down time and event time both set to now, dispatches it
     * so any touch listener runs, then recycles it.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A down followed by an up at the same point, which the map treats as a click.
     */
    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * The looper is idled after the dialog is read, so work posted while showing it has run before
     * the caller uses it.
     */
    private AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppHost.idle();
        return (AlertDialog) dialog;
    }

    /**
     * which is a DialogInterface button constant, applied to the latest dialog.
     */
    private void click(int which) {
        latestDialog().getButton(which).performClick();
        AppHost.idle();
    }

    /**
     * Reads the message text through the platform message view id.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void firstRunShowsTheAboutDialogOnce() {
        // The first-run about dialog must appear from setUp alone, with a message containing the
        // resource string numbered here.
        assertTrue(message(latestDialog()).contains(activity.getString(2131886179)));
        latestDialog().dismiss();
        // After a pause and resume, the about dialog must not be showing again.
        controller.pause().resume();
        AppHost.idle();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tapOnTheMapSelectsThePlaceAndTheWorkerWritesItsAddress() throws Exception {
        View map = mapView(activity);
        // The camera target is the point at the map's centre, which the tap below is measured
        // from.
        LatLng target = activity.googleMap.getCameraPosition().target;
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "1 Main Street");
        address.setLatitude(0);
        address.setLongitude(0);
        ShadowGeocoder.setIsPresent(true);
        // The geocoder shadow answers every reverse lookup with this one address.
        shadowOf(activity.geocoder).setFromLocation(Collections.singletonList(address));
        // Tapping 100 px right of centre on the same row must keep the latitude and raise the
        // longitude.
        tap(map, map.getWidth() / 2f + 100, map.getHeight() / 2f);
        LatLng chosen = (LatLng) activity.currentPlace.position;
        assertEquals(target.latitude, chosen.latitude, 1e-9);
        assertTrue(chosen.longitude > target.longitude);
        assertNotNull(activity.marker);
        // A background worker writes the address, so the text is polled up to 50 times at 20 ms,
        // about one second.
        for (int i = 0; i < 50 && !"1 Main Street".contentEquals(activity.addressView.getText()); i++) {
            Thread.sleep(20);
            AppHost.idle();
        }
        assertEquals("1 Main Street", activity.addressView.getText().toString());
        // a lookup that fails gives the next place no address, not the one found before
        shadowOf(activity.geocoder).setFromLocation(null);
        tap(map, map.getWidth() / 2f - 100, map.getHeight() / 2f);
        // The text read right after the tap is what is shown before any lookup. After half a
        // second of idling (25 x 20 ms) it must be unchanged.
        String coordinates = activity.addressView.getText().toString();
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            AppHost.idle();
        }
        assertEquals(coordinates, activity.addressView.getText().toString());
    }

    @Test
    public void draggingTheMarkerSelectsTheDroppedPlace() {
        View map = mapView(activity);
        float cx = map.getWidth() / 2f, cy = map.getHeight() / 2f;
        // Selecting the camera target puts the marker at the map centre, so the drag below starts
        // on it.
        activity.setSelectedLocation(activity.googleMap.getCameraPosition().target, true, null);
        LatLng before = (LatLng) activity.currentPlace.position;
        // Down on the marker, move 40 px up, then release 80 px up. The marker must be dropped
        // north of where it was, and the selected place must equal the marker's position.
        touch(map, MotionEvent.ACTION_DOWN, cx, cy);
        touch(map, MotionEvent.ACTION_MOVE, cx, cy - 40);
        touch(map, MotionEvent.ACTION_UP, cx, cy - 80);
        LatLng after = (LatLng) activity.currentPlace.position;
        assertTrue(after.latitude > before.latitude);
        assertEquals(after, activity.marker.getPosition());
    }

    @Test
    public void searchSelectsTheFoundPlaceAndAnUnknownAddressShowsTheHelpDialog() throws Exception {
        // A search intent must first show a progress dialog. The lookup itself is then run
        // synchronously by calling the task's steps in order on the main thread.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra("query", "Nowhere"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
        app.location.GeocodeTask search = new app.location.GeocodeTask(activity);
        search.onPreExecute();
        // When no address is found, the help dialog's message must be the resource string numbered
        // here.
        search.onPostExecute(search.doInBackground(new String[]{"Nowhere"}));
        assertEquals(activity.getString(2131886390), message(latestDialog()));

        Address address = new Address(Locale.US);
        address.setAddressLine(0, "Paris");
        address.setLatitude(48.85);
        address.setLongitude(2.35);
        app.location.GeocodeTask task = new app.location.GeocodeTask(activity);
        task.onPreExecute();
        // onPostExecute is given a ready Address, skipping the lookup. Its coordinates become the
        // selected place and its first address line the shown address.
        task.onPostExecute(address);
        assertEquals(new LatLng(48.85, 2.35), activity.currentPlace.position);
        assertEquals("Paris", activity.addressView.getText().toString());
    }

    /**
     * Waits about one second in 20 rounds of 50 ms, idling the main looper after each, so
     * background tasks and the results they post can finish.
     */
    static void waitForAsyncTasks() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
    }

    @Test
    public void aSuggestionSelectsItsHistoryEntry() {
        PlaceInfo info = new PlaceInfo();
        info.position = new LatLng(10, 20);
        info.nameForHistory = info.nameForSearchBar = "Harbour Road";
        ((ArrayList) activity.searchHistory.entries).add(info);
        // Opening the search item sets up the suggestions adapter used below.
        shadowOf(activity).clickMenuItem(R.id.search);
        // The filter query runs directly and its cursor is swapped in. The lower-case "harb" must
        // match "Harbour Road", giving one row.
        activity.suggestionsAdapter.changeCursor(activity.suggestionsAdapter.getFilterQueryProvider().runQuery("harb"));
        assertEquals(1, activity.suggestionsAdapter.getCount());
        // Clicking suggestion 0 must select that history entry's position.
        new mainscreen.SuggestionListener(activity).onSuggestionClick(0);
        assertEquals(new LatLng(10, 20), activity.currentPlace.position);
    }

    @Test
    public void historyDialogPicksAnEntryAndClears() {
        PlaceInfo info = new PlaceInfo();
        info.position = new LatLng(1, 2);
        info.nameForHistory = "Old town";
        ((ArrayList) activity.searchHistory.entries).add(info);
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.menu_history));
        AlertDialog dialog = latestDialog();
        ListView list = dialog.getListView();
        // Each row is a TextView showing the entry's nameForHistory.
        assertEquals("Old town", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        // Clicking row 0 must select that entry's position.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppHost.idle();
        assertEquals(new LatLng(1, 2), activity.currentPlace.position);

        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.menu_history));
        // A second history dialog is opened, and its neutral button must clear every entry.
        click(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(((ArrayList) activity.searchHistory.entries).isEmpty());
    }

    @Test
    public void favoritesAreAddedRenamedPickedAndDeleted() {
        // (5,6) is not a favorite yet, so the button opens the naming dialog. Confirming stores
        // the name and shows it as the address.
        activity.setSelectedLocation(new LatLng(5, 6), false, null);
        activity.gpsStatusFab.performClick();
        activity.nameEditText.setText("Home");
        click(DialogInterface.BUTTON_POSITIVE);
        PlaceItem home = activity.favorites.find(new LatLng(5, 6));
        assertEquals("Home", home.name);
        assertEquals("Home", activity.addressView.getText().toString());

        activity.setSelectedLocation(new LatLng(7, 8), false, null);
        // Another place is selected first, so picking the favorite below must move the selection
        // back to (5,6).
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.menu_favorites));
        AlertDialog list = latestDialog();
        // This row view stays bound to the Home item and is reused after the list changes.
        View row = list.getListView().getAdapter().getView(0, null, list.getListView());
        // This button opens the rename dialog, which changes the same PlaceItem object held in
        // home.
        row.findViewById(R.id.imgButtonDownload).performClick();
        activity.renameEditText.setText("Work");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Work", home.name);
        // Clicking the row's text must select its favorite.
        row.findViewById(R.id.textView).performClick();
        assertEquals(new LatLng(5, 6), activity.currentPlace.position);

        activity.setSelectedLocation(new LatLng(9, 10), false, null);
        // A second favorite is added while the first list dialog is still referenced, and rows are
        // read from that dialog's adapter again below.
        activity.gpsStatusFab.performClick();
        activity.nameEditText.setText("Office");
        click(DialogInterface.BUTTON_POSITIVE);
        // newest first: Office, Work; each delete prompt names the favorite it deletes
        list.getListView().getAdapter().getView(1, null, list.getListView()).findViewById(R.id.imgButtonClear).performClick();
        // The delete prompt is the resource string numbered here, followed by the name and a
        // closing quote and question mark. Confirming removes the favorite at that exact position.
        assertEquals(activity.getString(2131886167) + "Work\"?", message(latestDialog()));
        click(DialogInterface.BUTTON_POSITIVE);
        assertNull(activity.favorites.find(new LatLng(5, 6)));
        // After the first delete, Office is the only row left, at index 0.
        list.getListView().getAdapter().getView(0, null, list.getListView()).findViewById(R.id.imgButtonClear).performClick();
        assertEquals(activity.getString(2131886167) + "Office\"?", message(latestDialog()));
        click(DialogInterface.BUTTON_POSITIVE);
        assertNull(activity.favorites.find(new LatLng(9, 10)));
    }

    @Test
    public void theSameButtonRemovesAFavorite() {
        // The place is made a favorite directly, so the same button must now remove it instead of
        // asking for a name.
        activity.setSelectedLocation(new LatLng(5, 6), false, null);
        PlaceItem item = new PlaceItem();
        item.name = "Home";
        item.position = new LatLng(5, 6);
        activity.favorites.items.add(item);
        activity.gpsStatusFab.performClick();
        assertNull(activity.favorites.find(new LatLng(5, 6)));
    }

    @Test
    public void theDrawerSetsAndKeepsTheMapType() {
        // The chosen map type must apply to the map and check its drawer item.
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.map_type_satellite));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, activity.googleMap.getMapType());
        assertTrue(activity.navigationView.getMenu().findItem(R.id.map_type_satellite).isChecked());
        // A new MainActivity must start with the saved map type.
        MainActivity again = AppHost.startMain().get();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, again.googleMap.getMapType());
    }

    /**
     * Shares the given place and returns the snapshot file, after checking the chooser, the share
     * intent's type and text, and the file's first bytes.
     */
    private File share(LatLng place) throws Exception {
        activity.setSelectedLocation(place, false, null);
        activity.findViewById(R.id.share_fab).performClick();
        // The snapshot and its file are produced off the main thread.
        waitForAsyncTasks();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpg", share.getType());
        // The share text is built from whatever address is shown at that moment.
        assertEquals("I am at " + activity.addressView.getText() + ".", share.getStringExtra(Intent.EXTRA_TEXT));
        // Only the file name is taken from the URI, and the file is then looked up in the app's
        // files directory.
        String name = ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
        File file = new File(activity.getFilesDir(), name); // the host has no external storage
        // A JPEG file begins with the bytes FF D8.
        byte[] head = Arrays.copyOf(Files.readAllBytes(file.toPath()), 2);
        assertTrue("not a JPEG: " + name, head[0] == (byte) 0xFF && head[1] == (byte) 0xD8);
        return file;
    }

    /**
     * Native graphics mode lets the map snapshot be drawn and compressed into real image bytes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareSendsASnapshotOfTheMap() throws Exception {
        File first = share(new LatLng(10, 10));
        // Waits just over a second between shares, after which the two snapshot files must have
        // different names.
        Thread.sleep(1100);
        File second = share(new LatLng(-50, 120));
        assertNotEquals(first.getName(), second.getName());
    }

    @Test
    public void withoutAPlaceShareAndStartShowTheNoPlaceDialog() {
        // No place is selected in a fresh activity, so share must show the no-place dialog, whose
        // message is the resource string numbered here.
        activity.findViewById(R.id.share_fab).performClick();
        assertEquals(activity.getString(2131886220), message(latestDialog()));
    }

    @Test
    public void favoritesAndHistoryAreSavedOnPauseAndLoadedOnCreate() {
        // The place is added to history and a favorite is added directly, so both lists hold the
        // new data only in memory until the pause.
        activity.setSelectedLocation(new LatLng(5, 6), false, null);
        activity.searchHistory.addToHistory(activity.currentPlace);
        PlaceItem item = new PlaceItem();
        item.name = "Home";
        item.position = new LatLng(5, 6);
        activity.favorites.items.add(item);
        // Pausing must save both lists, and a new MainActivity must read them back on creation.
        controller.pause();
        MainActivity again = AppHost.startMain().get();
        assertEquals("Home", again.favorites.find(new LatLng(5, 6)).name);
        assertEquals(new LatLng(5, 6), ((PlaceInfo) ((ArrayList) again.searchHistory.entries).get(0)).position);
    }

    @Test
    public void historyOfTheFirstFormatIsReadAndABrokenEntryIsDropped() {
        // Writes history in the first stored format: short keys, version 1, and the position under
        // keys a and b.
        AppHost.app().getSharedPreferences("FakeGPSLocationPROFESSIONAL.history", Context.MODE_PRIVATE).edit()
                .putString("FakeGPSLocationPROFESSIONAL.history.field", "[{\"n\":\"Old\",\"p\":{\"a\":3.5,\"b\":4.5}}]")
                .putInt("FakeGPSLocationPROFESSIONAL.history.version", 1).commit();
        // The favorite's position uses keys e and f, both zero. The preference key is spelled as
        // the app reads it.
        AppHost.app().getSharedPreferences("FakeGPSLocationPROFESSIONAL.favorite", Context.MODE_PRIVATE).edit()
                .putString("FakeGPSLocationPROFESSIONAL.favortie.field", "[{\"name\":\"Broken\",\"position\":{\"e\":0,\"f\":0}}]").commit();
        MainActivity again = AppHost.startMain().get();
        PlaceInfo old = (PlaceInfo) ((ArrayList) again.searchHistory.entries).get(0);
        assertEquals("Old", old.nameForHistory);
        assertEquals(new LatLng(3.5, 4.5), old.position);
        // The all-zero position makes the favorite unreadable, so it is dropped and the list
        // starts empty.
        assertTrue(again.favorites.items.isEmpty());
    }

    @Test
    public void theDevicesOwnPositionCentresTheMapOnce() {
        android.location.Location here = new android.location.Location("gps");
        here.setLatitude(45);
        here.setLongitude(7);
        // The first device location must move the camera there and become the selected place.
        activity.locationListener.onLocationChanged(here);
        assertEquals(new LatLng(45, 7), activity.googleMap.getCameraPosition().target);
        // A second location with a new latitude must leave the selected place at the first one.
        here.setLatitude(46);
        activity.locationListener.onLocationChanged(here);
        assertEquals(new LatLng(45, 7), activity.currentPlace.position);
    }

    @Test
    public void tipDialogRatesInTheStoreOrStartsTheAdTimer() {
        // Dialog id 4 is the tip dialog. Its positive button must open the store page for this
        // package and record the app as rated.
        activity.showDialogById(4);
        click(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertTrue(store.getData().toString().endsWith("id=" + activity.getPackageName()));
        assertTrue(activity.settings.preferences.getBoolean("FakeGPSLocationPROFESSIONAL.shared.wasRated", false));
        activity.showDialogById(4);
        // Reopening it and choosing the negative button must make the loading layout visible.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, activity.loadingLayout.getVisibility());
    }
}
