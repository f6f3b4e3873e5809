package cn.zenrerix.lixin.search.model;

/**
 * A course search hit: the course (lesson_*) and the matched lesson (title, content).
 */
public class SearchCourseBean implements IJsonToObject {

    public int id;
    public String title;
    public String content;
    public int lesson_id;
    public String lesson_title;
    public String lesson_summary;
    public String lesson_author;
    public String lesson_image_url;
    public int lesson_applies;
}
