/*
 * Shows a map inside a dialog. On view creation it reuses or creates the child SupportMapFragment
 * in R.id.map and requests the map asynchronously. When the map is ready, onMapReady sets the map
 * type and layers, places one marker at fixed coordinates and centers the camera on it.
 */
package galnovel.indiafilings.com.ledgers.Branch.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import galnovel.indiafilings.com.ledgers.R;

public class MapDialogFragment extends DialogFragment implements OnMapReadyCallback {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_dialog, container, false);
        try {
            // An existing child map fragment is reused, for example after recreation, so that a
            // second map is not added to the container.
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            if (mapFragment == null) {
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                mapFragment = SupportMapFragment.newInstance();
                ft.replace(R.id.map, mapFragment).commit();
            }
            mapFragment.getMapAsync(this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        try {
            // This call needs location permission. Without it, the SecurityException is caught and
            // the map continues without the my-location layer.
            googleMap.setMyLocationEnabled(true);
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
        googleMap.setTrafficEnabled(true);
        googleMap.setIndoorEnabled(true);
        googleMap.setBuildingsEnabled(true);
        LatLng latLng = new LatLng(54.9025813, 9.8043215);
        googleMap.addMarker(new MarkerOptions().position(latLng).title("Alsgade"));
        // The camera jumps to the marker immediately, then animates the zoom to level 15 over 1000
        // ms with no completion callback.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(15), 1000, null);
    }
}
