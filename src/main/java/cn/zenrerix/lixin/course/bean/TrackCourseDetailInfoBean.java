/*
 * Carries a course id and title, and optionally a tutorial id and title. Because it is
 * Serializable, it can be written with Java serialization, for example into a Bundle.
 */
package cn.zenrerix.lixin.course.bean;

import java.io.Serializable;

public class TrackCourseDetailInfoBean implements Serializable{
    private int courseId;
    private String courseTitle;
    private int tutorialsId;
    private String tutorialsTitle;

    /**
     * Course-only form: tutorialsId stays 0 and tutorialsTitle stays null, so readers must treat
     * those defaults as "no tutorial".
     */
    public TrackCourseDetailInfoBean(int courseId,String courseTitle){
        this.courseId=courseId;
        this.courseTitle=courseTitle;
    }
    /**
     * Full form, used when a specific tutorial within the course is known.
     */
    public TrackCourseDetailInfoBean(int courseId,String courseTitle,int tutorialsId,String tutorialsTitle){
        this.courseId=courseId;
        this.courseTitle=courseTitle;
        this.tutorialsId=tutorialsId;
        this.tutorialsTitle=tutorialsTitle;
    }
    public int getCourseId(){
        return courseId;
    }

    public void setCourseId(int courseId){
        this.courseId=courseId;
    }

    public String getCourseTitle(){
        return courseTitle;
    }

    public void setCourseTitle( String courseTitle ){
        this.courseTitle=courseTitle;
    }

    public int getTutorialsId(){
        return tutorialsId;
    }

    public void setTutorialsId(int tutorialsId){
        this.tutorialsId=tutorialsId;
    }

    public String getTutorialsTitle(){
        return tutorialsTitle;
    }

    public void setTutorialsTitle(String tutorialsTitle){
        this.tutorialsTitle=tutorialsTitle;
    }
}
