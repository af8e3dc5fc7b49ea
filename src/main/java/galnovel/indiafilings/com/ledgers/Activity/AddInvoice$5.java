package galnovel.indiafilings.com.ledgers.Activity;

import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;

/**
 * Create path. With status "1", any value other than "invoice" or "pinvoice" creates a bill of
 * supply.
 */
class AddInvoice$5 implements SessionClass.DataInterface {
   final AddInvoice activity;

   AddInvoice$5(AddInvoice invoice) {
      this.activity = invoice;
   }

   public void responseData(Login_bean response) {
      if(response != null) {
         if(response.getStatus().equals("1")) {
            if(AddInvoice.valueFromIntent.equals("invoice")) {
               this.activity.createinvoice();
            } else if(AddInvoice.valueFromIntent.equals("pinvoice")) {
               this.activity.createpinvoice();
            } else {
               this.activity.createBillofSupply();
            }
         } else if(response.getStatus().equals("0")) {
            this.activity.sessionClass.busfor(this.activity, AddInvoice.progressBar);
            this.activity.sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
               public void responseData(business_data response) {
                  if(response != null && response.getStatus().equals("1")) {
                     if(AddInvoice.valueFromIntent.equals("invoice")) {
                        AddInvoice$5.this.activity.createinvoice();
                     } else if(AddInvoice.valueFromIntent.equals("pinvoice")) {
                        AddInvoice$5.this.activity.createpinvoice();
                     } else if(AddInvoice.valueFromIntent.equals("bill")) {
                        AddInvoice$5.this.activity.createBillofSupply();
                     }
                  }

               }
            });
         }
      }

   }
}
