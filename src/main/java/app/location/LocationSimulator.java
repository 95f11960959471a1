/*
 * Feeds simulated positions into Android's test location providers and into the fused location
 * client, which runs in mock mode. The constructor replaces each provider except "passive" with a
 * test provider that has matching capabilities, then reads the settings. resetPosition sets the
 * start point, emits it on each provider and schedules a PositionUpdateTask once. advance does
 * nothing until that task exists; it takes an elapsed time in milliseconds, moves the point, and
 * emits to the fused client and to either gps or network. Position, altitude, heading and the
 * drifting accuracy values are shared fields that emitLocation reads on each call.
 */
package app.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Handler;
import android.os.SystemClock;
import android.util.SparseIntArray;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.drarilia.fakegpslocationprofessional.FakeGpsPROService;
import com.drarilia.fakegpslocationprofessional.R;
import tasks.PositionUpdateTask;

import java.util.List;
import java.util.Random;

public final class LocationSimulator {
    public final FakeGpsPROService service;

    /**
     * Runs the PositionUpdateTask; resetPosition posts it after updateInterval milliseconds.
     */
    public final Handler handler = new Handler();
    public PositionUpdateTask positionTask;
    /**
     * Milliseconds between updates; when randomizeInterval is set, the first post adds 0–499 ms.
     */
    public int updateInterval;
    public boolean randomizeInterval;

    public final FusedLocationProviderClient locationClient;
    public final LocationManager locationManager;
    public final Random random;
    /**
     * Provider names from the LocationManager with the first "passive" entry removed;
     * resetPosition emits on each of them.
     */
    public List providers;

    public double latitude;
    public double longitude;
    public double altitude;
    public double bearing;
    /**
     * Degrees from 0 to 360; emitted bearings scatter within ten degrees either side of it.
     */
    public float heading;
    public float gpsAccuracy;
    public float networkAccuracy;
    /**
     * Whole-number accuracies from the settings, used when randomizing is off and for
     * accuracyFor's fixed results.
     */
    public int baseGpsAccuracy;
    public int baseNetworkAccuracy;

    public boolean networkEnabled;
    public boolean randomizeGpsAccuracy;
    public boolean randomizeNetworkAccuracy;
    public boolean useBearing = false;

    public boolean moving;
    /**
     * Key into speedsByMode, from 0 to 3.
     */
    public int speedMode;
    /**
     * Compass step from 0 to 7, as decoded in advance.
     */
    public int direction;
    public boolean useAltitude = false;
    public int altitudeBase;
    /**
     * While this is -1, bearing mode leaves the position unchanged.
     */
    public int bearingIndex = -1;

    // speeds in km/h
    public static final SparseIntArray speedsByMode = new SparseIntArray();

    static {
        // Mode 0 is 5 km/h, so a 2500 ms step covers 2500 × 5 / 3600000 ≈ 0.00347 km.
        speedsByMode.put(0, 5);
        speedsByMode.put(1, 10);
        speedsByMode.put(2, 60);
        speedsByMode.put(3, 800);
    }

    /**
     * Settings are loaded last, so updateInterval and the accuracy bases are ready before
     * resetPosition runs.
     */
    public LocationSimulator(FakeGpsPROService service, SharedPreferences prefs) {
        this.service = service;
        this.locationClient = LocationServices.getFusedLocationProviderClient(service);
        this.random = new Random();
        this.locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);

        if (this.locationManager != null) {
            this.providers = this.locationManager.getAllProviders();

            // Only the first "passive" entry is removed; the loop breaks right after removing it,
            // because the list indices shift.
            for (int i = 0; i < this.providers.size(); i++) {
                if (((String)this.providers.get(i)).matches("passive")) {
                    this.providers.remove(i);
                    break;
                }
            }

            for (Object provider : this.providers) {
                String p = (String) provider;
                LocationProvider locationProvider = null;

                try {
                    locationProvider = this.locationManager.getProvider(p);
                } catch (Exception unused) {
                }

                // A provider that cannot be fetched, or that comes back null, is left out and gets
                // no test provider.
                if (locationProvider != null) {
                    try {
                        // Clears any test provider left under this name, so that addTestProvider
                        // starts fresh; failures are ignored.
                        this.locationManager.removeTestProvider(p);
                    } catch (Exception unused2) {
                    }

                    try {
                        // The test provider copies the real provider's flags, power use and
                        // accuracy, so emitLocation can later ask it what fields to fill.
                        this.locationManager.addTestProvider(p, locationProvider.requiresNetwork(),
                                locationProvider.requiresSatellite(), locationProvider.requiresCell(),
                                locationProvider.hasMonetaryCost(), locationProvider.supportsAltitude(),
                                locationProvider.supportsSpeed(), locationProvider.supportsBearing(),
                                locationProvider.getPowerRequirement(), locationProvider.getAccuracy());
                        this.locationManager.setTestProviderEnabled(p, true);
                        // 2 is LocationProvider.AVAILABLE.
                        this.locationManager.setTestProviderStatus(p, 2, null, System.currentTimeMillis());
                    } catch (IllegalArgumentException | NullPointerException exception) {
                    }
                }
            }
        }

        // Needed before setMockLocation in emitLocation.
        this.locationClient.setMockMode(true);
        loadPreferences(prefs);
    }

    /**
     * Randomized GPS accuracy falls in [1, 16) metres and network accuracy in [6, 50); any
     * provider name other than exactly "gps" counts as network.
     */
    public final float accuracyFor(String provider) {
        if (provider.matches("gps")) {
            return randomizeGpsAccuracy ? random.nextFloat() * 15.0f + 1.0f : baseGpsAccuracy;
        }

        return this.randomizeNetworkAccuracy ? random.nextFloat() * 44.0f + 6.0f : baseNetworkAccuracy;
    }

    /**
     * Divides a distance by 111.32 × cos(latitude), giving degrees of longitude in the same unit
     * as 111.32. At latitude 60 the cosine is 0.5, so 1 unit becomes 1 / 55.66 ≈ 0.018 degrees.
     */
    public static double metersToLongitude(double latitude, float meters) {
        return meters / (111.32 * Math.cos(Math.toRadians(latitude)));
    }

    public final void resetPosition(double latitude, double longitude) {
        // Without a base altitude the height is random in [50, 507); with one, it is base − 1 to
        // base + 1.
        this.altitude = random.nextDouble() * 457.0 + 50.0;

        if (this.useAltitude) {
            double base = this.altitudeBase + -1.0f;
            this.altitude = random.nextDouble() * 2.0 + base;
        }

        this.heading = random.nextFloat() * 360.0f;
        this.gpsAccuracy = accuracyFor("gps");
        this.networkAccuracy = accuracyFor("network");
        this.latitude = latitude;
        this.longitude = longitude;

        for (Object providerName : this.providers) {
            emitLocation((String) providerName, latitude, longitude);
        }

        emitLocation("fusedProvider", latitude, longitude);

        // The task is created and posted only the first time, so further resets move the point
        // without starting a second update loop.
        if (this.positionTask == null) {
            this.positionTask = new PositionUpdateTask(this);
            this.handler.postDelayed(this.positionTask,
                    this.updateInterval + (this.randomizeInterval ? random.nextInt(500) : 0));
        }
    }

    public final void advance(long duration) {
        float distance;
        // Before resetPosition has run there is no task, and the position stays unchanged and
        // nothing is emitted.
        if (this.positionTask != null) {
            int i;
            if (this.moving || this.useBearing) {
                // km/h × ms / 3 600 000 gives kilometres; 10 km/h over 1000 ms gives about 0.00278
                // km.
                distance = (duration * speedsByMode.get(this.speedMode)) / 3600000.0f;
                if (this.useBearing) {
                    if (this.bearingIndex != -1) {
                        // A bearing of 90 gives sin 1 and cos 0, so the whole distance goes east;
                        // 0 puts it all north.
                        this.longitude += (double) metersToLongitude(this.latitude, (float) (((double) distance) * Math.sin(Math.toRadians(this.bearing))));
                        this.latitude += (float) (((double) distance) * Math.cos(Math.toRadians(this.bearing))) / 110.574f;
                    }
                } else {
                    // Directions 0–7 run clockwise from north. Diagonals move half of √2 times the
                    // distance along each axis, so the step is the full distance. 110.574 is km
                    // per degree of latitude.
                    if (this.direction % 2 == 1) {
                        distance *= (float) Math.sqrt(2.0);
                    }
                    switch (this.direction) {
                        case 0:
                            this.latitude += (double) (distance / 110.574f);
                            break;
                        case 1:
                            this.longitude += metersToLongitude(this.latitude, distance / 2.0f);
                            this.latitude += (double) ((distance / 2.0f) / 110.574f);
                            break;
                        case 2:
                            this.longitude += metersToLongitude(this.latitude, distance);
                            break;
                        case 3:
                            this.longitude += metersToLongitude(this.latitude, distance / 2.0f);
                            this.latitude -= (double) ((distance / 2.0f) / 110.574f);
                            break;
                        case 4:
                            this.latitude -= (double) (distance / 110.574f);
                            break;
                        case 5:
                            this.longitude -= metersToLongitude(this.latitude, distance / 2.0f);
                            this.latitude -= (double) ((distance / 2.0f) / 110.574f);
                            break;
                        case 6:
                            this.longitude -= metersToLongitude(this.latitude, distance);
                            break;
                        case 7:
                            this.longitude -= metersToLongitude(this.latitude, distance / 2.0f);
                            this.latitude += (double) ((distance / 2.0f) / 110.574f);
                            break;
                    }
                }
                // Latitude stops at the poles, while longitude past ±180 jumps to the opposite
                // edge.
                if (this.latitude > 90.0d) {
                    this.latitude = 90.0d;
                }
                if (this.latitude < -90.0d) {
                    this.latitude = -90.0d;
                }
                if (this.longitude > 180.0d) {
                    this.longitude = -180.0d;
                }
                if (this.longitude < -180.0d) {
                    this.longitude = 180.0d;
                }
            }
            emitLocation("fusedProvider", this.latitude, this.longitude);
            // nextInt() spans the whole int range, so this test passes on about half the calls and
            // picks gps or network roughly evenly. With the network source off, gps is always
            // chosen.
            if (random.nextInt() <= 50 || !this.networkEnabled) {
                i = 0;
            } else {
                i = 1;
            }
            if (i != 0) {
                emitLocation("network", this.latitude, this.longitude);
            } else {
                emitLocation("gps", this.latitude, this.longitude);
            }
        }
    }

    /**
     * Builds one Location and sends it to the fused client for "fusedProvider" or to the named
     * test provider otherwise. Each call can also drift the shared accuracy fields.
     */
    public final void emitLocation(String provider, final double latitude, final double longitude) {
        LocationProvider locationProvider = null;
        try {
            boolean isUsingGooglePlayServices;
            if (provider.equals("fusedProvider")) {
                isUsingGooglePlayServices = true;
            } else {
                isUsingGooglePlayServices = false;
            }
            // The fused client has no LocationProvider, so locationProvider stays null and the
            // else branch fills altitude, speed and bearing.
            if (!isUsingGooglePlayServices) {
                locationProvider = this.locationManager.getProvider(provider);
            }
            Location location = new Location(provider);
            if (locationProvider != null) {
                if (locationProvider.supportsAltitude() && random.nextInt(100) > 50) {
                    location.setAltitude(this.altitude - 1.0 + random.nextFloat() * 2.0f);
                }
                if (locationProvider.supportsSpeed()) {
                    location.setSpeed(random.nextFloat() * 0.665f);
                }
                if (locationProvider.supportsBearing()) {
                    // Adds −10 to +10 degrees of jitter; heading 355 gives 345 to 365, which the
                    // modulo turns into 345–360 or 0–5.
                    location.setBearing(((random.nextFloat() * 20.0f) + (this.heading + -10.0f)) % 360.0f);
                }
            } else {
                location.setAltitude(this.altitude - 1.0 + random.nextFloat() * 2.0f);
                location.setSpeed(random.nextFloat() * 0.665f);
                location.setBearing(((random.nextFloat() * 20.0f) + (this.heading + -10.0f)) % 360.0f);
            }
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            // Holds for 24 of 100 draws (76–99). GPS accuracy then moves by −2 to +1 within [1,
            // 22], and network accuracy by −3 to +2 within [6, 50].
            if (random.nextInt(100) > 75) {
                if (this.randomizeGpsAccuracy) {
                    this.gpsAccuracy += (float) (random.nextInt(4) - 2);
                    this.gpsAccuracy = Math.min(Math.max(1.0f, this.gpsAccuracy), 22.0f);
                }
                if (this.randomizeNetworkAccuracy) {
                    this.networkAccuracy += (float) (random.nextInt(6) - 3);
                    this.networkAccuracy = Math.min(Math.max(6.0f, this.networkAccuracy), 50.0f);
                }
            }
            // With randomizing off, any earlier drift is replaced by the base value on each emit.
            if (!this.randomizeNetworkAccuracy) {
                this.networkAccuracy = this.baseNetworkAccuracy;
            }
            if (!this.randomizeGpsAccuracy) {
                this.gpsAccuracy = this.baseGpsAccuracy;
            }

            // A named provider gets the accuracy of its own kind. The fused client gets gps
            // accuracy on 49 of 100 draws, otherwise network accuracy, but only gps accuracy when
            // the network source is off.
            if (!provider.equals("fusedProvider")) {
                location.setAccuracy(provider.matches("gps") ? this.gpsAccuracy : this.networkAccuracy);
            } else if (this.networkEnabled) {
                float f;
                if (random.nextInt(100) > 50) {
                    f = this.gpsAccuracy;
                } else {
                    f = this.networkAccuracy;
                }
                location.setAccuracy(f);
            } else {
                location.setAccuracy(this.gpsAccuracy);
            }
            // Backdates the fix by 0–256 ms; the elapsed-realtime stamp is set too, because test
            // providers reject locations without it.
            location.setTime(System.currentTimeMillis() - ((long) random.nextInt(257)));
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            if (provider.equals("fusedProvider")) {
                this.locationClient.setMockLocation(location);
            } else { this.locationManager.setTestProviderLocation(provider, location); }
        } catch (SecurityException e) {
            // A SecurityException, such as when the app is not allowed to mock locations, reaches
            // the caller; other failures drop this one location.
            throw e;
        } catch (Exception exception) {
        }
    }

    /**
     * Reads each setting and falls back to a fixed value when a number fails to parse. It can be
     * called again later to apply changed settings.
     */
    public final void loadPreferences(SharedPreferences prefs) {
        String walkingCompare;
        int directionIndex;
        Resources resources = this.service.getResources();
        this.networkEnabled = prefs.getBoolean(resources.getString(R.string.key_location_sources_network), false);
        this.randomizeGpsAccuracy =
                prefs.getBoolean(resources.getString(R.string.key_location_noise_gps_accuracy), true);
        this.randomizeNetworkAccuracy =
                prefs.getBoolean(resources.getString(R.string.key_location_noise_network_accuracy), true);
        this.randomizeInterval = prefs.getBoolean(resources.getString(R.string.key_location_update_noise), true);
        this.moving = prefs.getBoolean(resources.getString(R.string.key_movement_moving), false);
        this.useBearing = prefs.getBoolean(resources.getString(R.string.key_movement_bearing), false);

        if (this.useBearing) {
            // In bearing mode the label comes from the bearing-value key instead of the speed key,
            // but it is matched against the same speed labels.
            walkingCompare = prefs.getString(resources.getString(R.string.key_movement_bearing_value), resources.getString(R.string.pref_speed_default));
        } else {
            walkingCompare = prefs.getString(resources.getString(R.string.key_movement_speed), resources.getString(R.string.pref_speed_default));
        }

        // "Walking", "Running" and "Driving a car" give modes 0–2; any other text gives mode 3,
        // which is 800 km/h.
        int walking = walkingCompare.compareTo("Walking");
        directionIndex = 3;

        if (walking == 0) {
            directionIndex = 0;
        } else if (walkingCompare.compareTo("Running") == 0) {
            directionIndex = 1;
        } else if (walkingCompare.compareTo("Driving a car") == 0) {
            directionIndex = 2;
        }

        this.speedMode = directionIndex;
        String directionText = prefs.getString(resources.getString(R.string.key_movement_direction), resources.getString(R.string.pref_direction_default));
        // Text matching none of the seven labels below gives 7.
        directionIndex = 7;

        if (directionText.compareTo("North") == 0) {
            directionIndex = 0;
        } else if (directionText.compareTo("Northeast") == 0) {
            directionIndex = 1;
        } else if (directionText.compareTo("East") == 0) {
            directionIndex = 2;
        } else if (directionText.compareTo("Southeast") == 0) {
            directionIndex = 3;
        } else if (directionText.compareTo("South") == 0) {
            directionIndex = 4;
        } else if (directionText.compareTo("Southwest") == 0) {
            directionIndex = 5;
        } else if (directionText.compareTo("West") == 0) {
            directionIndex = 6;
        }

        this.direction = directionIndex;
        this.useAltitude = prefs.getBoolean(resources.getString(R.string.key_altitude_use), true);
        String string = prefs.getString(resources.getString(R.string.key_altitude_base), resources.getString(R.string.pref_altitude_default));

        // A base altitude that is not a number turns altitude mode off, and the random range set
        // in resetPosition is then used.
        try {
            this.altitudeBase = Integer.parseInt(string);
        } catch (NumberFormatException exception) {
            this.useAltitude = false;
        }

        // Gives an altitude within a metre of the base straight away, before any reset.
        if (this.useAltitude) {
            double base = this.altitudeBase + -1.0f;
            this.altitude = random.nextDouble() * 2.0d + base;
        }

        String intervalText = prefs.getString(resources.getString(R.string.key_location_update_interval), resources.getString(R.string.pref_interval_default));

        try {
            this.updateInterval = Integer.parseInt(intervalText);
        } catch (NumberFormatException e) {
            // Fallbacks when parsing fails: 2500 ms interval, 3 m GPS, 25 m network.
            this.updateInterval = 2500;
        }

        String gpsAccText = prefs.getString(resources.getString(R.string.key_location_accuracy_gps), resources.getString(R.string.pref_gps_default));

        try {
            this.baseGpsAccuracy = Integer.parseInt(gpsAccText);
        } catch (NumberFormatException e) {
            this.baseGpsAccuracy = 3;
        }

        String netAcc = prefs.getString(resources.getString(R.string.key_location_accuracy_network), resources.getString(R.string.pref_network_default));
        try {
            this.baseNetworkAccuracy = Integer.parseInt(netAcc);
        } catch (NumberFormatException exception) {
            this.baseNetworkAccuracy = 25;
        }
    }
}
