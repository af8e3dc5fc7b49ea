/*
 * Login entry screen that hosts a login page and a sign-up page in a two-page ViewPager. Before
 * the pager gets an adapter, it fetches one Firestore document and copies its fields into GetToken
 * storage and static fields of common. The pages are attached through initComponent only when the
 * document exists and every field is copied without an exception. Two header tabs and the pager
 * stay in step: a tap moves the pager and recolours the tabs, and a swipe recolours them through
 * pageChangeListener. Back asks for confirmation before ending the whole app.
 */
package galnovel.indiafilings.com.ledgers.Activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.CommonClass.GetToken;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.LoginDashboard.LoginFragment;
import galnovel.indiafilings.com.ledgers.LoginDashboard.NewSignUp;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Utils.AppRater;
import galnovel.indiafilings.com.ledgers.bean.Helperbean;
import galnovel.indiafilings.com.ledgers.bean.business_data;

public class NewLogin extends DrawerActivity {

    public static String accdet="Access_Details";

    private FloatingActionButton fab;
private TextView tv_existUser,tv_newUser;
    private LinearLayout ll_bottom,ll_existUser,ll_newUser;
    private ProgressBar newProgressBar;

    public static String BusinessDet="Business_Details";
    public static String SessionDet="Session_Details";
    public static ProgressBar progressBar;
    public static String giddet="Gid_Details";
    public static String totarr_det="TotArr_Details";

    private ViewPager view_pager;

    public ArrayList<Helperbean.state> statearr=new ArrayList<>();
    public ArrayList<business_data.core_module> accarr=new ArrayList<business_data.core_module>();
String placeholderText="";

    /**
     * The adapter holds two pages, so a limit of 3 keeps both fragments alive whichever page is
     * showing.
     */
    int offscreenPageLimit=3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        try {
            AppRater.app_launched(this);

            // handleFirebase below fills the pager later; until its success callback runs, the
            // pager has no adapter, so tab taps before then have no pages to move to.
            view_pager=findViewById(R.id.container11);
            ll_existUser=findViewById(R.id.ll_existUser);
            ll_newUser=findViewById(R.id.ll_newUser);
            tv_existUser=findViewById(R.id.tv_existUser);
            tv_newUser=findViewById(R.id.tv_newUser);
            newProgressBar=findViewById(R.id.progress_login);

            ll_bottom=findViewById(R.id.ll_bottom);
            fab=findViewById(R.id.fab_main);

            // The floating button opens HelperCrunch; it is revealed by handleFirebase in both the
            // success and failure paths.
            fab.setOnClickListener(view -> {
                Intent crunchintent=new Intent(NewLogin.this,HelperCrunch.class);
                startActivity(crunchintent);
            });


            handleFirebase();

            ll_existUser.setOnClickListener(view->{
                // The tab index matches the page order set in setupViewPager: 0 is login and 1 is
                // sign-up.
                changeTextColor(0);
                    view_pager.setCurrentItem(0,true);
            });

            ll_newUser.setOnClickListener(view->{
                changeTextColor(1);
                view_pager.setCurrentItem(1,true);
            });

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


   /**
    * Scrolls the pager smoothly; tab colours follow through pageChangeListener, not here.
    */
   public void setCurrentViewPager(int position) {
        view_pager.setCurrentItem(position, true);
    }

    /**
     * Position 0 makes the existing-user tab white and the new-user tab white20; any other value
     * reverses them. Example: 1 gives tv_newUser white and tv_existUser white20.
     */
    private void changeTextColor(int position) {

       tv_existUser.setTextColor((position == 0) ? ContextCompat.getColor(NewLogin.this, R.color.white) :
               ContextCompat.getColor(NewLogin.this, R.color.white20));

       tv_newUser.setTextColor((position == 0) ? ContextCompat.getColor(NewLogin.this, R.color.white20) :
               ContextCompat.getColor(NewLogin.this, R.color.white));

    }

    //set up the view pager
    private void initComponent() {
        // Set before the adapter is attached; it is called only from the Firestore success path.
        view_pager.setOffscreenPageLimit(offscreenPageLimit);
        setupViewPager(view_pager);
    }

    //pass fragments into view pager adapter
    private void setupViewPager(ViewPager viewpager) {

        try{
            SectionPagerAdapter adapter = new SectionPagerAdapter(getSupportFragmentManager());
            // The login fragment receives the launching intent's action, which may be null; it is
            // added first so it sits at index 0.
            adapter.addFragment(LoginFragment.newInstance(getIntent().getAction()), "Login");
            adapter.addFragment(NewSignUp.newInstance(), "SignUp");

            viewpager.setAdapter(adapter);
            // The listener is added each time setupViewPager runs, which happens once per
            // successful document read.
            viewpager.addOnPageChangeListener(pageChangeListener);
            adapter.notifyDataSetChanged();

        }

        catch (Exception e){
          e.printStackTrace();

        }

    }
    /**
     * Only onPageSelected acts, and it keeps tab colours in step with swipes; the scroll callbacks
     * are empty.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

            changeTextColor(position);

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    };
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home finishes the activity, and the item is still passed to the superclass afterwards.
        if (id == android.R.id.home)
        {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public void intercommethod(){

    }






    @Override
    public void onBackPressed() {

        // Builds the shared confirm dialog from R.layout.dialog with the app's exit message.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyCustomAlert3);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams")
        View vdialog = inflater.inflate(R.layout.dialog, null);
        builder.setView(vdialog);
        AlertDialog alert = builder.create();
        TextView alertmessage = vdialog.findViewById(R.id.alertmessage);
        alertmessage.setText(getResources().getString(R.string.want_to_exit));
        Button crane_ok = vdialog.findViewById(R.id.crane_ok);
        Button crane_cancel = vdialog.findViewById(R.id.crane_cancel);

        crane_ok.setOnClickListener(view -> {
           alert.dismiss();
            // OK finishes every activity in the affinity and then System.exit(0) ends the process,
            // so nothing resumes beneath this screen.
            finishAffinity();
            System.exit(0);
        });
        crane_cancel.setOnClickListener(view -> alert.dismiss());
        alert.show();
    }



    private void launchMarket() {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "unable to find market app", Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Returns the bottom tab bar, which handleFirebase makes visible once the Firestore read ends
     * in any way.
     */
    public LinearLayout getmBottom() {
        return ll_bottom;
    }


    //handle firebase database functions
    private void handleFirebase() {
      try{
          // GetToken is created before the asynchronous read so the success listener can capture
          // it.
          GetToken token=new GetToken(this);
          newProgressBar.setVisibility(View.VISIBLE);

          FirebaseFirestore mFirestore= FirebaseFirestore.getInstance();
          // Reads the single document "NewKeyStore/DataStore"; the pager is built only inside this
          // success listener.
          mFirestore.document("NewKeyStore/DataStore").get().addOnSuccessListener(documentSnapshot -> {
              try {
                  if (documentSnapshot.exists()) {
                      common.domain=documentSnapshot.getString("domain");
                      // requireNonNull makes a missing encKey throw, landing in the catch below
                      // with error code 100; setKey runs before all the setData calls.
                      token.setKey(Objects.requireNonNull(documentSnapshot.getString("encKey")));
                      token.setData("getIdCardKey",documentSnapshot.getString("getIdCardKey"));
                      token.setData("conqHRBusinessList",documentSnapshot.getString("conqHRBusinessList"));
                      token.setData("getFaceId",documentSnapshot.getString("getFaceId"));
                      token.setData("checkInToken",documentSnapshot.getString("checkInToken"));
                      token.setData("checkOutToken",documentSnapshot.getString("checkOutToken"));
                      token.setData("msg91Token",documentSnapshot.getString("msg91Token"));
                      token.setData("eqlCardExist",documentSnapshot.getString("eqlCardExist"));
                      token.setData("walletToken",documentSnapshot.getString("walletToken"));
                      token.setData("empCalendar",documentSnapshot.getString("empCalendar"));
                      token.setData("gstRateToken",documentSnapshot.getString("gstRateToken"));
                      token.setData("insertExpense",documentSnapshot.getString("insertExpense"));
                      token.setData("insertWalletKey",documentSnapshot.getString("insertWalletKey"));
                      token.setData("employeeList",documentSnapshot.getString("employeeList"));
                      token.setData("expenseApprove",documentSnapshot.getString("expenseApprove"));
                      token.setData("cashLoad",documentSnapshot.getString("cashLoad"));
                      token.setData("manageExpense",documentSnapshot.getString("manageExpense"));
                      token.setData("pettyCash",documentSnapshot.getString("pettyCash"));
                      token.setData("expenseFileUpload",documentSnapshot.getString("expenseFileUpload"));
                      token.setData("peopleId",documentSnapshot.getString("peopleId"));
                      token.setData("panData",documentSnapshot.getString("panData"));
                      token.setData("ticketId",documentSnapshot.getString("ticketId"));
                      token.setData("pinPoint",documentSnapshot.getString("pinPoint"));
                      token.setData("pettyCashMobile",documentSnapshot.getString("pettyCashMobile"));
                      token.setData("cashApprove",documentSnapshot.getString("cashApprove"));
                      token.setData("locationInsert",documentSnapshot.getString("locationInsert"));
                      token.setData("locationPin",documentSnapshot.getString("locationPin"));


                      token.setRawData("empVersion",documentSnapshot.getString("empVersion"));
                      token.setRawData("empForce",documentSnapshot.getString("empForce"));


                      token.setRawData("email",documentSnapshot.getString("email"));
                      token.setRawData("toEmail",documentSnapshot.getString("toEmail"));
                      token.setRawData("callRecordUrl",documentSnapshot.getString("callRecordUrl"));

                      common.emailId=documentSnapshot.getString("email");
                      // The emailPass field is Base64-decoded twice with DEFAULT flags, and the
                      // result is kept in common.emailPass and stored raw through the token; a
                      // missing field makes decode throw into the catch below.
                      common.emailPass=new String(Base64.decode(Base64.decode(documentSnapshot.getString("emailPass"),Base64.DEFAULT),Base64.DEFAULT));
                      common.toEmail=documentSnapshot.getString("toEmail");
                      token.setRawData("emailPass",common.emailPass);



                      // The UI is revealed and the pager built only after every field is copied;
                      // an exception partway leaves earlier values stored and no pager.
                      ll_bottom.setVisibility(View.VISIBLE);
                      newProgressBar.setVisibility(View.GONE);
                      fab.show();

                      initComponent();

                  }
                  else{
                      // When the document is missing only a toast appears; the progress bar stays
                      // shown and the bottom bar and button stay as they were.
                      Toast.makeText(NewLogin.this,"Document not exists",Toast.LENGTH_SHORT).show();
                  }
              }
              catch (Exception e){
                  // After a parsing error the controls are shown again, but no pages are attached.
                  e.printStackTrace();
                  newProgressBar.setVisibility(View.GONE);
                  ll_bottom.setVisibility(View.VISIBLE);
                  fab.show();
                  Toast.makeText(NewLogin.this,"Something went wrong -> error code: 100",Toast.LENGTH_SHORT).show();

              }
          }).addOnFailureListener(e -> {
              newProgressBar.setVisibility(View.GONE);
              ll_bottom.setVisibility(View.VISIBLE);
              fab.show();
              Toast.makeText(NewLogin.this,""+e.getMessage(),Toast.LENGTH_SHORT).show();
          });

      }
      catch (Exception e){
          // Catches exceptions thrown while the read is being set up, before any listener runs.
          e.printStackTrace();
          newProgressBar.setVisibility(View.GONE);
          ll_bottom.setVisibility(View.VISIBLE);
          fab.show();
      }
    }
}
