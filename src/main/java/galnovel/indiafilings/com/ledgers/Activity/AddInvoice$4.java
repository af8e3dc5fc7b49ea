package galnovel.indiafilings.com.ledgers.Activity;

import galnovel.indiafilings.com.ledgers.Utils.SessionClass;
import galnovel.indiafilings.com.ledgers.bean.Login_bean;
import galnovel.indiafilings.com.ledgers.bean.business_data;

/**
 * Save path for an existing document. Status "1" dispatches on valueFromIntent; "pinvoice" creates
 * rather than updates. Unknown values are ignored.
 */
class AddInvoice$4 implements SessionClass.DataInterface {
   final AddInvoice activity;

   AddInvoice$4(AddInvoice invoice) {
      this.activity = invoice;
   }

   public void responseData(Login_bean response) {
      if(response != null) {
         if(response.getStatus().equals("1")) {
            if(AddInvoice.valueFromIntent.equals("invoice")) {
               AddInvoice.updateinvoice();
            } else if(AddInvoice.valueFromIntent.equals("bill")) {
               this.activity.updateBill();
            } else if(AddInvoice.valueFromIntent.equals("pinvoice")) {
               this.activity.createpinvoice();
            }
         } else if(response.getStatus().equals("0")) {
            this.activity.sessionClass.busfor(this.activity, AddInvoice.progressBar);
            this.activity.sessionClass.setOnDataListener2(new SessionClass.DataInterface2() {
               public void responseData(business_data response) {
                  if(response != null && response.getStatus().equals("1")) {
                     if(AddInvoice.valueFromIntent.equals("invoice")) {
                        AddInvoice.updateinvoice();
                     } else if(AddInvoice.valueFromIntent.equals("bill")) {
                        AddInvoice$4.this.activity.updateBill();
                     } else if(AddInvoice.valueFromIntent.equals("pinvoice")) {
                        AddInvoice$4.this.activity.createpinvoice();
                     }
                  }

               }
            });
         }
      }

   }
}
