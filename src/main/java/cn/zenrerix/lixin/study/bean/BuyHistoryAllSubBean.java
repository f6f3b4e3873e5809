/*
 * Holds one bought item with every value stored as a string and no setters, so it is fixed once
 * built. getOwn and getId parse their strings to int on each call, while the image URL, title,
 * price and time are returned as stored for display.
 */
package cn.zenrerix.lixin.study.bean;

/**
 * One bought item of the purchase log, kept as the texts it is shown with.
 */
public class BuyHistoryAllSubBean {

    private String own;
    private String id;
    private String image_url;
    private String title;
    private String price;
    private String time;

    /**
     * Numeric fields come in as strings; their format is checked only when getOwn or getId is
     * called.
     */
    public BuyHistoryAllSubBean(String own, String id, String image_url, String title, String price, String time) {
        this.own = own;
        this.id = id;
        this.image_url = image_url;
        this.title = title;
        this.price = price;
        this.time = time;
    }

    public int getOwn() {
        // Parsed on each call; a null or non-numeric own throws NumberFormatException, for example
        // "1" gives 1 and "" throws.
        return Integer.parseInt(own);
    }

    public int getId() {
        // The same parsing rule as getOwn: "305" gives 305, and null or a non-number throws
        // NumberFormatException.
        return Integer.parseInt(id);
    }

    public String getImage_url() {
        return image_url;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        // Kept as text, so the value is shown exactly as stored and never used in arithmetic here.
        return price;
    }

    public String getTime() {
        return time;
    }
}
