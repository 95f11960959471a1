/*
 * Drives fake positions into Android's location system. The constructor registers a test provider
 * copying each real provider except passive, turns on mock mode in the fused client and loads
 * settings from the default shared preferences. start sets a base altitude, bearing and
 * accuracies, pushes the given point to every provider, then schedules a self-reposting handler
 * task that calls updateLocation every 2.5 to 3.5 seconds. updateLocation optionally moves the
 * point and hands it to pushLocation, which adds jitter to altitude, speed, bearing, accuracy and
 * time before delivering each fix. Preference changes reload the settings at any time, and stop
 * tears the setup down.
 */
package com.drarilia.fakegpslocationprofessional;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.SparseIntArray;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import java.util.List;
import java.util.Random;

public class MockLocationProvider implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Speed for each movementType in km/h; keys 0 to 3 are the indices loadPreferences assigns,
     * and updateLocation reads it by that index.
     */
    public static SparseIntArray movementSpeeds;
    public Context context;
    public LocationManager locationManager;
    public List<String> providerNames;
    public FusedLocationProviderClient fusedClient;
    /**
     * Base heading in degrees from 0 to 360, chosen in start; each fix reports it within plus or
     * minus 10.
     */
    public float bearing;
    public double latitude;
    public double longitude;
    public double altitude;
    /**
     * Current accuracy radii, seeded in start and drifted in pushLocation; the GPS provider uses
     * gpsAccuracy and other providers use networkAccuracy.
     */
    public float gpsAccuracy;
    public float networkAccuracy;
    public boolean simulateMovement;
    public int movementType;
    /**
     * 0 to 7 clockwise from north, as mapped in loadPreferences and switched on in updateLocation.
     */
    public int movementDirection;

    public SharedPreferences preferences;
    /**
     * Overwritten by loadPreferences in the constructor, where it defaults to true unless the
     * stored altitude fails to parse as an integer.
     */
    public boolean customAltitudeEnabled = false;
    public int customAltitude;
    public Random random;

    static {
        // speeds in km/h: walking, running, driving a car, flying
        movementSpeeds = new SparseIntArray();
        movementSpeeds.put(0, 5);
        movementSpeeds.put(1, 10);
        movementSpeeds.put(2, 60);
        movementSpeeds.put(3, 800);
    }

    @SuppressLint("MissingPermission")
    public MockLocationProvider(Context context) {
        this.context = context;
        fusedClient = LocationServices.getFusedLocationProviderClient(context);
        preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        random = new Random();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        providerNames = locationManager.getAllProviders();
        // Only the first name that matches the passive provider is dropped, and breaking right
        // after remove avoids walking the list with shifted indices.
        for (int i = 0; i < providerNames.size(); ++i) {
            if (providerNames.get(i).matches(LocationManager.PASSIVE_PROVIDER)) {
                providerNames.remove(i);
                break;
            }
        }

        // register test providers with the system
        for (final String providerName : providerNames) {
            // Providers the system cannot return are skipped, since only a real provider's
            // capabilities can be copied.
            LocationProvider provider = null;
            try {
                provider = locationManager.getProvider(providerName);
            } catch (Exception e) {
                // do nothing
            }

            if (provider != null) {
                // Removing first lets the add below succeed when a test provider of that name is
                // left over; any failure is ignored.
                try {
                    locationManager.removeTestProvider(providerName);
                } catch (Exception e) {
                    // do nothing
                }
                try {
                    // The test provider copies every capability of the real one, so apps see the
                    // same requirements and accuracy class; an IllegalArgumentException skips only
                    // this provider.
                    locationManager.addTestProvider(
                            providerName,
                            provider.requiresNetwork(),
                            provider.requiresSatellite(),
                            provider.requiresCell(),
                            provider.hasMonetaryCost(),
                            provider.supportsAltitude(),
                            provider.supportsSpeed(),
                            provider.supportsBearing(),
                            provider.getPowerRequirement(),
                            provider.getAccuracy());
                    locationManager.setTestProviderEnabled(providerName, true);
                    locationManager.setTestProviderStatus(providerName,
                            LocationProvider.AVAILABLE,
                            null, System.currentTimeMillis());
                } catch (IllegalArgumentException iae) {
                    // do nothing
                }
            }
        }

        // let Google Play services know we're mocking locations
        fusedClient.setMockMode(true);
        // Settings are read before listening for changes, so the first start already sees them.
        loadPreferences();
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Returns a uniform value in [min, max): 1 to 16 for GPS and 6 to 50 for any other name, e.g.
     * nextFloat 0.5 gives 8.5 for GPS.
     */
    public final float randomAccuracy(String provider) {
        float min = 0.0f, max = 0.0f;
        if (provider.matches(LocationManager.GPS_PROVIDER)) {
            min = 1.0f;
            max = 16.0f;
        } else {
            min = 6.0f;
            max = 50.0f;
        }
        float accuracy = min + random.nextFloat() * (max - min);
        return accuracy;
    }

    /**
     * Divides by the km length of one degree of longitude, which shrinks with the cosine of
     * latitude; callers pass km, so the result is in degrees. At latitude 60 the divisor is 55.66,
     * so 0.0042 gives about 0.000075; near the poles the divisor tends to zero and the step grows
     * very large.
     */
    public final double metersToLongitude(double latitude, float meters) {
        double oneDegreeLongitudeDistance = 111.32 * Math.cos(Math.toRadians(latitude));
        return meters / oneDegreeLongitudeDistance;
    }

    /**
     * Same units with a fixed 110.574 km per degree, e.g. 0.0042 km gives about 0.000038 degrees.
     */
    public final double metersToLatitude(float meters) {
        float oneDegreeLatitudeDistance = 110.574f;
        return meters / oneDegreeLatitudeDistance;
    }

    public void start(double latitude, double longitude) throws SecurityException {
        // Random base altitude from 50 to 507 m, or the custom value plus or minus 1 when that
        // setting is on; pushLocation adds another plus or minus 1 per fix.
        this.altitude = 50 + random.nextDouble() * 457;
        if(customAltitudeEnabled) this.altitude = customAltitude + -1f + random.nextDouble() * 2;
        this.bearing = random.nextFloat() * 360;
        this.gpsAccuracy = randomAccuracy(LocationManager.GPS_PROVIDER);
        this.networkAccuracy = randomAccuracy(LocationManager.NETWORK_PROVIDER);
        this.latitude = latitude;
        this.longitude = longitude;
        // One immediate fix for each registered provider and one for the fused client, so apps
        // have a position before the first timed update.
        for (String providerName : providerNames) {
            pushLocation(providerName, latitude, longitude);
        }
        pushLocation("fusedProvider", latitude, longitude);

        // continue pushing updates at a regular interval
        if (updateTask == null) {
            // Only one task is ever scheduled; calling start again while running resets position
            // and jitter but keeps the existing schedule.
            updateTask = new Runnable() {
                public long lastUpdateTime = 0;

                @Override
                public void run() {
                    long currentTime = System.currentTimeMillis();
                    // The first run has no previous time, so it treats 500 ms as elapsed.
                    if (lastUpdateTime == 0) {
                        lastUpdateTime = (currentTime - 500);
                    }
                    updateLocation(currentTime - lastUpdateTime);
                    lastUpdateTime = currentTime;
                    // Reposting with 2.5 to 3.5 s of random delay keeps the loop going until stop
                    // removes the callbacks.
                    handler.postDelayed(updateTask, 2500 + random.nextInt(1000));
                }
            };
            handler.postDelayed(updateTask, 2500 + random.nextInt(1000));
        }
    }

    /**
     * Cancels the pending update, disables and removes every test provider, leaves mock mode and
     * stops listening to preferences; only the constructor sets these up.
     */
    public void stop() throws SecurityException {
        if (handler != null) {
            handler.removeCallbacks(updateTask);
        }
        // Clearing the task makes updateLocation do nothing and lets a later start schedule a
        // fresh one.
        updateTask = null;
        for (String providerName : providerNames) {
            try {
                locationManager.setTestProviderEnabled(providerName, false);
                locationManager.removeTestProvider(providerName);
            } catch (IllegalArgumentException iae) {
                // do nothing
            }
        }
        fusedClient.setMockMode(false);
        preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * The no-argument Handler posts to the looper of the thread that constructs this object, which
     * must have one.
     */
    public Handler handler = new Handler();
    public Runnable updateTask;

    public void updateLocation(long elapsedMillis) {
        if (updateTask != null) {
            if(simulateMovement) {
                // The value is in km, not metres: km/h times milliseconds over 3,600,000 ms per
                // hour. Walking for 3000 ms gives 3000 * 5 / 3600000 ≈ 0.0042 km, about 4.2 m.
                float distanceMeters = elapsedMillis * movementSpeeds.get(movementType) / 3600000f;
                // Diagonals take √2 times the distance, so that half of it along each axis makes
                // a step of the full distance.
                if (movementDirection % 2 == 1) distanceMeters *= (float) Math.sqrt(2);
                switch (movementDirection) {
                    case 0: // north
                        latitude += metersToLatitude(distanceMeters);
                        break;
                    case 1: // northeast
                        longitude += metersToLongitude(latitude,distanceMeters/2);
                        latitude += metersToLatitude(distanceMeters/2);
                        break;
                    case 2: // east
                        longitude += metersToLongitude(latitude,distanceMeters);
                        break;
                    case 3: // southeast
                        longitude += metersToLongitude(latitude,distanceMeters/2);
                        latitude -= metersToLatitude(distanceMeters/2);
                        break;
                    case 4: // south
                        latitude -= metersToLatitude(distanceMeters);
                        break;
                    case 5: // southwest
                        longitude -= metersToLongitude(latitude,distanceMeters/2);
                        latitude -= metersToLatitude(distanceMeters/2);
                        break;
                    case 6: // west
                        longitude -= metersToLongitude(latitude,distanceMeters);
                        break;
                    case 7: // northwest
                        longitude -= metersToLongitude(latitude,distanceMeters/2);
                        latitude += metersToLatitude(distanceMeters/2);
                        break;
                }
                // Latitude is clamped at the poles, while longitude past either edge jumps to the
                // opposite edge and drops the overshoot, so 180.0001 becomes -180.
                if(latitude > 90) latitude = 90;
                if(latitude < -90) latitude = -90;
                if(longitude > 180) longitude = -180;
                if(longitude < -180) longitude = 180;
            }
            // Each tick feeds the fused client and one of network or GPS; nextInt without a bound
            // spans the whole int range, so each is picked about half the time.
            pushLocation("fusedProvider", latitude, longitude);
            if(random.nextInt() > 50) pushLocation(LocationManager.NETWORK_PROVIDER, latitude, longitude);
            else pushLocation(LocationManager.GPS_PROVIDER, latitude, longitude);
        }
    }

    @SuppressLint("MissingPermission")
    public final void pushLocation(String providerName, double latitude, double longitude) {
        // All exceptions are dropped, so one failing push stops neither start's loop over
        // providers nor the timed task.
        try {
            // "fusedProvider" is a name local to this class, not a system provider; such fixes go
            // to the fused client.
            boolean isFusedLocation = providerName.equals("fusedProvider");
            LocationProvider provider = isFusedLocation ? null : locationManager.getProvider(providerName);
            Location location = new Location(providerName);
            // update altitude
            if (provider != null) {
                // For a system provider each optional field is set only if the copied provider
                // supports it.
                if (provider.supportsAltitude()) {
                    location.setAltitude(altitude - 1 + random.nextFloat() * 2);
                }
                // update speed and bearing
                if (provider.supportsSpeed()) {
                    // Speed from 0 up to 0.665 m/s.
                    location.setSpeed(random.nextFloat() * .665f);
                }
                if (provider.supportsBearing()) {
                    // Java's % keeps the sign, so a base bearing under 10 can give a negative
                    // value, e.g. base 2 and nextFloat 0.1 give -6.
                    location.setBearing((random.nextFloat() * 20 + (bearing - 10)) % 360);
                }
            } else {
                // Fused fixes, and names for which the system returns no provider, get altitude,
                // speed and bearing unconditionally.
                location.setAltitude(altitude - 1 + random.nextFloat() * 2);
                location.setSpeed(random.nextFloat() * .665f);
                location.setBearing((random.nextFloat() * 20 + (bearing - 10)) % 360);
            }
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            // update accuracy every so often
            if (random.nextInt(100) > 90) {
                // nextInt(100) > 90 holds for 91 to 99, so 9 in 100 fixes drift accuracy: GPS by
                // -2 to +1 within [1, 22], network by -4 to +3 within [6, 50].
                gpsAccuracy += random.nextInt(4) - 2;
                gpsAccuracy = Math.min(Math.max(1.0f, gpsAccuracy), 22.0f);
                networkAccuracy += random.nextInt(8) - 4;
                networkAccuracy = Math.min(Math.max(6.0f, networkAccuracy), 50.0f);
            }
            if (isFusedLocation) {
                // Fused fixes pick either radius at random, while other providers use the GPS
                // radius only for the GPS provider.
                location.setAccuracy(random.nextInt(100) > 50 ? gpsAccuracy : networkAccuracy);
            } else {
                location.setAccuracy(providerName.matches(LocationManager.GPS_PROVIDER) ? gpsAccuracy :
                        networkAccuracy);
            }
            // Timestamp backdated by 0 to 256 ms; together with accuracy and elapsed realtime it
            // makes the fix complete, which the platform requires for mock locations.
            location.setTime(System.currentTimeMillis() - random.nextInt(257));
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            if (isFusedLocation) {
                fusedClient.setMockLocation(location);
            } else {
                locationManager.setTestProviderLocation(providerName, location);
            }
        } catch (Exception e) {
            // ignored
        }
    }

    public final void loadPreferences(){
        simulateMovement = preferences.getBoolean("preferences_isMovementSimulation",false);
        String simulatedMovement = preferences.getString("preferences_movementSimulationType",context.getString( R.string.preferences_movement_type_default));
        // An unrecognised type falls through to 3, flying at 800 km/h, and an unrecognised
        // direction falls through to 7, northwest.
        if(simulatedMovement.compareTo("Walking") == 0) movementType = 0;
        else if (simulatedMovement.compareTo("Running") == 0) movementType = 1;
        else if (simulatedMovement.compareTo("Driving a car") == 0) movementType = 2;
        else movementType = 3;
        String simulatedDirection = preferences.getString("preferences_movementSimulationDirection",context.getString( R.string.preferences_movement_direction_default));
        if(simulatedDirection.compareTo("North") == 0) movementDirection = 0;
        else if (simulatedDirection.compareTo("Northeast") == 0) movementDirection = 1;
        else if (simulatedDirection.compareTo("East") == 0) movementDirection = 2;
        else if (simulatedDirection.compareTo("Southeast") == 0) movementDirection = 3;
        else if (simulatedDirection.compareTo("South") == 0) movementDirection = 4;
        else if (simulatedDirection.compareTo("Southwest") == 0) movementDirection = 5;
        else if (simulatedDirection.compareTo("West") == 0) movementDirection = 6;
        else movementDirection = 7;

        // The switch defaults to on; a value that fails to parse turns it off and leaves
        // customAltitude at its previous value.
        customAltitudeEnabled = preferences.getBoolean("preferences_isCustomAltitude",true);
        String customAltitudeString = preferences.getString("preferences_customAltitudeValue",context.getString(R.string.preferences_altitude_default));
        try {
            customAltitude = Integer.parseInt(customAltitudeString);
        } catch (NumberFormatException e){
            customAltitudeEnabled = false;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Reloads everything whatever key changed; movement changes apply on the next tick, while
        // altitude changes apply only on the next start.
        loadPreferences();
    }
}
