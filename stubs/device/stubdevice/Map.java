// Stand-in for Google Play services' map (GoogleMap), which is not on this device: a Robolectric shadow that draws
// nothing and keeps the last marker added and the marker tap listener, so a run can tap the pin. Not the real map.
package stubdevice;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/** The last map's marker and its tap listener. */
@Implements(GoogleMap.class)
public class Map {
    public static Marker marker;
    static GoogleMap.OnMarkerClickListener listener;

    @Implementation
    protected void clear() { marker = null; }

    @Implementation
    protected Marker addMarker(MarkerOptions options) { return marker = Shadow.newInstanceOf(Marker.class); }

    @Implementation
    protected void moveCamera(CameraUpdate update) { }

    @Implementation
    protected void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener l) { listener = l; }

    /** The user taps the last marker. */
    public static void tapMarker() { listener.onMarkerClick(marker); }
}
