/*
 * Drives a GST rate finder screen: the user picks a category from a dialog, types into one of
 * three search fields, and picks a suggestion to see its description, GST rate, HSN or SAC code
 * and any cess. Each keystroke past one character calls updatedata. It sends the text and a type
 * key to the server through Retrofit. When the list comes back, it installs a suggestion adapter
 * and an item listener on the field that matches the key. Picking a suggestion fills the result
 * views, expands the result panel and clears the other two fields, while the browse button opens
 * GstList and onActivityResult shows what it returns.
 */
package galnovel.indiafilings.com.ledgers.LoginDashboard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import galnovel.indiafilings.com.ledgers.BusinessDashboard.GstList;
import galnovel.indiafilings.com.ledgers.CommonClass.ViewAnimation;
import galnovel.indiafilings.com.ledgers.CommonClass.common;
import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.Retrofit.APIService;
import galnovel.indiafilings.com.ledgers.Retrofit.apiclient;
import galnovel.indiafilings.com.ledgers.bean.gstbean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GstRate_Login extends Fragment {
    /**
     * These are the names of the SharedPreferences files opened in onCreateView; they are public
     * and static, so every instance shares them.
     */
    public static String giddet = "Gid_Details";
    public static String BusinessDet = "Business_Details";
    private TextView btn;
    private TextView gstrate;
    private TextView saccode;
    private TextView cess;
    private View lin, cesslay;
    private Activity mActivity;
    /**
     * These are static, so all instances share them, and each onCreateView overwrites them with
     * the current host's preferences.
     */
    static SharedPreferences businessPrefs, gidPrefs;
    private TextView description;
    /**
     * One static builder serves the category dialog; its items and listener are set again on every
     * click before show.
     */
    public static AlertDialog.Builder builder;
    /**
     * Category names come from R.array.sertype; the chosen entry becomes the button text, which
     * the main field later sends to updatedata as its type key.
     */
    private String[] type;
    /**
     * updatedata declares a local list with this same name, and its item listeners read that local
     * list, not this field.
     */
    private ArrayList<gstbean.data> MyArr = new ArrayList<gstbean.data>();
    private AutoCompleteTextView txtservice, txthsn, txtsac;
    public static GstRate_Login newInstance() {
        return new GstRate_Login();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The context is kept as an Activity; the cast throws ClassCastException if the fragment
        // is attached to a context that is not an Activity.
        mActivity = (Activity) context;
    }
	@Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated with a null parent, so layout parameters from container are not
        // applied to the root view.
        View view = inflater.inflate(R.layout.gstratefind_login, null);
        gidPrefs = mActivity.getSharedPreferences(giddet, Context.MODE_PRIVATE);
        businessPrefs = mActivity.getSharedPreferences(BusinessDet, Context.MODE_PRIVATE);

        builder = new AlertDialog.Builder(mActivity);
        type = getResources().getStringArray(R.array.sertype);

        txtservice = view.findViewById(R.id.input_edit);
        txthsn = view.findViewById(R.id.txthsn);
        txtsac = view.findViewById(R.id.txtsac);
        cesslay = view.findViewById(R.id.cesslay);
        TextView browse = view.findViewById(R.id.browse);
        description = view.findViewById(R.id.description);
        btn = view.findViewById(R.id.type);
        btn.setText(getResources().getString(R.string.services));
        // The hint is built from the button text, so it always reads "Find " followed by the
        // category currently shown.
        txtservice.setHint("Find " + btn.getText().toString());
        gstrate = view.findViewById(R.id.gstrate);
        saccode = view.findViewById(R.id.saccode);
        cess = view.findViewById(R.id.cess);
        lin = view.findViewById(R.id.lin);


        // Choosing a category changes the button text and hint and empties all three fields; the
        // emptied fields have length zero, so their watchers send no request.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.setCancelable(true);
                builder.setItems(type, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        btn.setText(type[which]);
                        txtservice.setHint("Find " + btn.getText().toString());
                        txtservice.setText("");
                        txthsn.setText("");
                        txtsac.setText("");
                    }

                });

                builder.show();
            }
        });
        // Browse hands the current category to GstList and uses request code 1, which is the only
        // code onActivityResult acts on.
        browse.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String typ = btn.getText().toString();

                Intent i = new Intent(getActivity(),
                        GstList.class);
                i.putExtra("type", typ);
                startActivityForResult(i, 1);
            }
        });
        txtservice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Lookups start at two characters. Every later keystroke sends its own request,
                // and whichever response arrives last replaces the adapter.
                if (s.length() > 1) {
                    updatedata(s.toString().trim(), btn.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The HSN field always sends the fixed key "txtHsn", whatever category the button shows.
        txthsn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // As with the main field, one typed character sends nothing; two or more send the
                // trimmed text.
                if (s.length() > 1) {
                    String typ = "txtHsn";
                    updatedata(s.toString().trim(), typ);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The SAC field always sends the fixed key "txtserviceCode", whatever category the button
        // shows.
        txtsac.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 1) {
                    String typ = "txtserviceCode";
                    updatedata(s.toString().trim(), typ);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        return view;
    }

    /**
     * Sends name and typ to the description lookup and, on success, gives the field chosen by typ
     * a list of descriptions to suggest. typ is final so the callback can still switch on it when
     * the response arrives, which Retrofit delivers on the main thread on Android. Without a
     * network connection, no call is made.
     */
    private void updatedata(String name, final String typ) {
        if (common.isNetworkAvailable(mActivity)) {
            try {
                // The call is queued and returns at once; the callback runs later, after the user
                // may have typed more.
                apiclient.getRetrofitgetsalesby().create(APIService.class).getdescription("json",name,typ).enqueue(new Callback<ArrayList<gstbean.data>>() {
                    @Override
                    public void onResponse(Call<ArrayList<gstbean.data>> call, Response<ArrayList<gstbean.data>> response) {
                        if (response.isSuccessful()) {
                            try {
                                // The response list is kept for this field's listener only, and a
                                // null body throws in the loop below and is only printed. Item
                                // clicks index MyArr by position, so the names are added in the
                                // same order.
                                final ArrayList<gstbean.data> MyArr = response.body();
                                ArrayList<String> myarrname = new ArrayList<>();
                                myarrname.clear();
                                for (int i = 0; i < MyArr.size(); i++) {
                                    myarrname.add(MyArr.get(i).getDescription());
                                }
                                ArrayAdapter<String> adapter = common.apdapter_service(getActivity(), myarrname);
                                // Only these four literal keys get an adapter. A typ that matches
                                // none of them, such as a button text spelled any other way,
                                // leaves that field's old suggestions in place.
                                switch (typ) {
                                    // Goods and Services both fill the main search field; they
                                    // differ only in labelling the code as HSN or as SAC and in
                                    // when the other fields are cleared.
                                    case "Goods":
                                        txtservice.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                        txtservice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                // On a pick, the listener hides the keyboard, shows
                                                // the item's description, rate and HSN code, expands
                                                // the result panel and clears the HSN and SAC
                                                // fields.
                                                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                                                description.setText(MyArr.get(i).getDescription());
                                                togglegstrate(lin);
                                                // Writing the full description back into the field
                                                // fires its watcher, which sends one more lookup
                                                // with that description as the query.
                                                txtservice.setText(MyArr.get(i).getDescription());
                                                // The rate is shown as received, so a rate of 18
                                                // displays "GST Rate is 18%".
                                                gstrate.setText("GST Rate is " + MyArr.get(i).getRate() + "%");
                                                saccode.setText("HSN code is " + MyArr.get(i).getHsn());
                                                txthsn.setText("");
                                                txtsac.setText("");
                                                // The cess row shows only for a non-null, non-empty
                                                // cess; otherwise it is hidden, so a cess from an
                                                // earlier pick does not stay on screen.
                                                if (MyArr.get(i).getCess() != null && !MyArr.get(i).getCess().equals("")) {
                                                    cesslay.setVisibility(View.VISIBLE);
                                                    cess.setText("Cess is applicable : " + MyArr.get(i).getCess());
                                                } else {
                                                    cesslay.setVisibility(View.GONE);
                                                }
                                            }
                                        });

                                        break;

                                    // Services fills the same views as Goods but labels the code
                                    // as SAC, and here the other two fields are cleared after the
                                    // cess row is set.
                                    case "Services":
                                        txtservice.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                        txtservice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
                                                description.setText(MyArr.get(i).getDescription());
                                                togglegstrate(lin);
                                                txtservice.setText(MyArr.get(i).getDescription());
                                                gstrate.setText("GST Rate is " + MyArr.get(i).getRate() + "%");
                                                saccode.setText("SAC code is " + MyArr.get(i).getHsn());
                                                if (MyArr.get(i).getCess() != null && !MyArr.get(i).getCess().equals("")) {
                                                    cesslay.setVisibility(View.VISIBLE);
                                                    cess.setText("Cess is applicable : " + MyArr.get(i).getCess());
                                                } else {
                                                    cesslay.setVisibility(View.GONE);
                                                }
                                                txthsn.setText("");
                                                txtsac.setText("");
                                            }
                                        });
                                        break;

                                    // HSN suggestions fill the same result views, label the code
                                    // as HSN, and clear the main and SAC fields instead.
                                    case "txtHsn":
                                        txthsn.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                        txthsn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                                                description.setText(MyArr.get(i).getDescription());
                                                togglegstrate(lin);
                                                // Writing the description here fires the HSN
                                                // watcher, which sends another lookup under
                                                // "txtHsn".
                                                txthsn.setText(MyArr.get(i).getDescription());
                                                gstrate.setText("GST Rate is " + MyArr.get(i).getRate() + "%");
                                                saccode.setText("HSN code is " + MyArr.get(i).getHsn());
                                                txtservice.setText("");
                                                txtsac.setText("");
                                                if (MyArr.get(i).getCess() != null && !MyArr.get(i).getCess().equals("")) {
                                                    cesslay.setVisibility(View.VISIBLE);
                                                    cess.setText("Cess is applicable : " + MyArr.get(i).getCess());
                                                } else {
                                                    cesslay.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                        break;

                                    // SAC suggestions label the code as SAC and clear the main and
                                    // HSN fields.
                                    case "txtserviceCode":
                                        txtsac.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                        txtsac.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                                                description.setText(MyArr.get(i).getDescription());
                                                togglegstrate(lin);
                                                // Writing the description here fires the SAC
                                                // watcher, which sends another lookup under
                                                // "txtserviceCode".
                                                txtsac.setText(MyArr.get(i).getDescription());
                                                gstrate.setText("GST Rate is " + MyArr.get(i).getRate() + "%");
                                                saccode.setText("SAC code is " + MyArr.get(i).getHsn());
                                                txtservice.setText("");
                                                txthsn.setText("");
                                                if (MyArr.get(i).getCess() != null && !MyArr.get(i).getCess().equals("")) {
                                                    cesslay.setVisibility(View.VISIBLE);
                                                    cess.setText("Cess is applicable : " + MyArr.get(i).getCess());
                                                } else {
                                                    cesslay.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                        break;
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<gstbean.data>> call, Throwable t) {
                        Log.d("TestTag", "infoexc: " + t);
                        new common().senderror("https://api.example/m/api/business/gst-description-service2", "POST", t.getMessage(), this.getClass().getName(), "updatedata(String name, String typ)", "apiclient.getRetrofitgetsalesby().create(APIService.class)", "service.getdescription(params)");
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Without a connection the lookup is skipped and a toast is shown, once for each
            // keystroke past one character.
            common.showtoast("Unable to connect to the internet.", getActivity());
        }

    }

    /**
     * Expands the lin panel that holds the rate, code and cess rows; every path that shows a
     * result calls it.
     */
    private void togglegstrate(View view) {
        ViewAnimation.expand(lin);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == Activity.RESULT_OK && requestCode == 1) {
                // A result without a type extra is ignored; if data is null, hasExtra throws and
                // the catch below only prints it.
                if (data.hasExtra("type")) {
                    String typ = data.getStringExtra("type");
                    String des = data.getStringExtra("des");
                    String code = data.getStringExtra("code");
                    String rate = data.getStringExtra("rate");
                    // Only Goods and Services are shown, and any other type changes nothing. The
                    // cess row and the three search fields keep their earlier state on this path.
                    if (typ.equals("Goods")) {
                        description.setText(common.decode(des));
                        togglegstrate(lin);
                        gstrate.setText("GST Rate is " + common.decode(rate) + "%");
                        saccode.setText("HSN code is " + common.decode(code));
                    } else if (typ.equals("Services")) {
                        description.setText(common.decode(des));
                        togglegstrate(lin);
                        gstrate.setText("GST Rate is " + common.decode(rate) + "%");
                        saccode.setText("SAC code is " + common.decode(code));
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // The super call runs after the handling, including when the try block threw.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
