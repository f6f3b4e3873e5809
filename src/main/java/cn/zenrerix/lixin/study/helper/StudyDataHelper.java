package cn.zenrerix.lixin.study.helper;

public class StudyDataHelper {
}
