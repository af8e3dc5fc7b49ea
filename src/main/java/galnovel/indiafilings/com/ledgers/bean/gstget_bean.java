package galnovel.indiafilings.com.ledgers.bean;

import java.util.ArrayList;

/** GST filing status by month, built from the status answer. */
public class gstget_bean {

    public static class file {
        private ArrayList<date> date1;
        private String datename;

        public file(String datename, ArrayList<date> date1) {
            this.datename = datename; this.date1 = date1;
        }

        public ArrayList<date> getDate1() { return date1; }
        public String getDatename() { return datename; }

        public static class date {
            private String name;
            private type type1;

            public date(String name, type type1) {
                this.name = name; this.type1 = type1;
            }

            public type getType1() { return type1; }

            public static class type {
                private String status, dof;

                public type(String status, String dof) {
                    this.status = status; this.dof = dof;
                }

                public String getStatus() { return status; }
                public String getDof() { return dof; }
            }
        }
    }
}
