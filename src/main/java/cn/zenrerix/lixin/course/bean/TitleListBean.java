/*
 * Holds a lesson's exercise list. Each ListBean is one question with three option texts in a, b
 * and c, the right answer, its explanation and a TestBean with the user's attempt. Getters return
 * fields unchanged. Only the nested types are Serializable, so a single question can go into an
 * Intent or Bundle, but the outer holder cannot.
 */
package cn.zenrerix.lixin.course.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The exercises of a lesson: each question with answers A-C, the right answer, its explanation,
 * and the user's test of it.
 */
public class TitleListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String id;
        private String title;
        private String a;
        private String b;
        private String c;
        /**
         * The right option for the question. The option the user chose is held separately, in
         * TestBean.answer.
         */
        private String answer;
        private String explain;
        private TestBean test;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getA() {
            return a;
        }

        public String getB() {
            return b;
        }

        public String getC() {
            return c;
        }

        public String getAnswer() {
            return answer;
        }

        public String getExplain() {
            return explain;
        }

        public TestBean getTest() {
            return test;
        }

        /**
         * The user's answer: tested 1 = answered, correct 1 = right.
         */
        public static class TestBean implements Serializable {
            /**
             * Kept as raw ints from the API; the caller compares tested and correct with 1.
             */
            private int tested;
            private int correct;
            private String answer;

            public int getTested() {
                return tested;
            }

            public int getCorrect() {
                return correct;
            }

            public String getAnswer() {
                return answer;
            }
        }
    }
}
