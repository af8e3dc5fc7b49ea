/*
 * Shows an employee's monthly attendance as a calendar widget, a pair of check-in/checkout labels,
 * early/on-time/late counters and a short list of recent days. onCreateView opens the preference
 * files and calls initUI. initUI wires the month arrows and the calendar listener, fills today's
 * labels, and starts a fetch for the current month through getToken and checkinStatus. On success,
 * checkinStatus stores the returned list in checkinStatusArrayList, draws coloured event dots per
 * day, updates the counters and gives a slice of the list to the AttendanceHistory adapter.
 * Scrolling to another month clears the dots and fetches that month, while tapping a day reads
 * that day's entry from the stored list.
 */
package galnovel.indiafilings.com.ledgers.conqhr.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import galnovel.indiafilings.com.ledgers.CommonClass.GetToken;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.conqhr.Modalclass.CheckinStatus;
import galnovel.indiafilings.com.ledgers.conqhr.activities.AttendanceActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Its fields are shared by the UI setup, the calendar listener and the network callback.
 * checkinStatusArrayList is written only in onResponse and read in onDayClick. strCurrentDate is
 * set once in initUI and compared against entry dates in both of those places.
 */
public class EmpCalendar extends Fragment {
    /**
     * Host activity captured in onAttach and used for preferences, connectivity checks, toasts and
     * the GetToken helper. The fragment lifecycle runs onAttach before onCreateView, so it is set
     * before initUI uses it.
     */
    private Activity activity;
    private String TAG = AttendanceActivity.class.getSimpleName();
    private ProgressBar progressBar;
    private TextView monthTv,currentMonthTv,cinTv,coutTv,nodataTv,earlyTv,ontimeTv,lateTv;
    private CompactCalendarView compactCalendarView;
    private SimpleDateFormat dateFormatForDisplaying = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a", Locale.getDefault());
    /**
     * Month header format: abbreviated month name, a spaced dash, then the four-digit year.
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMM - yyyy", Locale.getDefault());
    /**
     * Name of the SharedPreferences file opened into Business.
     */
    public String BusinessDet = "Business_Details";
    public SharedPreferences Business,Gid,Session;
    /**
     * Name of the SharedPreferences file opened into Gid, from which checkinStatus reads the gid
     * key.
     */
    private String giddet = "Gid_Details";
    private RecyclerView recyclerview;
    private GetToken getToken;
    /**
     * Latest server response for the displayed month. It is null until the first successful
     * response and is replaced on each later one; onDayClick indexes it by day of month.
     */
    private ArrayList<CheckinStatus> checkinStatusArrayList;
    /**
     * Today's date in year-month-day form, fixed when initUI runs. Response entries whose
     * getDate() equals it drive the check-in and checkout labels.
     */
    private String strCurrentDate;
    /**
     * Reused for placing event dots. Each dot sets year, month and day on it, keeping the
     * time-of-day fields from when it was created, and then reads getTimeInMillis.
     */
    private Calendar currentCalender;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; any other context throws
        // ClassCastException here.
        activity = (Activity) context;
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching, because the framework adds the returned view to the
        // container itself.
        View rootView = layoutInflater.inflate(R.layout.calendar_layout, viewGroup, false);
        // Both preference files are opened before initUI, because initUI immediately starts the
        // first fetch and checkinStatus reads gid from them (cbid from the employeeId file). A
        // missing key yields an empty string.
        Business = getContext().getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);
        Gid = getContext().getSharedPreferences(giddet, Context.MODE_PRIVATE);
        initUI(rootView);
        return rootView;
    }

    /**
     * Binds every view, installs the listeners and fills today's labels before the first fetch.
     * The calendar and labels must be bound before getToken runs, because the response callback
     * writes into them.
     */
    private void initUI(View rootView) {
        progressBar = rootView.findViewById(R.id.progressBar);
        monthTv = rootView.findViewById(R.id.monthTv);
        ImageView prevImg = rootView.findViewById(R.id.prevImg);
        ImageView nextImg = rootView.findViewById(R.id.nextImg);
        compactCalendarView = rootView.findViewById(R.id.compactcalendar_view);
        recyclerview = rootView.findViewById(R.id.rv46);
        cinTv = rootView.findViewById(R.id.checkinTv);
        coutTv = rootView.findViewById(R.id.checkOutTv);
        nodataTv = rootView.findViewById(R.id.tv_no_recent_transaction);
        earlyTv = rootView.findViewById(R.id.earlytv);
        ontimeTv = rootView.findViewById(R.id.ontimetv);
        lateTv = rootView.findViewById(R.id.latetv);
        currentMonthTv = rootView.findViewById(R.id.currentMonthTv);
        TextView dateTv = rootView.findViewById(R.id.dateTv);
         // Created here so it exists before any response arrives and starts placing event dots.
         currentCalender = Calendar.getInstance(Locale.getDefault());
        // The header starts at whichever month the calendar widget currently shows.
        monthTv.setText(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));
        prevImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Scrolling the widget fires onMonthScroll, which reloads data for the newly shown
                // month.
                compactCalendarView.scrollLeft();
            }
        });
        nextImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                compactCalendarView.scrollRight();
            }
        });
        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            // Reads the tapped day's entry at index day minus one of the stored list, so it
            // presumes one entry per day starting from day 1 of the shown month. A shorter list
            // throws IndexOutOfBoundsException, which the catch below only logs, leaving the
            // labels unchanged. Before the first response the list is null and only the header
            // changes.
            public void onDayClick(Date date) {
                try {
                    monthTv.setText(dateFormatForMonth.format(date));
                    compactCalendarView.getEvents(date);
                    String formattedDateSimple4 = Tools.getFormattedDateSimple4(date.getTime());
                   // Day of month of the tapped date; for example, day 7 reads index 6.
                   int currentday= Integer.parseInt(Tools.getDay(formattedDateSimple4));

                    if (checkinStatusArrayList != null) {


                        String checkintime = checkinStatusArrayList.get(currentday-1).getCheckintime();
                        String checkouttime = checkinStatusArrayList.get(currentday-1).getCheckouttime();
                        Tools.getcheckinTime(checkintime);
                        Tools.getcheckinTime(checkouttime);

                        // Only for today does a checkout value of "0" show "On Working". Other
                        // days print the stored time as is, even when it is "0".
                        if (strCurrentDate.equals(formattedDateSimple4)) {

                            cinTv.setText("Checkin At " + checkintime + " AM");
                            if (checkouttime.equals("0")) {
                                coutTv.setText("On Working");
                            } else {
                                coutTv.setText("Checkout At " + checkouttime + " PM");
                            }
                        }
                        else {
                            cinTv.setText("Checkin At " + checkintime + " AM");
                            coutTv.setText("Checkout At " + checkouttime + " PM");
                        }
                    }
                    }catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onMonthScroll(Date date) {
                compactCalendarView.removeAllEvents();
                monthTv.setText(dateFormatForMonth.format(date));
                long time = date.getTime();

                // These strings are derived from the date the widget reports for the new month;
                // data is the date sent to the server.
                String formattedDate = Tools.getFormattedDateSimple(time);
                String data = Tools.getData(time);
                String formattedTimeEvent = Tools.getFormattedTimeEvent(time);
                String month = Tools.getMonth(time);
                currentMonthTv.setText(month+" Month");
                dateTv.setText("Attendance-"+formattedDate);
                // Both labels show the same time taken from the scrolled-to date. They keep it
                // unless the new response contains an entry equal to today's date.
                cinTv.setText("Checkin At " + formattedTimeEvent + " AM");
                coutTv.setText("Checkout At " + formattedTimeEvent + " PM");
                // Every month scroll triggers a new request, even when a previous one is still in
                // flight.
                getToken(data);
            }
        });


        Calendar calendar = Calendar.getInstance();
        // Current time in 24-hour form, placed in front of fixed " AM" and " PM" suffixes.
        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        final String date = dateFormat.format(calendar.getTime());
        // First day of the current month, with no zero padding on the month. Calendar months start
        // at 0, so month index 4 gives the year followed by -5-01.
        String firstDateOfMonth = "" + calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + "01";
        cinTv.setText("Checkin At " + date + " AM");
        coutTv.setText("Checkout At " + date + " PM");
        // The yyy pattern still prints the full year, so today becomes a four-digit year and
        // two-digit month and day, the form compared against getDate() in the response.
        SimpleDateFormat curr = new SimpleDateFormat("yyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat currentDate = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH);
        SimpleDateFormat currentMonth = new SimpleDateFormat("MMMM", Locale.ENGLISH);
         strCurrentDate = curr.format(calendar.getTime());
        dateTv.setText("Attendance-" + currentDate.format(calendar.getTime()));
        String curMonth = currentMonth.format(calendar.getTime());
        currentMonthTv.setText(curMonth+" Month");
       // Created before the first fetch, because getToken(String) reads from it.
       getToken = new GetToken(activity);
        getToken(firstDateOfMonth);
    }
    /**
     * Every fetch, whether initial or after a month scroll, goes through here. It looks up the
     * value GetToken holds under "empCalendar" and passes it, together with the date, to
     * checkinStatus.
     */
    private void getToken(String date) {
        String monthAleters = getToken.getData("empCalendar");
        checkinStatus(date, monthAleters);
    }

    /**
     * Sends cbid, gid, the GetToken value and the date to the check-in status endpoint; Retrofit's
     * enqueue runs the callback on the main thread. Missing preference keys send empty strings. An
     * exception outside the inner try lands in the outer catch, which shows a session-expired
     * toast and calls logoutIfSessionExpired.
     */
    public void checkinStatus(final String date, String monthAleters) {

        try {
            String cbid = activity.getSharedPreferences("employeeId", Context.MODE_PRIVATE).getString("cbid", "");
            String gid = Gid.getString("gid", "");
            // With no network, no request is made and the progress bar stays hidden.
            if (common.isNetworkAvailable(activity)) {
                try {
                    // Shown before enqueue, and hidden again on every callback path and in both
                    // catches.
                    progressBar.setVisibility(View.VISIBLE);
                    apiclient.getCheckinStatus().create(APIService.class).getCheckinStatus(cbid, gid , monthAleters, date).enqueue(new Callback<ArrayList<CheckinStatus>>() {
                        @Override
                        public void onResponse(Call<ArrayList<CheckinStatus>> call, Response<ArrayList<CheckinStatus>> response) {
                            if (response.isSuccessful()) {
                                progressBar.setVisibility(View.GONE);
                                try {
                                  // Replaces the stored list on every successful response, so
                                  // onDayClick always reads the most recent month fetched.
                                  checkinStatusArrayList = response.body();
                                   if (checkinStatusArrayList !=null){
                                       nodataTv.setVisibility(View.GONE);
                                       ArrayList<CheckinStatus> checkinStatuses=new ArrayList<>();
                                       // With five or more entries, the adapter gets the last five
                                       // in reverse order; for example, 30 entries give indices
                                       // 29, 28, 27, 26, 25. A shorter list is passed as the same
                                       // list object, in its original order.
                                       if (checkinStatusArrayList.size() >=5){

                                           checkinStatuses.add(checkinStatusArrayList.get(checkinStatusArrayList.size()-1));
                                           checkinStatuses.add(checkinStatusArrayList.get(checkinStatusArrayList.size()-2));
                                           checkinStatuses.add(checkinStatusArrayList.get(checkinStatusArrayList.size()-3));
                                           checkinStatuses.add(checkinStatusArrayList.get(checkinStatusArrayList.size()-4));
                                           checkinStatuses.add(checkinStatusArrayList.get(checkinStatusArrayList.size()-5));

                                       }else {
                                         checkinStatuses= checkinStatusArrayList ;
                                       }
                                       // A new adapter and layout manager are set on every
                                       // response instead of updating the previous adapter.
                                       AttendanceHistory mAdapter = new AttendanceHistory(getContext(),checkinStatuses,progressBar);
                                       LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                       recyclerview.setLayoutManager(mLayoutManager);
                                       recyclerview.setItemAnimator(new DefaultItemAnimator());
                                       recyclerview.setAdapter(mAdapter);
                                       mAdapter.notifyDataSetChanged();
                                       // The counters cover the whole returned list, not only the
                                       // rows shown in the recycler.
                                       int early=0,ontime=0,late=0;
                                       for(int i=0;i<checkinStatusArrayList.size();i++){
                                           String tchkinstatus = checkinStatusArrayList.get(i).getChkinstatus();
                                           String tcheckin = checkinStatusArrayList.get(i).getCheckintime();
                                           String tcheckout = checkinStatusArrayList.get(i).getCheckouttime();


                                           // Year, day and month strings are parsed as integers
                                           // below. A non-numeric value throws
                                           // NumberFormatException, which aborts the loop and
                                           // skips the counter updates.
                                           String ttyear = Tools.getYear(checkinStatusArrayList.get(i).getDate());
                                           String ttDay = Tools.getDay(checkinStatusArrayList.get(i).getDate());
                                           String ttMonth = Tools.getMonth(checkinStatusArrayList.get(i).getDate());
                                          String curDate = checkinStatusArrayList.get(i).getDate();

                                           // When today's entry is present, it overwrites the
                                           // labels set in initUI or onMonthScroll; a checkout of
                                           // "0" means still checked in.
                                           if (strCurrentDate.equals(curDate)) {

                                               cinTv.setText("Checkin At " + tcheckin + " AM");

                                               if (tcheckout.equals("0")) {
                                                   coutTv.setText("On Working");
                                               } else {
                                                   coutTv.setText("Checkout At " + tcheckout + " PM");
                                               }

                                           }


                                           String tleave = checkinStatusArrayList.get(i).getLeave();
                                           String tholiday = checkinStatusArrayList.get(i).getHoliday();
                                           checkinStatusArrayList.get(i).getAbsent();
                                           String tonduty = checkinStatusArrayList.get(i).getOnduty();
                                           String tpaidleave = checkinStatusArrayList.get(i).getPaidleave();
                                           String thalfday = checkinStatusArrayList.get(i).getHalfday();
                                           String tpermission = checkinStatusArrayList.get(i).getPermission();

                                           // Each flag equal to "1" adds a dot on that day, so one
                                           // day can carry several dots; a holiday with an early
                                           // check-in, for example, gets blue and green.
                                           // Subtracting 1 converts the 1-based month to
                                           // Calendar's 0-based index.
                                           if (tleave.equals("1")) {
                                               currentCalender.set(Integer.parseInt(ttyear), Integer.parseInt(ttMonth)-1, Integer.parseInt(ttDay));
                                               currentCalender.set(Integer.parseInt(ttyear), Integer.parseInt(ttMonth)-1, Integer.parseInt(ttDay));
                                               Event ev2 = new Event(Color.YELLOW, currentCalender.getTimeInMillis());
                                               compactCalendarView.addEvent(ev2);
                                           }
                                           if (tholiday.equals("1")) {
                                               currentCalender.set(Integer.parseInt(ttyear), Integer.parseInt(ttMonth)-1, Integer.parseInt(ttDay));
                                               Event ev2 = new Event(Color.BLUE, currentCalender.getTimeInMillis());
                                               compactCalendarView.addEvent(ev2);
                                           }
                                           // A permission day gets three dots in different shades
                                           // of the same hue.
                                           if (tpermission.equals("1")) {
                                               currentCalender.set(Integer.parseInt(ttyear), Integer.parseInt(ttMonth) - 1, Integer.parseInt(ttDay));
                                               Event ev3 = new Event(Color.argb(255, 169, 68, 65), currentCalender.getTimeInMillis());
                                               Event ev1 = new Event(Color.argb(255, 100, 68, 65), currentCalender.getTimeInMillis());
                                               Event ev2 = new Event(Color.argb(255, 70, 68, 65), currentCalender.getTimeInMillis());

                                               compactCalendarView.addEvents(Arrays.asList(ev3, ev1, ev2));
                                           }
                                           if (tonduty.equals("1")) {
                                               currentCalender.set(Integer.parseInt(ttyear), Integer.parseInt(ttMonth)-1, Integer.parseInt(ttDay));
                                               Event ev2 = new Event(Color.GREEN, currentCalender.getTimeInMillis());
                                               compactCalendarView.addEvent(ev2);
                                           }
                                           if (tpaidleave.equals("1")) {
                                               currentCalender.set(Integer.parseInt(ttyear), Integer.parseInt(ttMonth)-1, Integer.parseInt(ttDay));
                                               Event ev2 = new Event(Color.GREEN, currentCalender.getTimeInMillis());
                                               compactCalendarView.addEvent(ev2);
                                           }
                                           if (thalfday.equals("1")) {
                                               currentCalender.set(Integer.parseInt(ttyear), Integer.parseInt(ttMonth)-1, Integer.parseInt(ttDay));
                                               Event ev2 = new Event(Color.YELLOW, currentCalender.getTimeInMillis());
                                               compactCalendarView.addEvent(ev2);
                                           }

                                           // Check-in status: Early / Ontime / Late
                                           if (tchkinstatus.equals("Early")) {
                                               early++;
                                               currentCalender.set(Integer.parseInt(ttyear), Integer.parseInt(ttMonth)-1, Integer.parseInt(ttDay));
                                               Event ev2 = new Event(Color.GREEN, currentCalender.getTimeInMillis());
                                               compactCalendarView.addEvent(ev2);
                                           }
                                           if (tchkinstatus.equals("Ontime")) {
                                               ontime++;
                                               currentCalender.set(Integer.parseInt(ttyear), Integer.parseInt(ttMonth)-1, Integer.parseInt(ttDay));
                                               Event ev2 = new Event(Color.YELLOW, currentCalender.getTimeInMillis());
                                               compactCalendarView.addEvent(ev2);
                                           }
                                           if (tchkinstatus.equals("Late")) {
                                               late++;
                                               currentCalender.set(Integer.parseInt(ttyear), Integer.parseInt(ttMonth)-1, Integer.parseInt(ttDay));
                                               Event ev2 = new Event(Color.RED, currentCalender.getTimeInMillis());
                                               compactCalendarView.addEvent(ev2);
                                           }

                                           // Check-out status
                                           if ( checkinStatusArrayList.get(i).getChkoutstatus().equals("Early")) {
                                               currentCalender.set(Integer.parseInt(ttyear), Integer.parseInt(ttMonth)-1, Integer.parseInt(ttDay));
                                               Event ev2 = new Event(Color.RED, currentCalender.getTimeInMillis());
                                               compactCalendarView.addEvent(ev2);
                                           }
                                           if (checkinStatusArrayList.get(i).getChkoutstatus().equals("Ontime")) {
                                               currentCalender.set(Integer.parseInt(ttyear), Integer.parseInt(ttMonth)-1, Integer.parseInt(ttDay));
                                               Event ev2 = new Event(Color.GREEN, currentCalender.getTimeInMillis());
                                               compactCalendarView.addEvent(ev2);
                                           }

                                      }

                                       // Written only after the loop completes, so an exception on
                                       // any entry leaves the previous counts on screen.
                                       earlyTv.setText(""+early);
                                       ontimeTv.setText(""+ontime);
                                       lateTv.setText(""+late);

                                   } else {
                                       // A null body shows the no-data label and leaves the
                                       // recycler and counters as they were.
                                       // checkinStatusArrayList is now null, so onDayClick stops
                                       // updating the labels.
                                       nodataTv.setVisibility(View.VISIBLE);
                                   }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    progressBar.setVisibility(View.GONE);
                                }
                            } else {
                                // A non-2xx HTTP status ends here with a toast, and the stored
                                // list is left unchanged.
                                progressBar.setVisibility(View.GONE);
                                common.showtoast("Failed to get  data", activity);
                            }
                        }

                        @Override
                        public void onFailure(Call<ArrayList<CheckinStatus>> call, Throwable t) {
                            // Network or conversion failure. Besides the toast, the error message
                            // is reported through common.senderror with labels for the endpoint,
                            // the method and the call site.
                            progressBar.setVisibility(View.GONE);
                            common.showtoast("Failed to get  data", activity);
                            new common().senderror("https://de1.attendance.example/main/checkinapi", "POST", t.getMessage(), getClass().getName(),
                                    "checkinStatus(String date)", "apiclient.getCheckinStatus().create(APIService.class)", "service.getCheckinStatus(params)");
                        }
                    });

                } catch (Exception e) {
                    // Catches exceptions thrown while building or enqueueing the call; the
                    // callback's own exceptions are handled inside it.
                    progressBar.setVisibility(View.GONE);
                    common.showtoast("Failed to get  data", activity);
                }
            } else {
                progressBar.setVisibility(View.GONE);
                common.showtoast("Unable to connect to the internet.", activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            common.showtoast("Session Expired! Please Login Again", activity);
            common.logoutIfSessionExpired(activity);
        }

    }


    /**
     * Renders each CheckinStatus as a row with check-in and checkout lines, worked hours in red
     * and a one-letter status. The list given to it is not copied and can be the fragment's own
     * stored list.
     */
    private class AttendanceHistory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context ctx;
        private ArrayList<CheckinStatus> items;
        private ProgressBar progressBar;

        public AttendanceHistory(Context context, ArrayList<CheckinStatus> arrayList, ProgressBar progressBar) {
            this.items = arrayList;
            this.ctx = context;
            this.progressBar = progressBar;
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Every row uses the same layout, so the holder is always an OriginalViewHolder.
            return new OriginalViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pending_with_others, viewGroup, false));
        }

        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder instanceof OriginalViewHolder) {
                final OriginalViewHolder originalViewHolder = (OriginalViewHolder) viewHolder;
                final CheckinStatus checkinStatus = this.items.get(i);
                String workedhours = checkinStatus.getWorkedhours();
                String workHr = getColoredSpanned(workedhours, "#FF0000");
                // The AM and PM suffixes are fixed strings appended to whatever
                // Tools.getcheckinTime returns for the stored time.
                originalViewHolder.dateText.setText("Check in-"+Tools.dayDate(checkinStatus.getDate()) + "-" + Tools.getcheckinTime(checkinStatus.getCheckintime()) + " AM");
                originalViewHolder.checkoutText.setText("Check out-"+Tools.dayDate(checkinStatus.getDate()) + "-" + Tools.getcheckinTime(checkinStatus.getCheckouttime()) + " PM");
                // The worked hours are red twice over: once from the font tag parsed by
                // Html.fromHtml and again from setTextColor.
                originalViewHolder.workedHoursText.setText(Html.fromHtml(workHr));
                originalViewHolder.workedHoursText.setTextColor(Color.RED);


                if (checkinStatus.getAbsent().equals("1")){
                    originalViewHolder.statusLetterText.setText("A");
                    originalViewHolder.statusLetterText.setTextColor(Color.RED);
                  originalViewHolder.dateText.setText("Absent");
                   originalViewHolder.checkoutText.setVisibility(View.GONE);
                }
                if (checkinStatus.getHoliday().equals("1")){
                    originalViewHolder.statusLetterText.setText("H");
                    originalViewHolder.statusLetterText.setTextColor(Color.BLUE);
                    originalViewHolder.dateText.setText("Holiday");
                    originalViewHolder.checkoutText.setVisibility(View.GONE);
                }
                if (checkinStatus.getOnduty().equals("1")){
                    originalViewHolder.statusLetterText.setText("O");
                    originalViewHolder.statusLetterText.setTextColor(Color.GREEN);
                }
                if (checkinStatus.getPaidleave().equals("1")){
                    originalViewHolder.statusLetterText.setText("P");
                    originalViewHolder.statusLetterText.setTextColor(Color.GREEN);
                }
                if (checkinStatus.getChkinstatus().equals("Early")){
                    originalViewHolder.statusLetterText.setText("E");
                    originalViewHolder.statusLetterText.setTextColor(getResources().getColor(R.color.green1));
                }
                if (checkinStatus.getChkinstatus().equals("Late")){
                    originalViewHolder.statusLetterText.setText("L");
                    originalViewHolder.statusLetterText.setTextColor(getResources().getColor(R.color.red));
                }
                if (checkinStatus.getChkinstatus().equals("Ontime")){
                    originalViewHolder.statusLetterText.setText("O");
                    originalViewHolder.statusLetterText.setTextColor(getResources().getColor(R.color.amber));
                }


                // Replaces the checkout line only for the exact value "Still Working"; other
                // statuses keep the formatted time.
                if (checkinStatus.getChkoutstatus().equals("Still Working")){

                    originalViewHolder.checkoutText.setText("Still Working");
                }



            }
        }

        /**
         * The count comes from the list given to the constructor, so it is five whenever the
         * response had five or more entries.
         */
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * Wraps text in a font tag for Html.fromHtml; text 8 with "#FF0000" gives <font
         * color=#FF0000>8</font>.
         */
        private String getColoredSpanned(String text, String color) {
            return "<font color=" + color + ">" + text + "</font>";
        }


        /**
         * Looks up the row views once per holder. nameText is hidden and checkoutText made visible
         * when the holder is created, not on each bind.
         */
        public class OriginalViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout parentLayout;
            TextView nameText,statusLetterText,dateText,workedHoursText,checkoutText;

            public OriginalViewHolder(View view) {
                super(view);
                parentLayout = view.findViewById(R.id.parentLay);
                nameText = view.findViewById(R.id.nameTv);
                dateText = view.findViewById(R.id.dateTv);
                workedHoursText = view.findViewById(R.id.rsTv);
                statusLetterText = view.findViewById(R.id.fLetterTv);
                checkoutText=view.findViewById(R.id.transactionId);
                nameText.setVisibility(View.GONE);
                checkoutText.setVisibility(View.VISIBLE);

            }
        }
    }

}
