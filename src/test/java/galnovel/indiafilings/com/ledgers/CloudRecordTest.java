package galnovel.indiafilings.com.ledgers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.CameraX;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import galnovel.indiafilings.com.ledgers.Activity.ImageViewer;
import galnovel.indiafilings.com.ledgers.Activity.MainActivity;
import galnovel.indiafilings.com.ledgers.CloudRecord.Activity.CloudRecordActivity;
import galnovel.indiafilings.com.ledgers.CloudRecord.Activity.NewCloudRecord;
import galnovel.indiafilings.com.ledgers.CloudRecord.Adapter.ViewPagerAdapter;
import galnovel.indiafilings.com.ledgers.CloudRecord.ModalClass.CustomViewPager;

/** Job R1: a document picture taken on the Documents screen is uploaded to cloud records and listed there. */
public class CloudRecordTest extends StandInTest {

    @After
    public void noPicture() { CameraX.pointAt(null); }

    /** Opens the Documents tile with the camera's picture ready, picks the document type and takes the picture. */
    private static NewCloudRecord capture(MainActivity main, String type) {
        CameraX.pointAt(Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        NewCloudRecord scan = Robolectric.buildActivity(NewCloudRecord.class, openTile(main, "Documents")).setup().get();
        CustomViewPager pager = scan.findViewById(R.id.custom_viewpager);
        ViewPagerAdapter types = (ViewPagerAdapter) pager.getAdapter();
        waitFor(() -> types.getViewArrayList().size() == types.getCount());
        for (View page : types.getViewArrayList()) {
            TextView label = page.findViewById(R.id.tv);
            if (label.getText().toString().equals(type)) label.performClick();
        }
        scan.findViewById(R.id.iv_capture).performClick();
        waitFor(() -> scan.findViewById(R.id.rl_upload).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, scan.findViewById(R.id.iv_captureImage).getVisibility());
        return scan;
    }

    @Test
    public void uploadsACapturedReceiptAndListsItInCloudRecords() {
        server.addUser("joshi@example.com", "Secret#81", "Joshi", "9000000081");
        String bid = server.addBusiness("joshi@example.com", "Joshi Traders");
        server.setModule(bid, "ipaperless", "1");
        MainActivity main = openFirstBusiness("joshi@example.com", "Secret#81");

        NewCloudRecord scan = capture(main, "Receipt");
        scan.findViewById(R.id.iv_upload).performClick();
        Intent home = startedFor(scan, MainActivity.class);
        assertEquals("Document uploaded for review", ShadowToast.getTextOfLatestToast());
        assertTrue(scan.isFinishing());

        MainActivity cloudHome = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        shadowOf(cloudHome).clickMenuItem(R.id.logout);
        CloudRecordActivity records = Robolectric.buildActivity(CloudRecordActivity.class, startedFor(cloudHome, CloudRecordActivity.class)).setup().get();
        RecyclerView list = records.findViewById(R.id.recyclerview);
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Receipt", ((TextView) row.findViewById(R.id.snap_name)).getText().toString());
        assertEquals("image1.jpeg", ((TextView) row.findViewById(R.id.snap_status)).getText().toString());
        assertEquals("Pending", ((TextView) row.findViewById(R.id.snap_amt)).getText().toString());
        assertEquals(1, server.docs(bid, "document").size());

        // Tapping the record opens it in the image viewer, at the stored upload's URL.
        row.findViewById(R.id.lyt_parent).performClick();
        Intent viewer = startedFor(records, ImageViewer.class);
        assertEquals(server.docs(bid, "document").get(0).get("file_url").getAsString(), viewer.getStringExtra("url"));
    }

    @Test
    public void refusesTheUploadWithoutTheCloudRecordsModule() {
        server.addUser("kale@example.com", "Secret#82", "Kale", "9000000082");
        String bid = server.addBusiness("kale@example.com", "Kale Traders");
        MainActivity main = openFirstBusiness("kale@example.com", "Secret#82");

        NewCloudRecord scan = capture(main, "Invoice");
        scan.findViewById(R.id.iv_upload).performClick();
        waitFor(() -> "Cloud records are not enabled for this business. Contact LEDGERS support.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, scan.findViewById(R.id.rl_upload).getVisibility());
        assertTrue(!scan.isFinishing());
        assertEquals(0, server.docs(bid, "document").size());
    }
}
