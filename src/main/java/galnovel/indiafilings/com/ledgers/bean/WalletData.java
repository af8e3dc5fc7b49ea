/*
 * Builds a fixed list of three sample WalletModel entries from parallel arrays, one model per
 * index.
 */
package galnovel.indiafilings.com.ledgers.bean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import galnovel.indiafilings.com.ledgers.R;

public class WalletData {
    /**
     * Returns a new list on every call, so callers may change it without affecting later calls.
     */
    public static List<WalletModel>getWalletList(){
        List<WalletModel> walletModels=new ArrayList<>();
        // The loop runs to images.length, so every other array must be at least that long. Entry 1
        // carries image 0 instead of a drawable id.
        int images[]= {R.drawable.ic_bj_black,0,R.drawable.ic_bj_black};
        String fullName[]={"Alexa","Smith","Johnson"};
        String state[]={"Success","Success","Fail"};
        String amount[]={"200","1000","496"};
        int type[]={0,0,1};
        // Each entry gets its own Calendar instance, set to the moment of the call.
        Calendar calendar[]={Calendar.getInstance(),Calendar.getInstance(),Calendar.getInstance()};

        for(int i=0;i<images.length;i++){
                WalletModel walletModel=new WalletModel();
                walletModel.setState(state[i]);
                walletModel.setAmounts(amount[i]);
                walletModel.setFullName(fullName[i]);
                walletModel.setImage(images[i]);
                walletModel.setCalendar(calendar[i]);
                walletModel.setRequestOrSend(type[i]);
                walletModels.add(walletModel);
            }
            return walletModels;
    }
}
