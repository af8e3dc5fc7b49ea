// Stand-in for Google Play services' map marker (Marker), which is not on this device: a Robolectric shadow under
// which a marker made by the shadow Map equals only itself. Not the real marker.
package stubdevice;

import com.google.android.gms.maps.model.Marker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(Marker.class)
public class Pin {
    @RealObject Marker self;

    @Implementation
    public boolean equals(Object o) { return o == self; }
}
