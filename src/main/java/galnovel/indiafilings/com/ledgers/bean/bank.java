package galnovel.indiafilings.com.ledgers.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import java.util.ArrayList;

/** Answer of the banking calls; Parcelable through its own JSON form. */
public class bank implements Parcelable {
    private ArrayList<Data> bank, branch_detail, company, data, linked_account;
    private String bmenc, corpid, err, id, msg, recordsFiltered, redirect_uri, response_status, status, token,
            total_count, urn, userid;

    public static final Creator<bank> CREATOR = new Creator<bank>() {
        public bank createFromParcel(Parcel in) { return new Gson().fromJson(in.readString(), bank.class); }
        public bank[] newArray(int size) { return new bank[size]; }
    };
    public int describeContents() { return 0; }
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(new Gson().toJson(this)); }

    public ArrayList<Data> getBank() { return bank; }
    public String getBmenc() { return bmenc; }
    public ArrayList<Data> getBranch_detail() { return branch_detail; }
    public ArrayList<Data> getCompany() { return company; }
    public String getCorpid() { return corpid; }
    public ArrayList<Data> getData() { return data; }
    public String getErr() { return err; }
    public String getId() { return id; }
    public ArrayList<Data> getLinked_account() { return linked_account; }
    public String getMsg() { return msg; }
    public String getRecordsFiltered() { return recordsFiltered; }
    public String getRedirect_uri() { return redirect_uri; }
    public String getResponse_status() { return response_status; }
    public String getStatus() { return status; }
    public String getToken() { return token; }
    public String getTotal_count() { return total_count; }
    public String getUrn() { return urn; }
    public String getUserid() { return userid; }

    public static class Data {
        private String account_holder, account_number, account_type, acct_name, acct_number, address, amount,
                bank, bank_name, branch, branch_addr, branch_city, branch_name, checknum, city,
                crdamount, credit_account, drpamount, due_date, id, ifsc, ifsc_code, nickname, payee,
                remark, remarks, status, text, transationId, txnDate, txnidenc, txnstatus, type, urn;

        public String getAccount_holder() { return account_holder; }
        public String getAccount_number() { return account_number; }
        public String getAccount_type() { return account_type; }
        public String getAcct_name() { return acct_name; }
        public String getAcct_number() { return acct_number; }
        public String getAddress() { return address; }
        public String getAmount() { return amount; }
        public String getBank() { return bank; }
        public String getBank_name() { return bank_name; }
        public String getBranch() { return branch; }
        public String getBranch_addr() { return branch_addr; }
        public String getBranch_city() { return branch_city; }
        public String getBranch_name() { return branch_name; }
        public String getChecknum() { return checknum; }
        public String getCity() { return city; }
        public String getCrdamount() { return crdamount; }
        public String getCredit_account() { return credit_account; }
        public String getDrpamount() { return drpamount; }
        public String getDue_date() { return due_date; }
        public String getId() { return id; }
        public String getIfsc() { return ifsc; }
        public String getIfsc_code() { return ifsc_code; }
        public String getNickname() { return nickname; }
        public String getPayee() { return payee; }
        public String getRemark() { return remark; }
        public String getRemarks() { return remarks; }
        public String getStatus() { return status; }
        public String getText() { return text; }
        public String getTransationId() { return transationId; }
        public String getTxnDate() { return txnDate; }
        public String getTxnidenc() { return txnidenc; }
        public String getTxnstatus() { return txnstatus; }
        public String getType() { return type; }
        public String getUrn() { return urn; }
        public void setChecknum(String checknum) { this.checknum = checknum; }
        public void setCrdamount(String crdamount) { this.crdamount = crdamount; }
        public void setDrpamount(String drpamount) { this.drpamount = drpamount; }
        public void setRemarks(String remarks) { this.remarks = remarks; }
        public void setTransationId(String transationId) { this.transationId = transationId; }
        public void setTxnDate(String txnDate) { this.txnDate = txnDate; }
        public void setType(String type) { this.type = type; }
    }

    public static class Meta {
        private ArrayList<bank> data;
        private String effectivebal, err, msg, status;

        public ArrayList<bank> getData() { return data; }
        public String getEffectivebal() { return effectivebal; }
        public String getErr() { return err; }
        public String getMsg() { return msg; }
        public String getStatus() { return status; }
    }
}
