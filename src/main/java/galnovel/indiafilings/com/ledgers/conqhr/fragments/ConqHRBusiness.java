/*
 * Shows a list of businesses received as a parcelable argument and lets the user pick one. On
 * pull-to-refresh it asks the host activity for a token. The "list" argument flows through
 * notifyDataToAdapter into businessList, and the adapter is built from that same list. Tapping a
 * business saves it to the "employeeId" preferences, then opens attendance or the employee ID card
 * depending on a stored check-in.
 */
package galnovel.indiafilings.com.ledgers.conqhr.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.NewBusiness;
import galnovel.indiafilings.com.ledgers.Adapter.AdapterListBusiness;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.business_data;
import galnovel.indiafilings.com.ledgers.conqhr.activities.AttendanceActivity;
import galnovel.indiafilings.com.ledgers.conqhr.activities.EmpIdCardActivity;
import galnovel.indiafilings.com.ledgers.conqhr.model.ListOfBusiness;

public class ConqHRBusiness extends Fragment {

    private RecyclerView recyclerView;
    private AdapterListBusiness mAdapter;
    /**
     * Final and refilled in place, because the adapter is built from this instance once and
     * afterwards is only notified.
     */
    private final ArrayList<business_data.gid_data> businessList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set in onAttach; the refresh listener casts it to NewBusiness, so any other host activity
     * makes a refresh throw ClassCastException.
     */
    private Context mContext;
    private SharedPreferences employeeIdPref;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public static ConqHRBusiness newInstance(Bundle data) {
        ConqHRBusiness fragment = new ConqHRBusiness();
        fragment.setArguments(data);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_business, container, false);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        recyclerView = view.findViewById(R.id.rv13);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Hides the spinner at once, before the host's getToken call runs.
            swipeRefreshLayout.setRefreshing(false);
            ((NewBusiness)mContext).getToken();
        });
        employeeIdPref = mContext.getSharedPreferences("employeeId", Context.MODE_PRIVATE);

        Bundle args = getArguments();
        // Throws NullPointerException when the fragment was not created with an arguments bundle,
        // as newInstance does. A missing "list" entry gives null and leaves the list empty.
        ListOfBusiness data = Objects.requireNonNull(args).getParcelable("list");
        notifyDataToAdapter(data);
    }

    /**
     * Copies each Conqhr into a gid_data; the logo goes into the bid_name field. With null input
     * the list is only cleared, and the recycler is not set up or notified.
     */
    public void notifyDataToAdapter(ListOfBusiness lob){
        businessList.clear();
        if (lob != null){
            List<ListOfBusiness.Conqhr> conObj = lob.getConqhr();
            for (int j = 0;j < conObj.size(); j++){
                ListOfBusiness.Conqhr business = conObj.get(j);
                business_data.gid_data dg = new business_data.gid_data();
                dg.setBusiness_name(business.getName());
                dg.setPan(business.getPan());
                dg.setGbid(business.getBid());
                dg.setBid_name(business.getLogo());
                businessList.add(dg);
            }
            setUpRecycler();
        }
    }
    private void setUpRecycler() {
        // The first call creates the adapter, layout manager and click listener; later calls only
        // notify, so the click listener is attached only once.
        if (mAdapter == null) {
            mAdapter = new AdapterListBusiness(mContext, businessList);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener((v, obj, pos) -> {
                handleEmpId( obj );
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void handleEmpId(business_data.gid_data obj) {

        // The stored bid, check-in time and flag are read before the editor below overwrites the
        // selection keys.
        String mCbid = employeeIdPref.getString("checkedBid", "");
        String mCheckInTime = employeeIdPref.getString("checkInTime", "");
        boolean hasCheckedIn = employeeIdPref.getBoolean("alreadyCheckIn", false);
        Calendar calendarCheckIn = null, calendarCurrent = null;

        //Format of the stored check-in time
        final SimpleDateFormat unionFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        // A null, empty or blank time skips parsing and leaves both calendars null.
        if (mCheckInTime != null &&!mCheckInTime.isEmpty() && !mCheckInTime.trim().equals("")) {
            try {
                Date unionDate = unionFormat.parse(mCheckInTime);
                calendarCheckIn = Calendar.getInstance();
                calendarCheckIn.setTime(unionDate);
                //a check-in stays valid for 12 hours
                calendarCheckIn.add(Calendar.HOUR_OF_DAY, 12);
                calendarCurrent = Calendar.getInstance();
                calendarCurrent.setTimeInMillis(System.currentTimeMillis()); //to get device time & date
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The tapped business is saved on both paths, before either activity starts.
        SharedPreferences.Editor editor = employeeIdPref.edit();
        editor.putString("cbid", obj.getGbid());
        editor.putString("cbName", obj.getBusiness_name());
        editor.putString("cLogo", obj.getBid_name());
        editor.apply();

        // Attendance opens only when the stored bid matches the tapped one, a check-in time
        // exists, alreadyCheckIn is true and now is not after the expiry. With expiry 20:00, a tap
        // at 19:59 opens attendance and a tap at 20:01 opens the ID card screen.
        if (mCbid != null && !mCbid.isEmpty() && !mCbid.trim().equals("") && mCbid.equals(obj.getGbid())
                && mCheckInTime != null && !mCheckInTime.isEmpty() && !mCheckInTime.trim().equals("")
                && hasCheckedIn && (calendarCurrent == null || !calendarCurrent.after(calendarCheckIn))) {
            startActivity(new Intent(mContext, AttendanceActivity.class)
                    .putExtra("location", "yes")
                    .setAction("business"));

        }else{

            startActivity(new Intent(mContext, EmpIdCardActivity.class));
        }
    }


}
