/*
 * Runs a screen for browsing GST rate codes for goods or services, level by level. A top list of
 * chapters is parsed from a bundled JSON asset and shown in a RecyclerView. Tapping an entry
 * either fetches the next level from a remote service or, if the entry has a non-empty rate, hides
 * the list and shows a detail panel. Each fetched level is kept in its own list, and the string
 * getsection records the level on screen, from "1" to "6". The chevron and back press use
 * getsection to re-show the previous level without refetching, and the bottom navigation swaps
 * between goods and services and restarts at chapters.
 */
package galnovel.indiafilings.com.ledgers.BusinessDashboard;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.Adapter.Adaptergstratefinderlist;
import galnovel.indiafilings.com.ledgers.CommonClass.GetToken;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.bean.gstbean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GstList extends AppCompatActivity



{



    /**
     * Holds the "data" array of the asset parsed last; extract fills it and then reads it in its
     * loop.
     */
    private JSONArray m_jArry;
    /**
     * gstarr is a scratch buffer for extract, and MyArrgst keeps the parsed chapters.
     */
    private ArrayList<gstbean.data> gstarr =new ArrayList<>();
    private ArrayList<gstbean.data>MyArrgst=new ArrayList<>();
    /**
     * Receives the body of each fetch before it is copied into the list for its level.
     */
    private ArrayList<gstbean.data>MyArr=new ArrayList<>();
    /**
     * One list per level: chaparr is level 1 (chapters), categoryarr 2, subcatarr 3, itemarr 4,
     * subitemarr 5 and secsubitemarr 6. Going back re-shows these lists as stored, so each must
     * still hold the last data loaded for its level.
     */
    private ArrayList<gstbean.data>chaparr=new ArrayList<>();
    private ArrayList<gstbean.data>categoryarr=new ArrayList<>();
    private ArrayList<gstbean.data>subcatarr=new ArrayList<>();
    private ArrayList<gstbean.data>itemarr=new ArrayList<>();
    private ArrayList<gstbean.data>subitemarr=new ArrayList<>();
    private ArrayList<gstbean.data>secsubitemarr=new ArrayList<>();


    private RecyclerView recyclerView;
    private TextView tv_type;
    private ImageView img;
    private View lin,recyclelay;
    private TextView gstrate,saccode,cess,description;
    private ProgressBar progressBar;
    private GetToken getToken;
    /**
     * getgroup is "Goods" or "Services"; it selects the asset and the detail labels and is sent
     * lowercased to the service. gettitle is applied to the toolbar by initToolbar.
     */
    private String getgroup="Goods",getsection="1",gettitle="HSN Code Categories";
    private View cesslay;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gst_list);

        try {


            tv_type=findViewById(R.id.text_toolbar);
            recyclerView=findViewById(R.id.recycle);
            progressBar=findViewById(R.id.progress_bar2);

            img=findViewById(R.id.chev);
            gstrate=findViewById(R.id.gstrate);
            saccode=findViewById(R.id.saccode);
            cess=findViewById(R.id.cess);
            lin=findViewById(R.id.lin);
            recyclelay=findViewById(R.id.hided_layer2);
            description=findViewById(R.id.description);
            cesslay=findViewById(R.id.cesslay);




            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.setHasFixedSize(true);

            // Shows the goods chapters at start. The tap handlers it sets read getToken, which is
            // assigned on the next line, before any tap can occur.
            extract(getgroup);

            getToken =new GetToken(GstList.this);


            // Steps back one level the same way onBackPressed does; at level 1 it does nothing,
            // and the chevron is hidden there anyway. For example, with getsection "4" it shows
            // subcatarr under SUBCATEGORIES and sets getsection to "3".
            img.setOnClickListener(v -> {

                if(lin.getVisibility()==View.VISIBLE)
                {
                    lin.setVisibility(View.GONE);
                    recyclelay.setVisibility(View.VISIBLE);
                }else if(getsection.equals("6"))
                {
                    list(subitemarr,"SUBITEM","5");
                }else if(getsection.equals("5"))
                {
                    list(itemarr,"ITEM","4");
                } else if(getsection.equals("4"))
                {
                    list(subcatarr,"SUBCATEGORIES","3");
                }else if(getsection.equals("3"))
                {
                    list(categoryarr,"CATEGORIES","2");
                } else if(getsection.equals("2"))
                {
                    list(chaparr,"CHAPTERS","1");

                }


            });




            BottomNavigationView fAb = findViewById(R.id.fab_bottom);
            // Each tab hides the detail panel, reloads chapters from its own asset and sets the
            // title. initToolbar then runs again so the new title shows.
            fAb.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.service:

                            lin.setVisibility(View.GONE);
                            recyclelay.setVisibility(View.VISIBLE);
                            extract("Services");
                            gettitle="SAC Code Categories";

                            initToolbar();



                            return true;
                        case R.id.good:
                            lin.setVisibility(View.GONE);
                            recyclelay.setVisibility(View.VISIBLE);
                            extract("Goods");
                            gettitle="HSN Code Categories";

                            initToolbar();

                            return true;

                    }
                    // Any other item is also reported as handled.
                    return true;
                }
            });




            initToolbar();



        } catch (Exception e) {
           e.printStackTrace();
        }
    }





    /**
     * Sets up the toolbar as the action bar with an up arrow and the current gettitle, and colours
     * the system bar. It is called on start and after each tab switch.
     */
    private void initToolbar()

    {



        try {


            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);






            getSupportActionBar().setTitle(gettitle);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            Tools.setSystemBarColor(this, R.color.colorPrimary);



        }catch (Exception e)
        {
            e.printStackTrace();
        }





    }

    /**
     * Reads the whole goods asset into one buffer sized by available(), using a single read, and
     * decodes it as UTF-8. It returns null if opening or reading throws IOException.
     */
    public String loadgoodsFromAsset()
    {
        String json = null;
        try {
            InputStream is = getApplicationContext().getAssets().open("goods_gst.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex)
        {
            ex.printStackTrace();
            return null;
        }
        return json;

    }
    /**
     * Same as loadgoodsFromAsset, but for the services asset.
     */
    public String loadservicesFromAsset()
    {
        String json = null;
        try {
            InputStream is = getApplicationContext().getAssets().open("service_gst.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex)
        {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Every level is displayed through this method. The parameter chaparr hides the field of the
     * same name, so whatever list is passed in is what gets shown.
     */
    public void list(ArrayList<gstbean.data> chaparr, final String category, final String section)
    {

        try {
            tv_type.setText(category);

            Adaptergstratefinderlist adapt = new Adaptergstratefinderlist(getApplicationContext(),chaparr);


            adapt.notifyDataSetChanged();
            recyclerView.setAdapter(adapt);

            // Recording the level here is what lets the chevron and back press find the way back.
            getsection=section;

            // Hides the chevron at level 1, since there is no level above it.
            if(section.equals("1"))
            {
                img.setVisibility(View.GONE);
            }else
            {
                img.setVisibility(View.VISIBLE);
            }


            // Chooses what a tap does from the entry's rate and the current section. With a null
            // rate, only section "1" fetches. With an empty rate, sections "2" to "5" fetch. With
            // any other rate, the detail panel opens. Example: tapping a chapter whose rate is
            // null calls getToken(encoded hsn, "1"); the response fills categoryarr and is shown
            // as section "2".
            adapt.setOnItemClickListener((v, obj, position) -> {


                if(obj.getEtar()!=null)
                {

                    if(obj.getEtar().equals(""))
                    {

                        if(section.equals("2"))
                        {

                            getToken(common.encode(obj.getHsn()),"2");
                        }else if(section.equals("3"))
                        {

                            getToken(common.encode(obj.getHsn()),"3");
                        }else if(section.equals("4"))
                        {

                            getToken(common.encode(obj.getHsn()),"4");
                        }else if(section.equals("5"))
                        {

                            getToken(common.encode(obj.getHsn()),"5");
                        }

                    }else
                    {
                        // Shows the detail panel in place of the list; the back press and chevron
                        // reverse this first.
                        lin.setVisibility(View.VISIBLE);
                        recyclelay.setVisibility(View.GONE);


                        // Only the label differs between groups: goods show an HSN code and
                        // services a SAC code.
                        if (getgroup.equals("Goods")) {
                            description.setText(common.decode(obj.getDescription()));
                            gstrate.setText("GST Rate is " + common.decode(obj.getEtar()) + "%");
                            saccode.setText("HSN code is " + common.decode(obj.getHsn()));

                        }

                        else if (getgroup.equals("Services")) {
                            description.setText(common.decode(obj.getDescription()));
                            gstrate.setText("GST Rate is " + common.decode(obj.getEtar()) + "%");
                            saccode.setText("SAC code is " + common.decode(obj.getHsn()));
                        }

                        String decodedCess =common.decode(obj.getCess());
                        // The cess row is hidden when decoding yields null or the text
                        // "undefined"; otherwise it shows the decoded value.
                        if(decodedCess==null || decodedCess.equals("undefined"))
                        {
                            cesslay.setVisibility(View.GONE);


                        }else
                        {
                            cesslay.setVisibility(View.VISIBLE);
                            cess.setText("Cess is applicable : " + decodedCess);

                        }




                      }

                }else
                {
                    if(section.equals("1"))
                    {
                        getToken(common.encode(obj.getHsn()),"1");
                    }

                }


            });



        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends the request with the current group and the token stored under "gstRateToken".
     */
    private void getToken(String hsn, String s) {
        getgstrate(hsn,s,getgroup,getToken.getData("gstRateToken"));
    }


    /**
     * The section sent is the level being left, and the response fills level section+1. The
     * progress bar appears only while a request is in flight; it is hidden again on response, on
     * failure, when offline and on an exception.
     */
    private void getgstrate(String hsn, String section, String group,String gtoken)
    {


        try {



            if (common.isNetworkAvailable(GstList.this)) {

                progressBar.setVisibility(View.VISIBLE);




                APIService service = apiclient.getRetrofitgetgstrate().create(APIService.class);


                Call<ArrayList<gstbean.data>> Call = service.getgst(hsn,gtoken,"",section,group.toLowerCase());
                Call.enqueue(new Callback<ArrayList<gstbean.data>>() {
                    @Override
                    public void onResponse(Call<ArrayList<gstbean.data>> call, Response<ArrayList<gstbean.data>> response) {

                        progressBar.setVisibility(View.GONE);
                        // On an unsuccessful response only the progress bar is hidden; there is no
                        // message and the level stays the same.
                        if (response.isSuccessful()) {

                            MyArr = response.body();


                            if ( MyArr!= null ) {



                                // Each level list is cleared before it is filled, so it holds only
                                // the latest response. Example: section "3" fills itemarr and
                                // shows it as section "4".
                                if(section.equals("1")) {
                                    categoryarr.clear();
                                    categoryarr.addAll(MyArr);
                                    list(categoryarr,"CATEGORIES","2");

                                }else if(section.equals("2")) {

                                    subcatarr.clear();
                                    subcatarr.addAll(MyArr);
                                    list(subcatarr,"SUBCATEGORIES","3");
                                }
                                else if(section.equals("3")) {

                                    itemarr.clear();
                                    itemarr.addAll(MyArr);
                                    list(itemarr,"ITEMS","4");

                                }else if(section.equals("4")) {

                                    subitemarr.clear();
                                    subitemarr.addAll(MyArr);
                                    list(subitemarr,"SUBITEMS","5");

                                }else if(section.equals("5")) {

                                    secsubitemarr.clear();
                                    secsubitemarr.addAll(MyArr);
                                    list(secsubitemarr,"SUBITEMS","6");

                                }


                            }else
                            {
                                // A successful response with no body leaves the current level in
                                // place and shows a toast.
                                common.showtoast("GST Rate is not available",getApplicationContext());
                            }




                        }

                    }

                    @Override
                    public void onFailure(Call<ArrayList<gstbean.data>> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);

                        // A network failure is reported through common.senderror with the request
                        // details, and the screen stays on its current level.
                        new common().senderror("https://www.gstrates.example/find-gst-rate", "POST", t.getMessage(), getClass().getName(), "getgstrate(String hsn,String section,String group)", "apiclient.getRetrofitgetgstrate().create(APIService.class)", "service.getgst(params)");


                    }
                });


            } else {
                progressBar.setVisibility(View.GONE);

               common.showtoast("Unable to connect to the internet.",GstList.this);
            }

        }catch (Exception e)
        {
            // Any exception while building the request only hides the progress bar.
            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle toolbar item clicks here
        int itemId = item.getItemId();

        // The toolbar up arrow closes the screen.
        if(itemId==android.R.id.home) {


            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Resets the screen to a chapter list for the given group. Both tab switches and the start-up
     * call go through here, so it also sets getgroup and hides the detail panel. Only "Goods" and
     * "Services" select an asset.
     */
    public void extract(String service) {


        lin.setVisibility(View.GONE);
        recyclelay.setVisibility(View.VISIBLE);

        this.getgroup =service;

        JSONObject obj = null;
        String getjson="";

        // Emptied first so a group switch does not append to the previous group's chapters.
        MyArrgst.clear();

        try {
            if (service.equals("Goods")) {

                getjson =loadgoodsFromAsset();
                obj = new JSONObject(getjson);
            } else if (service.equals("Services")) {
                getjson =loadservicesFromAsset();
                obj = new JSONObject(getjson);
            }


            try {

                m_jArry = obj.getJSONArray("data");



            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject jo_inside;

            // Builds one chapter entry for each element of "data", using only its "hsn" and
            // "description" fields.
            for (int i = 0; i < m_jArry.length(); i++)
            {


                jo_inside = null;

                try {
                    jo_inside = m_jArry.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String hsnCode= jo_inside.getString("hsn");
                String description = jo_inside.getString("description");
                gstbean.data chapter = new gstbean.data(hsnCode,description);
                gstarr.add(chapter);

            }

            // gstarr is cleared after copying, so the next extract starts from an empty buffer.
            // chaparr then gets its own copy of the chapters.
            MyArrgst.addAll(gstarr);

            gstarr.clear();
            chaparr.clear();
            chaparr.addAll(MyArrgst);


            // Shows the chapters as level "1", which also sets getsection and hides the chevron.
            list(chaparr,"CHAPTERS","1");

            ArrayList<String> stringList = new ArrayList<>();

            for (gstbean.data myObject : MyArrgst) {
                String attributeValue = myObject.getDescription();
                stringList.add(attributeValue);
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }



    }

    /**
     * Back closes the detail panel if it is open. Otherwise it shows the previous level's stored
     * list, and only at level 1 does it fall through to the default back, which closes the screen.
     */
    @Override
    public void onBackPressed() {
        try {

            if(lin.getVisibility()==View.VISIBLE)
            {
                lin.setVisibility(View.GONE);
                recyclelay.setVisibility(View.VISIBLE);
            }else if(getsection.equals("6")) {
                // Going back from level "6" shows subitemarr and sets getsection to "5"; each
                // branch below steps down one level in the same way.
                list(subitemarr,"SUBITEM","5");

            }else if(getsection.equals("5"))
            {
                list(itemarr,"ITEM","4");
            } else if(getsection.equals("4"))
            {
                list(subcatarr,"SUBCATEGORIES","3");
            }else if(getsection.equals("3"))
            {
                list(categoryarr,"CATEGORIES","2");
            } else if(getsection.equals("2"))
            {
                list(chaparr,"CHAPTERS","1");

            }else {
                super.onBackPressed();
                finish();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }}

}
