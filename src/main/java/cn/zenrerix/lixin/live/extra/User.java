package cn.zenrerix.lixin.live.extra;

/**
 * The sender of a chat room comment: user id, name and portrait url.
 */
public class User {

    private String id;
    private String name;
    private String portraitUri;

    public User(String id, String name, String portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }
}
