package cn.zenrerix.lixin.model;

/**
 * A legal self-test (测评), opened in the mini program at its detail or review path.
 */
public class EvaluationBean {

    private String title;
    private String desc;
    private String icon;
    private int price;
    private int numb;//测评人数
    private String detail;
    private String review;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public int getPrice() {
        return price;
    }

    public int getNumb() {
        return numb;
    }

    public String displayNumb() {
        return numb + "人已测";
    }

    public String getDetail() {
        return detail;
    }

    public String getReview() {
        return review;
    }
}
