// Stand-in for Google Play services' map fragment (SupportMapFragment), which is not on this device: a Robolectric
// shadow whose map is ready at once (a plain GoogleMap whose calls the shadow Map answers). Not the real map.
package stubdevice;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/** The map is ready at once. */
@Implements(SupportMapFragment.class)
public class MapFragment {
    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(Shadow.newInstanceOf(GoogleMap.class)));
    }
}
