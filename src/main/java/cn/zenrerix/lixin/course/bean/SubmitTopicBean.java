/*
 * Groups the token, lesson id, tutorial id and answers string into one object, with getters and
 * setters for each.
 */
package cn.zenrerix.lixin.course.bean;

public class SubmitTopicBean{
    private String token;
    private int lesson_id;
    private int tutorial_id;
    private String answers;

    /**
     * This is the only constructor, so every instance starts with all four values given, although
     * the strings may still be null.
     */
    public SubmitTopicBean( String token,int lesson_id,int tutorial_id,String answers ){
        this.token=token;
        this.lesson_id=lesson_id;
        this.tutorial_id=tutorial_id;
        this.answers=answers;
    }

    public int getLesson_id(){
        return lesson_id;
    }

    public void setLesson_id(int lesson_id){
        this.lesson_id=lesson_id;
    }

    public String getToken(){
        return token;
    }

    public void setToken(String token){
        this.token=token;
    }

    public int getTutorial_id(){
        return tutorial_id;
    }

    public void setTutorial_id(int tutorial_id){
        this.tutorial_id=tutorial_id;
    }

    public String getAnswers(){
        return answers;
    }

    public void setAnswers(String answers){
        this.answers=answers;
    }
}
