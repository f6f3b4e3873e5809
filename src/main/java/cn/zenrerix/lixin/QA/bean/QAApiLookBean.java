package cn.zenrerix.lixin.QA.bean;

/**
 * The answer to a posted comment; callers read nothing from it.
 */
public class QAApiLookBean {
}
