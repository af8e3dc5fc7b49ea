// Stand-in for Google Play services' location API (LocationServices: the location settings check and the fused
// location provider), which is not on this device: a Robolectric shadow under which location settings are on and the
// fused last location is the fix of Robolectric's location manager (GPS provider). Not the real fused location.
package stubdevice;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

/** Location settings are on; the fused last location is the location manager's GPS fix. */
@Implements(LocationServices.class)
public class Locations {
    @Implementation
    protected static SettingsClient getSettingsClient(Context context) {
        return (SettingsClient) Proxy.newProxyInstance(SettingsClient.class.getClassLoader(), new Class<?>[]{SettingsClient.class},
                (p, m, a) -> Tasks.forResult(null));
    }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class},
                (p, m, a) -> Tasks.forResult(m.getName().equals("getLastLocation") ? lm.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null));
    }
}
