/*
 * Gson model that carries several JSON shapes in one class: token fields (id_token, access_token,
 * expires_in, token_type), loose strings such as name, image, des and descre, a
 * hash/user/member/roomid group, a gid/action pair, and a Response list with its RowCount. Each of
 * the two constructors fills one group and leaves every other field at its default, null or 0.
 * Most fields are public, so callers can read them directly as well as through the accessors.
 */
package galnovel.indiafilings.com.ledgers.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class User {

    /**
     * The JSON key is the capitalised Type, the same as the field name; getType and setType work
     * on it.
     */
    @SerializedName("Type")
    public String Type;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    /**
     * Package-private, unlike most fields here, so code outside the package reaches it only
     * through getGid and setGid.
     */
    @SerializedName("gid")
    String gid;

    @SerializedName("action")
    String action;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }


    @SerializedName("id_token")
    public String id_token;

    public String getId_token() {
        return id_token;
    }

    public void setId_token(String id_token) {
        this.id_token = id_token;
    }

    @SerializedName("sam_image")
    public String sam_image;
    public String getsam_image() {
        return sam_image;
    }

    // Does not assign; returns the current value
    public String setsam_image(String sam_image) {
        return this.sam_image;
    }

    @SerializedName("id")
    public String id;
    public String getId() {
        return id;
    }

    public String setId(int id) {
        return this.id;
    }

    /**
     * Filled from the JSON array under the key Response, with each element becoming an Engage.
     * getEngage returns this same list reference, and the field stays null when the key is absent.
     */
    @SerializedName("Response")
   ArrayList<Engage>engages;

    /**
     * Read from the key RowCount; an absent key leaves it at 0.
     */
    @SerializedName("RowCount")
    public int RowCount;

    @SerializedName("des")
    public String des;

    @SerializedName("panne")
    public String panne;

    @SerializedName("descre")
    public String descre;
    public String getdescre() {
        return descre;
    }

    public String setdescre(String descre) {
        return this.descre;
    }


    public String getdes() {
        return des;
    }

    public String setdes(String des) {
        return this.des;
    }

    public String getpanne() {
        return panne;
    }

    public String setpanne(String panne) {
        return this.panne;
    }






    @SerializedName("image")
    public String image;
    public String geimage() {
        return image;
    }

    public String setimage(String image) {
        return this.image;
    }

    @SerializedName("name")
    public String name;
    public String getname() {
        return name;
    }

    public String setname(String name) {
        return this.name;
    }

    @SerializedName("hash")
    public String hash;

    @SerializedName("access_token")
    public String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * Returns the expires_in value as a String, so any arithmetic on it requires the caller to
     * parse it first.
     */
    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    /**
     * The Java name is expires but the JSON key is expires_in; the annotation keeps the key fixed
     * even if the field is renamed.
     */
    @SerializedName("expires_in")
    public String expires;

    @SerializedName("token_type")
    public String token_type;

    @SerializedName("user")
    public String user;

    @SerializedName("username")
    public String username;

    @SerializedName("member")
    public String member;

    @SerializedName("membername")
    public String membername;

    /**
     * roomid is an int, so a non-numeric roomid in the JSON makes Gson reject the whole parse.
     */
    @SerializedName("roomid")
    public int roomid;

    /**
     * Sets only the hash, user, username, member, membername and roomid fields. The token,
     * gid/action and Response fields stay null, and RowCount stays 0.
     */
    public User(String hash, String user, String username,
                String member, String membername, int roomid) {
        this.hash = hash;
        this.user = user;
        this.username = username;
        this.member = member;
        this.membername = membername;
        this.roomid = roomid;

    }

    /**
     * Fills only gid and action for a two-key request body. When Gson serializes the object it
     * drops the null fields by default, but the int fields RowCount and roomid are still written,
     * as 0.
     */
    public User(String gid, String action) {
        this.gid = gid;
        this.action = action;

    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public ArrayList<Engage> getEngage() {
        return engages;
    }

    /**
     * Stores the given list reference exactly as passed.
     */
    public void setEngage(ArrayList<Engage> Engage) {
        this.engages = Engage;
    }

    public int getRowCount() {
        return RowCount;
    }

    public void setRowCount(int rowCount) {
        RowCount = rowCount;
    }

    /**
     * One element of the Response array. It is static, so it needs no enclosing User instance to
     * be created.
     */
    public static class Engage {

        @SerializedName("email")
        String email;
        @SerializedName("name")
        String name;
        @SerializedName("globalid")
        String globalid;
        /**
         * operation is the only public field of Engage; it and email are the two fields the
         * constructor sets.
         */
        @SerializedName("operation")
        public String operation;
        @SerializedName("direct_number")
        String direct_number;
        @SerializedName("engagement_id")
        String engagement_id;
        @SerializedName("service_id")
        String service_id;
        @SerializedName("service")
        String service;
        public String getGlobalid() {
            return globalid;
        }

        public void setGlobalid(String globalid) {
            this.globalid = globalid;
        }
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
        /**
         * Sets email and operation only; name, globalid and the remaining fields stay null until
         * set or read from JSON.
         */
        public Engage(String email, String operation) {
            this.email = email;
            this.operation = operation;
        }

        public String getDirect_number() {
            return direct_number;
        }

        public void setDirect_number(String direct_number) {
            this.direct_number = direct_number;
        }

        public String getEngagement_id() {
            return engagement_id;
        }

        public void setEngagement_id(String engagement_id) {
            this.engagement_id = engagement_id;
        }

        public String getService_id() {
            return service_id;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        public String getService() {
            return service;
        }

        public void setService(String service) {
            this.service = service;
        }

    }
}
