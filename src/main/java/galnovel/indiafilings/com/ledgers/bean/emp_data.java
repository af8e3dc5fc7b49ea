package galnovel.indiafilings.com.ledgers.bean;

/** One section of the employee editor, told apart by constructor arity. */
public class emp_data {
    private String empaadhar, empadd1, empadd2, empbranch, empcity, empcoun, empdes, empemail, empname,
            emppan, emppin, empst, empstatus, mobi, userlevel, userstatus, emptitle;

    public emp_data(String empadd1, String empadd2, String empcity, String emppin, String empst, String empcoun) {
        this.empadd1 = empadd1; this.empadd2 = empadd2; this.empcity = empcity; this.emppin = emppin;
        this.empst = empst; this.empcoun = empcoun;
    }
    public emp_data(String emptitle, String empname, String empdes, String empemail, String mobi, String emppan,
            String empaadhar, String userlevel, String empstatus, String userstatus, String empbranch) {
        this.emptitle = emptitle; this.empname = empname; this.empdes = empdes; this.empemail = empemail;
        this.mobi = mobi; this.emppan = emppan; this.empaadhar = empaadhar; this.userlevel = userlevel;
        this.empstatus = empstatus; this.userstatus = userstatus; this.empbranch = empbranch;
    }

    public String getBranchname() { return empbranch; }
    public String getEmpaadhar() { return empaadhar; }
    public String getEmpadd1() { return empadd1; }
    public String getEmpadd2() { return empadd2; }
    public String getEmpbranch() { return empbranch; }
    public String getEmpcity() { return empcity; }
    public String getEmpcoun() { return empcoun; }
    public String getEmpdes() { return empdes; }
    public String getEmpemail() { return empemail; }
    public String getEmpname() { return empname; }
    public String getEmppan() { return emppan; }
    public String getEmppin() { return emppin; }
    public String getEmpst() { return empst; }
    public String getEmpstatus() { return empstatus; }
    public String getMobi() { return mobi; }
    public String getUserlevel() { return userlevel; }
    public String getUserstatus() { return userstatus; }
}
