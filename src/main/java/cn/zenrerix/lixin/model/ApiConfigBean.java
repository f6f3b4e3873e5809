/*
 * Maps an app configuration response: three API address strings, Android version and upgrade
 * details, a small category table keyed by numbers, an isopen flag and a note. Field names double
 * as JSON keys, except in CateBean, whose fields take numeric keys through SerializedName.
 * toString renders the whole tree back to JSON with Gson.
 */
package cn.zenrerix.lixin.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ApiConfigBean {

    /**
     * Nested version info; it stays null when the response carries no version object.
     */
    private VersionBean version;
    /**
     * The three API address fields are plain strings; this class holds no logic for choosing
     * between them.
     */
    private String testapi;
    private String preapi;
    private String api;
    private CateBean cate;
    /**
     * Kept as the raw integer from the response; no meaning is attached to its values in this
     * class.
     */
    private int isopen;


    public CateBean getCate() {
        return cate;
    }

    public void setCate(CateBean cate) {
        this.cate = cate;
    }

    public int getIsopen() {
        return isopen;
    }

    public void setIsopen(int isopen) {
        this.isopen = isopen;
    }

    private String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public VersionBean getVersion() {
        return version;
    }

    public void setVersion(VersionBean version) {
        this.version = version;
    }

    public String getTestapi() {
        return testapi;
    }

    public void setTestapi(String testapi) {
        this.testapi = testapi;
    }

    public String getPreapi() {
        return preapi;
    }

    public void setPreapi(String preapi) {
        this.preapi = preapi;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    /**
     * Serializes with a fresh Gson instance using the field names, and Gson by default leaves null
     * fields out of the output.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this).toString();
    }

    /**
     * Wrapper matching a JSON object that holds an "android" child.
     */
    public static class VersionBean {

        private AndroidBean android;

        public AndroidBean getAndroid() {
            return android;
        }

        public void setAndroid(AndroidBean android) {
            this.android = android;
        }

        /**
         * Android release details; is_must_upgrade is an int flag while version_code is a string,
         * so comparing version codes numerically needs parsing first.
         */
        public static class AndroidBean {

            private String version;
            private int is_must_upgrade;
            private String downurl;

            private String version_code;

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public int getIs_must_upgrade() {
                return is_must_upgrade;
            }

            public void setIs_must_upgrade(int is_must_upgrade) {
                this.is_must_upgrade = is_must_upgrade;
            }

            public String getDownurl() {
                return downurl;
            }

            public void setDownurl(String downurl) {
                this.downurl = downurl;
            }

            public String getVersion_code() {
                return version_code;
            }

            public void setVersion_code(String version_code) {
                this.version_code = version_code;
            }
        }
    }

    /**
     * Holds five optional strings under the numeric JSON keys 7, 8, 10, 13 and 18; a key absent
     * from the response leaves its field null.
     */
    public static class CateBean {
        public String getCategory7() {
            return category7;
        }

        public void setCategory7(String category7) {
            this.category7 = category7;
        }

        public String getCategory8() {
            return category8;
        }

        public void setCategory8(String category8) {
            this.category8 = category8;
        }

        public String getCategory10() {
            return category10;
        }

        public void setCategory10(String category10) {
            this.category10 = category10;
        }

        public String getCategory13() {
            return category13;
        }

        public void setCategory13(String category13) {
            this.category13 = category13;
        }

        public String getCategory18() {
            return category18;
        }

        public void setCategory18(String category18) {
            this.category18 = category18;
        }

        @SerializedName("7")
        private String category7;
        @SerializedName("8")
        private String category8;
        @SerializedName("10")
        private String category10;
        @SerializedName("13")
        private String category13;
        @SerializedName("18")
        private String category18;
    }
}
