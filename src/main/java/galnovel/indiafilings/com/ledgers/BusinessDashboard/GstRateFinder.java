/*
 * Looks up GST rates by description, HSN text or SAC text through three autocomplete fields, or by
 * browsing a list in GstList. Once a field holds two or more characters, each edit calls
 * updatedata, which sends an asynchronous lookup. Its response replaces MyArr, becomes that
 * field's suggestion adapter and installs a click listener that fills the description, rate, code
 * and cess views and expands the result panel. The type button picks the label that goes with the
 * main field's lookups. The browse path returns its pick through onActivityResult under request
 * code 1.
 */
package galnovel.indiafilings.com.ledgers.BusinessDashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import galnovel.indiafilings.com.ledgers.CommonClass.ViewAnimation;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.bean.gstbean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GstRateFinder extends Fragment {
    private AutoCompleteTextView txtservice,txtsac,txthsn;
    private TextView btn,description,gstrate,saccode,cess;
    /**
     * Static and shared by every instance; each onCreateView replaces it with a builder for the
     * current activity, and the type button reuses it on every click.
     */
    public static AlertDialog.Builder builder;
    /**
     * Labels for the type picker, read from R.array.sertype; the chosen label is later sent as the
     * lookup type.
     */
    private String[] type;
    public static String BusinessDet = "Business_Details";
    public static String giddet = "Gid_Details";
    /**
     * Holds the latest lookup response. Each suggestion click indexes by position into the
     * response its suggestion list was built from. The suggestion list is built in the same
     * order, so positions line up.
     */
    private ArrayList<gstbean.data> MyArr=new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * cesslay is the cess row, shown only for results with a cess; lin is the result panel that
     * ViewAnimation.expand opens on each selection.
     */
    private View cesslay,lin;
    private Activity mActivity;
    /**
     * Keeps the context as an Activity for the network check in updatedata; the cast requires the
     * host to be an Activity.
     */
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }
    public static GstRateFinder newInstance() {

        return new GstRateFinder();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gst_rate_finder, null);
        builder = new AlertDialog.Builder(getActivity());
        type=getResources().getStringArray(R.array.sertype);
        txtservice=view.findViewById(R.id.input_edit);
        txthsn=view.findViewById(R.id.txthsn);
        txtsac=view.findViewById(R.id.txtsac);
        cesslay=view.findViewById(R.id.cesslay);
        TextView browse=view.findViewById(R.id.browse);
        description=view.findViewById(R.id.description);
        btn=view.findViewById(R.id.type);
        // Starts in Services mode, so the first lookups from the main field go through the
        // Services branch of updatedata.
        btn.setText("Services");
        txtservice.setHint("Find "+btn.getText().toString());
        gstrate=view.findViewById(R.id.gstrate);
        saccode=view.findViewById(R.id.saccode);
        cess=view.findViewById(R.id.cess);
        lin=view.findViewById(R.id.lin);
        // Each click reloads the picker items and shows the shared builder again; choosing an item
        // changes the mode, the hint and clears all three fields.
        btn.setOnClickListener(v -> {
            builder.setCancelable(true);
            builder.setItems(type, (dialogInterface, i) -> {
                dialogInterface.dismiss();
                btn.setText(type[i]);
                txtservice.setHint("Find "+btn.getText().toString());
                // Clearing fires the watchers with length 0, which is below their two-character
                // threshold, so no lookup is sent.
                txtservice.setText("");
                txthsn.setText("");
                txtsac.setText("");
            });
            builder.show();
        });
        // GstList receives the current mode under "type"; its reply arrives in onActivityResult,
        // which accepts only request code 1.
        browse.setOnClickListener(v-> {
                String ser_type=btn.getText().toString();
                Intent intent = new Intent(getActivity(), GstList.class);
                intent.putExtra("type", ser_type);
                startActivityForResult(intent, 1);
        });
        txtservice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The length check runs on the untrimmed text; for example "a " (length 2) passes
                // and sends "a", while "a" alone sends nothing.
                if(charSequence.length()>1){
                    // The lookup type is the button's current label, so only "Services" or "Goods"
                    // match a branch in updatedata and get suggestions attached.
                    updatedata(charSequence.toString().trim(),btn.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        txthsn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length()>1){
                    // The literal "txtHsn" is both the server's lookup type and the key that
                    // routes the response to the HSN field.
                    updatedata(charSequence.toString().trim(),"txtHsn");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        txtsac.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length()>1){
                    // "txtserviceCode" routes the response to the SAC field in the same way.
                    updatedata(charSequence.toString().trim(),"txtserviceCode");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return view;
    }

    /**
     * With a network, builds the API service and enqueues getdescription("json", name, typ). The
     * Retrofit callback then rebuilds suggestions for the field that typ selects. Without a
     * network it only shows a toast.
     */
    private void updatedata(String name,String typ) {
        if (common.isNetworkAvailable(mActivity)) {
            try {
                APIService service = apiclient.getRetrofitgetsalesby().create(APIService.class);
                service.getdescription("json", name, typ).enqueue(new Callback<ArrayList<gstbean.data>>() {
                    @Override
                    public void onResponse(Call<ArrayList<gstbean.data>> call, Response<ArrayList<gstbean.data>> response) {
                        // A non-successful response changes nothing, so the previous suggestions
                        // and MyArr stay in place.
                        if (response.isSuccessful()) {
                            // This local shadows the field. The click listeners below capture it,
                            // so each listener reads the list from the same response that built
                            // its adapter.
                            final ArrayList<gstbean.data> MyArr = response.body();
                            GstRateFinder.this.MyArr = MyArr;
                            ArrayList<String> myArr=new ArrayList<>();
                            myArr.clear();
                            for(int i=0;i<MyArr.size();i++){
                                myArr.add(MyArr.get(i).getDescription());
                            }
                            // The adapter is rebuilt for every response, empty ones included.
                            adapter = common.apdapter_service(getActivity(), myArr);
                            // Services and Goods share the main field and differ only in the code
                            // label (SAC vs HSN). txtHsn feeds the HSN field and txtserviceCode
                            // the SAC field.
                            if(typ.equals("Services")){
                                txtservice.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                // Replaces the previous listener on every response, so only the
                                // newest list is read on click.
                                txtservice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                                        // Closes the keyboard through the currently focused view's
                                        // window token before the result is shown.
                                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                                        description.setText(MyArr.get(pos).getDescription());
                                        togglegstrate(lin);
                                        // Writing the description into the field fires its watcher
                                        // again, so a further lookup is sent for the full
                                        // description.
                                        txtservice.setText(MyArr.get(pos).getDescription());
                                        // For example, a rate of 18 becomes "GST Rate is 18%"; the
                                        // rate is shown as received, with no formatting.
                                        gstrate.setText("GST Rate is "+MyArr.get(pos).getRate()+"%");
                                        // For services the value from getHsn is shown under the
                                        // SAC label.
                                        saccode.setText("SAC code is "+MyArr.get(pos).getHsn());
                                        // The cess row appears only when cess is non-null and
                                        // non-empty, and shows the value as received.
                                        if(MyArr.get(pos).getCess()!=null && !MyArr.get(pos).getCess().equals("")){
                                            cesslay.setVisibility(View.VISIBLE);
                                            cess.setText("Cess is applicable : "+MyArr.get(pos).getCess());
                                        }else{
                                            cesslay.setVisibility(View.GONE);
                                        }
                                        // Clears the other two fields so only one field holds the
                                        // chosen item; their watchers see length 0 and stay quiet.
                                        txthsn.setText("");
                                        txtsac.setText("");
                                    }
                                });
                            }else if(typ.equals("Goods")){
                                txtservice.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                txtservice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                                        description.setText(MyArr.get(pos).getDescription());
                                        togglegstrate(lin);
                                        txtservice.setText(MyArr.get(pos).getDescription());
                                        gstrate.setText("GST Rate is "+MyArr.get(pos).getRate()+"%");
                                        // Goods use the same fields as Services, but the code is
                                        // labelled HSN.
                                        saccode.setText("HSN code is "+MyArr.get(pos).getHsn());
                                        txthsn.setText("");
                                        txtsac.setText("");
                                        if(MyArr.get(pos).getCess()!=null && !MyArr.get(pos).getCess().equals("")){
                                            cesslay.setVisibility(View.VISIBLE);
                                            cess.setText("Cess is applicable : "+MyArr.get(pos).getCess());
                                        }else{
                                            cesslay.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }else if(typ.equals("txtHsn")){
                                // Suggestions for HSN input go to the HSN field.
                                txthsn.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                txthsn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                                        description.setText(MyArr.get(pos).getDescription());
                                        togglegstrate(lin);
                                        // The HSN field is filled with the description, not the
                                        // code; this also triggers another lookup through its
                                        // watcher.
                                        txthsn.setText(MyArr.get(pos).getDescription());
                                        gstrate.setText("GST Rate is "+MyArr.get(pos).getRate()+"%");
                                        saccode.setText("HSN code is "+MyArr.get(pos).getHsn());
                                        txtservice.setText("");
                                        txtsac.setText("");
                                        if(MyArr.get(pos).getCess()!=null && !MyArr.get(pos).getCess().equals("")){
                                            cesslay.setVisibility(View.VISIBLE);
                                            cess.setText("Cess is applicable : "+MyArr.get(pos).getCess());
                                        }else{
                                            cesslay.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }else if(typ.equals("txtserviceCode")){
                                // Suggestions for SAC input go to the SAC field.
                                txtsac.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                txtsac.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                                        description.setText(MyArr.get(pos).getDescription());
                                        togglegstrate(lin);
                                        txtsac.setText(MyArr.get(pos).getDescription());
                                        gstrate.setText("GST Rate is "+MyArr.get(pos).getRate()+"%");
                                        // Like the Services branch, the SAC branch labels getHsn
                                        // as a SAC code.
                                        saccode.setText("SAC code is "+MyArr.get(pos).getHsn());
                                        txtservice.setText("");
                                        txthsn.setText("");
                                        if(MyArr.get(pos).getCess()!=null && !MyArr.get(pos).getCess().equals("")){
                                            cesslay.setVisibility(View.VISIBLE);
                                            cess.setText("Cess is applicable : "+MyArr.get(pos).getCess());
                                        }else{
                                            cesslay.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<gstbean.data>> call, Throwable t) {
                        Log.d("TestTag","infoexc: "+t);
                        new common().senderror("/m/api/business/gst-description-service2", "POST", t.getMessage(),this.getClass().getName(), "updatedata(String name,String typ)", "apiclient.getRetrofitgetsalesby().create(APIService.class)", "service.getdescription(params)");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            common.showtoast("Unable to connect to the internet.",getActivity());
        }
    }

    /**
     * Opens the result panel lin; every caller passes lin as the argument.
     */
    private void togglegstrate(View view) {
        ViewAnimation.expand(lin);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if(resultCode==Activity.RESULT_OK && requestCode==1 && data.hasExtra("type")){
                Log.d("TestTag", "data : " + data);
                String ser_type=data.getStringExtra("type");
                String des=data.getStringExtra("des");
                String code=data.getStringExtra("code");
                String rate=data.getStringExtra("rate");
                // The extras are passed through common.decode before display. Types other than
                // Goods or Services are ignored. The cess row is hidden for a Goods or Services result.
                if(ser_type.equals("Goods")){
                    cesslay.setVisibility(View.GONE);
                    description.setText(common.decode(des));
                    togglegstrate(lin);
                    gstrate.setText("GST Rate is "+common.decode(rate)+"%");
                    saccode.setText("HSN code is "+common.decode(code));
                }else if(ser_type.equals("Services")){
                    cesslay.setVisibility(View.GONE);
                    description.setText(common.decode(des));
                    togglegstrate(lin);
                    gstrate.setText("GST Rate is "+common.decode(rate)+"%");
                    saccode.setText("SAC code is "+common.decode(code));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
