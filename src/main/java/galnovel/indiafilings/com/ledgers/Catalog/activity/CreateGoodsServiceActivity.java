/*
 * Builds a screen that creates or updates a goods or service catalog entry that has one or more
 * priced variants. onCreate reads the product type from common and the intent action to choose the
 * title, the service type ("1" goods, "2" service) and the mode ("2" for "pinvoice", otherwise
 * "1"). When an itemId is passed, it fetches that item first and builds the two-page pager only in
 * the fetch callback. Tapping the floating button has both pages update their data.
 * checkIfDataAvailable then validates the shared dataStore, flattens the variants into parallel
 * lists and posts them to the add or edit endpoint. On success, and on back press, ManageCatalog
 * is opened and this activity finishes.
 */
package galnovel.indiafilings.com.ledgers.Catalog.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import galnovel.indiafilings.com.ledgers.Activity.DrawerActivity;
import galnovel.indiafilings.com.ledgers.Adapter.SectionPagerAdapter;
import galnovel.indiafilings.com.ledgers.Catalog.Fragments.InformationFragment;
import galnovel.indiafilings.com.ledgers.Catalog.Fragments.VariantFragment;
import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.AddProduct;
import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.CatalogItem;
import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.DataStore;
import galnovel.indiafilings.com.ledgers.Catalog.ModalClass.ExpandableChildModel;
import galnovel.indiafilings.com.ledgers.CommonClass.AppHelper;
import galnovel.indiafilings.com.ledgers.CommonClass.Tools;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds state shared by onCreate, the network callbacks and the validation code, and exposes part
 * of it to other classes through public getters and setters.
 */
public class CreateGoodsServiceActivity extends DrawerActivity {

    private Toolbar mToolbar;
    private BottomNavigationView mBottom;
    private TextView tv_gstRate,tv_totalPrice,dateTv;

    /**
     * action is the intent action, reused for titles, the purchase branch after adding and the
     * action passed on to ManageCatalog. sess is the session header string built in onCreate and
     * sent with every request here.
     */
    private String action,sess;
    private SectionPagerAdapter viewPagerAdapter;
    private ViewPager view_pager;
    /**
     * strServiceType is "1" for goods and "2" for service, and strMode is "1" for sales and "2"
     * for purchase. A non-null itemId means an existing item is being edited.
     */
    private String strMode,strServiceType,itemId;
    private DataStore dataStore;
    private ProgressBar progressBar;

    /**
     * Both are filled only by a successful fetch in getItemDetails. In create mode
     * variantsValueList stays null and product stays the empty object made in onCreate.
     */
    private List<CatalogItem.VariantsValue>variantsValueList;
    private CatalogItem.Product product;
    /**
     * checkIfDataAvailable fills these lists together from the variant list, so index i in each
     * list describes the same variant; the request methods send them side by side.
     */
    private ArrayList<String>variantNameList=new ArrayList<>();
    private ArrayList<String>variantTitleList=new ArrayList<>();
    private ArrayList<Double>variantsPriceList=new ArrayList<>();
    private ArrayList<String>variantsCodeList=new ArrayList<>();
    private ArrayList<Integer>variantsPriceTypeList=new ArrayList<>();
    private ArrayList<Double>variantsNetPriceList=new ArrayList<>();
    private ArrayList<Double>variantsTaxtList=new ArrayList<>();
    private ArrayList<Double>variantsNonTaxtList=new ArrayList<>();
    private ArrayList<String>variantsDescriptiontList=new ArrayList<>();
    /**
     * Gets one "0" per variant and is sent only by updateProduct.
     */
    private ArrayList<String>duplicateId=new ArrayList<>();

    private ArrayList<String>skuList=new ArrayList<>();

    /**
     * toastMSg sets this to false on any validation failure, and the all-valid branch sets it back
     * to true, so each button press decides afresh whether a request is sent.
     */
    private boolean addProduct=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_invoice);
       TextView title = findViewById(R.id.title);
        setUpToolbar();
        try {

            // Gid_Details holds the user's name, while Business_Details holds the session id,
            // business name and image url.
            SharedPreferences prefreg = getApplicationContext().getSharedPreferences("Gid_Details", MODE_PRIVATE);
            SharedPreferences branchpref = getSharedPreferences("Business_Details", MODE_PRIVATE);



            progressBar=findViewById(R.id.progress_bar2);

           dateTv=findViewById(R.id.inv_date);
            TextView tv_i=findViewById(R.id.tv_date);
            TextView tv1=findViewById(R.id.tv1);
            tv_gstRate=findViewById(R.id.inv_no);

            view_pager=findViewById(R.id.view_pager);
            mBottom=findViewById(R.id.fab_bottom);
            final FloatingActionButton fab=findViewById(R.id.fab1);
            tv_totalPrice=findViewById(R.id.total_amount);


            action = getIntent().getAction();

            // Initialised before the current session's tokens are read below to build sess.
            AppHelper.init(this);

            // Starts as an empty Product so getProduct returns an object even in create mode,
            // before any fetch.
            product=new CatalogItem.Product();

            // Relabels the first two bottom menu items and hides the tax and pdf items, so the
            // menu shows only the two pages the adapter creates.
            mBottom.getMenu().findItem(R.id.fabcust).setTitle("Goods");
            mBottom.getMenu().findItem(R.id.fabcust).setIcon(R.drawable.goods);

            mBottom.getMenu().findItem(R.id.fabadditem).setTitle("Variants");
            mBottom.getMenu().findItem(R.id.fabadditem).setIcon(R.drawable.icons_items);

            mBottom.getMenu().findItem(R.id.fabtax).setVisible(false);
            mBottom.getMenu().findItem(R.id.pdf).setVisible(false);


             sess=branchpref.getString("sessid", "");
            // The result has the form "workid_token=<jwt>;base_token=<refresh token>;<stored
            // sessid>;".
            sess="workid_token="+AppHelper.getCurrSession().getIdToken().getJWTToken()+";base_token="+AppHelper.getCurrSession().getRefreshToken().getToken()+";"+sess+";";

            String name=prefreg.getString("name", "");
            String bizname=branchpref.getString("buss_name", "");
            String url=branchpref.getString("imageurl", "");



            // As the branch comments say, type "0" creates goods, "1" creates service, "2" updates
            // goods and "3" updates service. Within each, the action "pinvoice" selects purchase
            // mode. For example, type "3" with "pinvoice" gives "Update Purchase Service",
            // strServiceType "2" and strMode "2". Any other type leaves the title and both fields
            // unset.
            if (common.getProductType().equals("0")) {
                // goods creation
                if (action.equals("pinvoice")) {
                    title.setText("Create Purchase Goods");
                    strServiceType="1";
                    strMode="2";


                } else {
                    title.setText("Create Sales Goods");
                    strServiceType="1";
                    strMode="1";

                }

                mBottom.getMenu().findItem(R.id.fabcust).setTitle("Goods");
                mBottom.getMenu().findItem(R.id.fabcust).setIcon(R.drawable.goods);
            } else if (common.getProductType().equals("1")) {
                // service creation
                if (action.equals("pinvoice")) {
                    title.setText("Create Purchase Service");
                    strServiceType="2";
                    strMode="2";
                } else {
                    title.setText("Create Sales Service");
                    strServiceType="2";
                    strMode="1";
                }

                mBottom.getMenu().findItem(R.id.fabcust).setTitle("Service");
                mBottom.getMenu().findItem(R.id.fabcust).setIcon(R.drawable.service);
            } else if (common.getProductType().equals("2")) {
                // goods Update
                if (action.equals("pinvoice")) {
                    title.setText("Update Purchase Goods");
                    strServiceType="1";
                    strMode="2";
                } else {
                    title.setText("Update Sales Goods");
                    strServiceType="1";
                    strMode="1";
                }

                mBottom.getMenu().findItem(R.id.fabcust).setTitle("Goods");
                mBottom.getMenu().findItem(R.id.fabcust).setIcon(R.drawable.goods);
            } else if (common.getProductType().equals("3")) {
                // service Update
                if (action.equals("pinvoice")) {
                    title.setText("Update Purchase Service");
                    strServiceType="2";
                    strMode="2";
                } else {
                    title.setText("Update Sales Service");
                    strServiceType="2";
                    strMode="1";
                }

                mBottom.getMenu().findItem(R.id.fabcust).setTitle("Service");
                mBottom.getMenu().findItem(R.id.fabcust).setIcon(R.drawable.service);
            }

            // When editing, the pager is built in the fetch callback so that product and
            // variantsValueList are already loaded when the pages are created. In create mode it
            // is built at once.
            itemId=getIntent().getStringExtra("itemId");
            if (itemId!=null){
                getItemDetails(itemId);
            }else {
                setupViewPager(view_pager);
            }



            tv_i.setText("Date");
            tv1.setText("GST Rate");
            tv_gstRate.setText("0%");


            // Today's date uses a zero-padded day, an unpadded month and a four-digit year. In
            // edit mode the fetch callback runs later on the main thread and replaces this with
            // the item's added-on date.
            Calendar calendar = Calendar.getInstance(); // this would default to now
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-M-yyyy", Locale.ENGLISH);
            String currDate = dateFormat.format(calendar.getTime());

            dateTv.setText(currDate);


            dataStore=new DataStore();

            // Menu items map to pages 0 to 3, but the adapter holds only pages 0 and 1, and the
            // items for 2 and 3 are hidden above.
            mBottom.setOnNavigationItemSelectedListener(item -> {
                switch (item.getItemId()) {
                    case R.id.fabcust:
                        view_pager.setCurrentItem(0);
                        break;
                    case R.id.fabadditem:
                        view_pager.setCurrentItem(1);
                        break;
                    case R.id.fabtax:
                        view_pager.setCurrentItem(2);
                        break;
                    case R.id.pdf:
                        view_pager.setCurrentItem(3);

                        break;
                }
                return true;
            });

            // Does nothing until the adapter exists, which in edit mode is only after a successful
            // fetch. The casts rely on setupViewPager adding the information page at 0 and the
            // variants page at 1. Both pages update their data before checkIfDataAvailable reads
            // the dataStore.
            fab.setOnClickListener(view -> {
                try {
                    if (viewPagerAdapter != null) {
                        InformationFragment informationFragment= (InformationFragment)viewPagerAdapter.getRegisteredFragment(0);
                        informationFragment.updataData();
                        VariantFragment variantFragment= (VariantFragment)viewPagerAdapter.getRegisteredFragment(1);
                        variantFragment.updateData();
                        checkIfDataAvailable();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            });




        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Setup the Toolbar
     */
    private void setUpToolbar() {
        try {
            mToolbar =  findViewById(R.id.main_toolbar);
            setSupportActionBar(mToolbar);
            // The toolbar title is blanked because onCreate writes the screen title into the
            // layout's own title TextView.
            Objects.requireNonNull(getSupportActionBar()).setTitle("");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches one catalog item by id using sess. On HTTP success with status "1" it shows the
     * first product's date and price total, then builds the pager. Any other outcome shows
     * "Failure" and no pager is built. A transport failure is also reported through
     * common.senderror with the endpoint and method names.
     */
    private void getItemDetails(String itemId) {
        try {
            APIService apiService=apiclient.getRetroAddProduct().create(APIService.class);

            Call<CatalogItem>call=apiService.getCatalogItem(sess,itemId);

            call.enqueue(new Callback<CatalogItem>() {
                @Override
                public void onResponse(Call<CatalogItem> call, Response<CatalogItem> response) {
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()){

                        try {
                            // Status "1" marks success. Only the first product in the response is
                            // used. The total adds the variant prices as decimal numbers; for
                            // example, "100" and "250.5" give 350.5.
                            if (response.body().getStatus().equals("1")){
                                List<CatalogItem.Product>products=response.body().getProduct();
                                // An empty product list throws here; the inner catch takes it and
                                // the pager is not built.
                                product=products.get(0);

                                dateTv.setText(Tools.getTime2(product.getAddedOn()));

                                variantsValueList=products.get(0).getVariantsValues();
                                double total=0;
                                for (int i=0;i<variantsValueList.size();i++){
                                    total+=Double.parseDouble(variantsValueList.get(i).getPrice());
                                }
                                // String.valueOf keeps the double form, so 350.5 shows "350.5" and
                                // 350 shows "350.0".
                                tv_totalPrice.setText(String.valueOf(total));

                                setupViewPager(view_pager);

                            }else {
                                Toast.makeText(CreateGoodsServiceActivity.this, "Failure", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        Toast.makeText(CreateGoodsServiceActivity.this, "Failure", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CatalogItem> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(CreateGoodsServiceActivity.this, "Failure", Toast.LENGTH_SHORT).show();
                    common cm=new common();
                    cm.senderror("/m/api/product/get-product","POST", t.getMessage(),getClass().getName(),"getItemDetails(String itemId)","apiclient.getRetroAddProduct().create(APIService.class)","apiService.getCatalogItem(params)");

                }
            });


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the single DataStore created in onCreate. checkIfDataAvailable and
     * gstRateChangeOccur read its information and variants data.
     */
    public DataStore getDataStore(){
      return dataStore;
    }

    /**
     * Replaces the displayed total, including the sum set after a fetch.
     */
    public void setTotalPrice(String finalTotalPrice) {
        tv_totalPrice.setText(finalTotalPrice);
    }

    /**
     * Creates a new adapter with "Information" at page 0 and "Variants" at page 1. The variants
     * page receives the action and a scan code, which is the intent's "scanCode" extra only when
     * the action is "scanTOCreate" and an empty string otherwise. A null action is tolerated here.
     */
    private void setupViewPager(ViewPager viewPager) {
        try {
            String action =getIntent().getAction();

            String scanCode="";
            if (action!=null) {
                if (action.equals("scanTOCreate")) {
                    scanCode = getIntent().getStringExtra("scanCode");
                }
            }



            viewPagerAdapter= new SectionPagerAdapter(getSupportFragmentManager());
            viewPagerAdapter.addFragment(InformationFragment.newInstance(),"Information");
            viewPagerAdapter.addFragment(VariantFragment.newInstance(action,scanCode), "Variants");

            viewPager.setAdapter(viewPagerAdapter);
            // Keeps the bottom menu selection in step when the user swipes between pages.
            viewPager.addOnPageChangeListener(pageChangeListener);

            viewPagerAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Runs on each floating button press and acts only when both information and variants data are
     * present. It clears every list and refills it from the current variants, so leftovers from a
     * previous press or request are never sent.
     */
    private void checkIfDataAvailable() {
        try {
            DataStore.InformationData infData=dataStore.getInformationData();

            DataStore.VariantsData vardata=dataStore.getVariantsData();

            if (infData!=null&&vardata!=null){

                    variantNameList.clear();
                    variantsPriceList.clear();
                    variantsDescriptiontList.clear();
                    variantsPriceTypeList.clear();
                    variantsNetPriceList.clear();
                    variantsTaxtList.clear();
                    variantsNonTaxtList.clear();
                    variantsCodeList.clear();
                    variantTitleList.clear();
                    skuList.clear();
                    duplicateId.clear();

                    for (int j=0;j<vardata.getTotalVariantList().size();j++)
                    {
                        duplicateId.add("0");
                        skuList.add(vardata.getTotalVariantList().get(j).getSku());
                        variantNameList.add(vardata.getTotalVariantList().get(j).getName());
                        variantsPriceList.add(vardata.getTotalVariantList().get(j).getPrice());
                        variantsDescriptiontList.add(vardata.getTotalVariantList().get(j).getDescription());
                        variantsTaxtList.add(vardata.getTotalVariantList().get(j).getTax());
                        variantsNonTaxtList.add(vardata.getTotalVariantList().get(j).getNon_taxable());
                        variantsCodeList.add(vardata.getTotalVariantList().get(j).getCode_type());
                        variantsNetPriceList.add(vardata.getTotalVariantList().get(j).getNetPrice());
                        variantTitleList.add(vardata.getTotalVariantList().get(j).getVariantTitle());

                        // Maps the price type label to a code: "Inclusive of GST" gives 0 and
                        // "Exclusive of GST" gives 1. Any other label adds nothing to this list.
                        if (vardata.getTotalVariantList().get(j).getPriceType().equals("Inclusive of GST")){
                            variantsPriceTypeList.add(0);
                        }else if (vardata.getTotalVariantList().get(j).getPriceType().equals("Exclusive of GST")){
                            variantsPriceTypeList.add(1);
                        }

                    }


                    // The first failing check wins, in this order: name, branch, at least one
                    // variant, a negative price, a blank variant name, then units for goods only.
                    // Each failure goes through toastMSg, which jumps to the page that holds the
                    // field: 0 for information and 1 for variants.
                    int pos=0;

                    if (!checkStringIsNotNull(infData.getGoodsName())){
                        if (strServiceType.equals("1"))
                            toastMSg("Enter Goods Name",pos);
                        else
                            toastMSg("Enter Service Name",pos);

                    }else if(!checkStringIsNotNull(infData.getBranchName())) {
                            toastMSg("Select Branch Name",pos);
                    }
                    else if (variantTitleList.size()==0){
                            toastMSg("At least add one variants",1);
                    }else {

                        // For example, prices [100.0, -1.0] give amt = 1, so the toast names the
                        // second variant's title with "Price". A price of zero passes. The price
                        // check is reported before the name check even though both are computed.
                        int mname=checkMandatoryData(variantNameList.toArray(),String.class);
                        int amt=checkMandatoryData(variantsPriceList.toArray(),double.class);

                        if (amt!=-1){
                            pos=1;
                            toastMSg("Fill the "+variantTitleList.get(amt)+" Price",pos);
                        }else if (mname!=-1) {
                            pos=1;
                            toastMSg("Fill the "+variantTitleList.get(mname)+" Name",pos);
                        }else if ((common.productType.equals("0") || common.productType.equals("2"))&&!checkStringIsNotNull(infData.getUnits())){
                            pos=0;
                            toastMSg("Select Units",pos);
                        }
                        else {
                            addProduct=true;
                        }
                    }

                // Types "0" and "1" create a new item. Every other type sends an update for
                // itemId.
                if (addProduct){
                    if (!(common.getProductType().equals("0") || common.getProductType().equals("1"))){
                        updateProduct(infData);
                    }else {
                        addProduct(infData);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks sending by clearing addProduct, shows the message as a long toast and moves the pager
     * to the page given by pos.
     */
    private void toastMSg(String message, int pos) {
        try {
            addProduct=false;
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            view_pager.setCurrentItem(pos);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Assumes page index i matches bottom menu item i, so page 0 checks the first item and page 1
     * the second.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mBottom.getMenu().getItem(position).setChecked(true);

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * Tells the variants page that the rate changed, then shows the rate from the dataStore. 0.25
     * is shown in full as "0.25%". Any other rate is cast to int, so 18.0 shows "18%" and 12.0
     * shows "12%".
     */
    public void gstRateChangeOccur() {
        try {
            VariantFragment fragment= (VariantFragment)viewPagerAdapter.getRegisteredFragment(1);
            fragment.gstRateChange();
            double gstRate=dataStore.getInformationData().getGstRate();
            String finalGstRate;
            if (gstRate==0.25){
                finalGstRate=gstRate+"%";
            }else {
                finalGstRate=(int) gstRate+"%";
            }

            tv_gstRate.setText(finalGstRate);

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Returns the index of the first failing entry, or -1 when all pass. For String, an entry
     * fails when it is null or blank. For double, an entry fails when it is below zero. Example:
     * ["Red", " "] as String gives 1. A type other than these two always returns -1.
     */
    private int checkMandatoryData(Object[] objects, Class<?> dataType) {
        if(dataType==String.class){
            for (int i = 0; i < objects.length; i++) {
                if (checkStringIsNotNull((String)objects[i])) {

                } else {
                    return i;
                }
            }
        }else if(dataType==double.class) {
            for (int i = 0; i < objects.length; i++) {
                if ((Double) objects[i] < 0) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * True only for non-null text that has at least one non-whitespace character, so both "" and "
     * " give false.
     */
    private boolean checkStringIsNotNull(String strValue) {
        if (strValue != null && !strValue.isEmpty() && !strValue.trim().equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Sends an edit request built from the information data, the fetched product's category, the
     * parallel variant lists and itemId. duplicateId fills the fourth variant slot, where
     * addProduct sends names. The progress bar stays visible until a callback runs.
     */
    private void updateProduct(DataStore.InformationData infData) {
        try {
            progressBar.setVisibility(View.VISIBLE);
            String productname=infData.getGoodsName();
            String hsn_code=infData.getHsnCode();
            String gst_rate=String.valueOf(infData.getGstRate());
            // On update the cess rate is sent as the full double, so 1.5 is sent as "1.5", as in
            // addProduct. The GST rate keeps its decimal form in both,
            // so 18 is sent as "18.0".
            String cess_rate=String.valueOf(infData.getCessRate());
            String inv_status=infData.isActive();
            String unit=infData.getUnits();
            String desc=infData.getDescription();
            String branch_id=infData.getBranchId();
            String category=product.getCategory();

            APIService apiService=apiclient.editCatalogItems().create(APIService.class);

            // The arguments are positional, so their order follows the parameters of editItems.
            Call<AddProduct>call=apiService.editItems(sess,strServiceType,productname,hsn_code,gst_rate,
                    cess_rate,branch_id,inv_status,unit,desc,category,variantNameList,variantNameList,
                    variantNameList,duplicateId,variantsPriceList,variantsDescriptiontList,variantsPriceTypeList,
                    variantsNetPriceList,variantsTaxtList, variantsNonTaxtList,variantsCodeList,skuList,"","",strMode
                    ,itemId, "1");

            call.enqueue(new Callback<AddProduct>() {
                @Override
                public void onResponse(Call<AddProduct> call, Response<AddProduct> response) {
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()){
                        // The lists are cleared after any HTTP-successful response, whatever the
                        // status. checkIfDataAvailable rebuilds them on the next press in any
                        // case.
                        variantNameList.clear();
                        variantsPriceList.clear();
                        variantsDescriptiontList.clear();
                        variantsPriceTypeList.clear();
                        variantsNetPriceList.clear();
                        variantsTaxtList.clear();
                        variantsNonTaxtList.clear();
                        variantsCodeList.clear();


                        try {
                            if (response.body().getStatus().equals("1")){
                                common.showtoast(response.body().getMsg(), CreateGoodsServiceActivity.this);
                                 // After a successful update, goods open ManageCatalog on fragment
                                 // 0 and services open it on fragment 1.
                                 if (strServiceType.equals("1")){
                                    gotoActivity(0,0);
                                }else if (strServiceType.equals("2")){
                                    gotoActivity(0,1);
                                }


                            }else {
                                common.showtoast(response.body().getMsg(), CreateGoodsServiceActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                }

                @Override
                public void onFailure(Call<AddProduct> call, Throwable t) {
                    variantNameList.clear();
                    variantsPriceList.clear();
                    variantsDescriptiontList.clear();
                    variantsPriceTypeList.clear();
                    variantsNetPriceList.clear();
                    variantsTaxtList.clear();
                    variantsNonTaxtList.clear();
                    variantsCodeList.clear();

                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(CreateGoodsServiceActivity.this, "Failure", Toast.LENGTH_SHORT).show();
                    common cm=new common();
                    // Reports the failure through common.senderror with the edit endpoint and the
                    // method names involved.
                    cm.senderror("/m/api/product/edit-product","POST", t.getMessage(),getClass().getName(),"updateProduct(DataStore.InformationData infData)","apiclient.editCatalogItems().create(APIService.class)","apiService.editItems(params)");

                }
            });



        }catch (Exception e){
            // Any exception while building or queueing the request is treated as an expired
            // session: the user sees a toast and common.logoutIfSessionExpired is called.
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            common.showtoast("Session Expired! Please Login Again", CreateGoodsServiceActivity.this);
            common.logoutIfSessionExpired(CreateGoodsServiceActivity.this);
        }
    }


    /**
     * Works like updateProduct but sends an add request. It uses the fixed category "Others", puts
     * variantNameList in all four variant slots and sends no itemId.
     */
    private void addProduct(DataStore.InformationData infData) {
        try {
            progressBar.setVisibility(View.VISIBLE);
            String productname=infData.getGoodsName();
            String hsn_code=infData.getHsnCode();
            String gst_rate=String.valueOf(infData.getGstRate());
            String cess_rate=String.valueOf(infData.getCessRate());
            String inv_status=infData.isActive();
            String unit=infData.getUnits();
            String desc=infData.getDescription();
            String branch_id=infData.getBranchId();

            APIService apiService=apiclient.getRetroAddProduct().create(APIService.class);

            Call<AddProduct>call=apiService.addProduct(sess,strServiceType,productname,hsn_code,gst_rate,cess_rate,branch_id,
                    inv_status,unit,desc,"Others",variantNameList,variantNameList,
                    variantNameList,variantNameList,variantsPriceList,variantsDescriptiontList,variantsPriceTypeList,
                    variantsNetPriceList,variantsTaxtList, variantsNonTaxtList,variantsCodeList,skuList,"","",strMode,"1");

            call.enqueue(new Callback<AddProduct>() {
                @Override
                public void onResponse(Call<AddProduct> call, Response<AddProduct> response) {
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()){
                        variantNameList.clear();
                        variantsPriceList.clear();
                        variantsDescriptiontList.clear();
                        variantsPriceTypeList.clear();
                        variantsNetPriceList.clear();
                        variantsTaxtList.clear();
                        variantsNonTaxtList.clear();
                        variantsCodeList.clear();
                        skuList.clear();

                        try {
                            if (response.body().getStatus().equals("1")){
                                common.showtoast(response.body().getMsg(), CreateGoodsServiceActivity.this);
                                // When the action is "purchase", the catalog always opens on
                                // fragment 0. Otherwise goods choose fragment 0 and services
                                // fragment 1.
                                if (action.equals("purchase")){
                                    gotoActivity(0,0);
                                }else {
                                    if (strServiceType.equals("1")){
                                        gotoActivity(0,0);
                                    }else if (strServiceType.equals("2")){
                                        gotoActivity(0,1);
                                    }

                                }


                            }else {
                                common.showtoast(response.body().getMsg(), CreateGoodsServiceActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                }

                @Override
                public void onFailure(Call<AddProduct> call, Throwable t) {
                    variantNameList.clear();
                    variantsPriceList.clear();
                    variantsDescriptiontList.clear();
                    variantsPriceTypeList.clear();
                    variantsNetPriceList.clear();
                    variantsTaxtList.clear();
                    variantsNonTaxtList.clear();
                    variantsCodeList.clear();
                    skuList.clear();
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(CreateGoodsServiceActivity.this, "Failure", Toast.LENGTH_SHORT).show();

                    common cm=new common();
                    // Reports the failure through common.senderror with the add endpoint and the
                    // method names involved.
                    cm.senderror("/m/api/product/add-product","POST", t.getMessage(),getClass().getName(),"addProduct(DataStore.InformationData infData)","apiclient.getRetroAddProduct().create(APIService.class)","apiService.addProduct(params)");
                }
            });



        }catch (Exception e){
            // As in updateProduct, a failure to build or queue the request is handled as an
            // expired session and leads to logout.
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            common.showtoast("Session Expired! Please Login Again", CreateGoodsServiceActivity.this);
            common.logoutIfSessionExpired(CreateGoodsServiceActivity.this);
        }
    }

    /**
     * Opens ManageCatalog with the given pager and fragment positions and this screen's action,
     * then finishes so this screen is not kept behind it. Every caller passes 0 for pos.
     */
    private void gotoActivity( int pos, int fragpos) {
        try {
            Intent intent=new Intent(CreateGoodsServiceActivity.this,ManageCatalog.class);
            intent.putExtra("viewpagerPos", pos);
            intent.putExtra("fragmentPos", fragpos);
            intent.setAction(action);
            startActivity(intent);
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * In edit mode this is the product loaded by getItemDetails. Otherwise it is the empty Product
     * made in onCreate.
     */
    public CatalogItem.Product getProduct(){
        return product;
    }

    /**
     * Null until a fetch succeeds, so it stays null in create mode.
     */
    public List<CatalogItem.VariantsValue> getVariantsValueList(){
        return variantsValueList;
    }

    /**
     * Moves the pager with a smooth scroll to the requested page index.
     */
    public void setViewPagerPostion(int nextItem) {
        view_pager.setCurrentItem(nextItem,true);
    }

    /**
     * super.onBackPressed runs the default back handling first. ManageCatalog is then opened on
     * the goods or service fragment, and nothing more happens when strServiceType is neither "1"
     * nor "2".
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if (strServiceType.equals("1")){
                gotoActivity(0,0);
            }else if (strServiceType.equals("2")){
                gotoActivity(0,1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getAction() {
        return action;
    }

    @Override
    protected void onDestroy() {
        // Resets the barcode value held in common when this screen is destroyed.
        common.barCodeData="";
        super.onDestroy();
    }
}
