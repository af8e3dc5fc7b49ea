// Stand-in for Google Play services' map camera moves (CameraUpdateFactory), which are not on this device: a
// Robolectric shadow that gives a plain CameraUpdate the shadow Map ignores. Not the real camera of the map.
package stubdevice;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(CameraUpdateFactory.class)
public class Camera {
    @Implementation
    protected static CameraUpdate newLatLngZoom(LatLng at, float zoom) { return Shadow.newInstanceOf(CameraUpdate.class); }
}
