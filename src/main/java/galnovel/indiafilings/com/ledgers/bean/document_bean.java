package galnovel.indiafilings.com.ledgers.bean;

import java.util.ArrayList;

public class document_bean {
    private ArrayList<data> data;

    public ArrayList<data> getData() { return data; }

    public static class data {
        private String document_type, file_status, original_filename, upload_time_dis, file_url;

        public String getDocument_type() { return document_type; }
        public String getFile_status() { return file_status; }
        public String getOriginal_filename() { return original_filename; }
        public String getUpload_time_dis() { return upload_time_dis; }
        public String getFile_url() { return file_url; }
    }
}
