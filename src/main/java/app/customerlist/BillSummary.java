/*
 * Holds one bill's code, name, date, amount and status as strings, each set once in the
 * constructor; getters expose all of them except amount, and there are no setters.
 */
package app.customerlist;

public class BillSummary {

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

   private String code;
   private String name;
   private String date;
   private String amount;
   private String status;

   public BillSummary(String code,String name,String date,String amount,String status){

       this.code = code;
       this.name = name;
       this.date = date;
       this.amount = amount;
       this.status = status;
   }

}
