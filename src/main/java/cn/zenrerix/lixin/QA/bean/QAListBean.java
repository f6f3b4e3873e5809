package cn.zenrerix.lixin.QA.bean;

/**
 * A question of the list; reply_type 0 = text, 1 = voice.
 */
public class QAListBean {

    public static class ListBean {
        private int reply_type;

        public int getReply_type() {
            return reply_type;
        }
    }
}
