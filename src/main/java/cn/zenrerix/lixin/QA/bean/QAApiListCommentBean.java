/*
 * Holds comments as ListBean entries, each with its author, its like data and the child replies
 * nested under it. syncDataBean lets a kept comment take the like state, the counts and the
 * children of a fresh copy. Every nested type implements Serializable, so a whole comment can be
 * serialized together with its children.
 */
package cn.zenrerix.lixin.QA.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Comments on a question, each with its first replies (children).
 */
public class QAApiListCommentBean implements Serializable {

    public static class ListBean implements Serializable {
        private String id;
        private String qa_id;
        /**
         * member_id is an int here, while counts such as likes and comments are Strings.
         */
        private int member_id;
        private String content;
        private String created_at;
        /**
         * liked and likes have setters, so the like state can be changed locally and later
         * replaced by syncDataBean.
         */
        private int liked;
        private String likes;
        private String comments;//回复数
        private MemberInfoBean member_info;
        private List<ChildrenBean> children;

        public String getId() {
            return id;
        }

        public String getQa_id() {
            return qa_id;
        }

        public int getMember_id() {
            return member_id;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getLiked() {
            return liked;
        }

        public void setLiked(int liked) {
            this.liked = liked;
        }

        public String getLikes() {
            return likes;
        }

        public void setLikes(String likes) {
            this.likes = likes;
        }

        public String getComments() {
            return comments;
        }

        public MemberInfoBean getMember_info() {
            return member_info;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        /**
         * Takes over the counts and replies of a freshly loaded copy of this comment.
         */
        public void syncDataBean(ListBean bean) {
            // A null copy leaves the comment unchanged.
            if (bean == null) return;
            // Id, text, author and time are left alone; only the like state, the counts and the
            // children are taken over.
            liked = bean.liked;
            likes = bean.likes;
            comments = bean.comments;
            // The children list is taken by reference, not copied, so both beans share it
            // afterwards.
            children = bean.children;
        }

        public static class MemberInfoBean implements Serializable {
            private int id;
            private String nick_name;
            private String avatar_url;
            private String level;

            public int getId() {
                return id;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getAvatar_url() {
                return avatar_url;
            }

            public String getLevel() {
                return level;
            }
        }

        /**
         * A child reply holds only an id, text, time and author; it has no children of its own, so
         * nesting is one level deep.
         */
        public static class ChildrenBean implements Serializable {
            private String id;
            private String content;
            private String created_at;
            private MemberInfoBeanX member_info;

            public String getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getCreated_at() {
                return created_at;
            }

            public MemberInfoBeanX getMember_info() {
                return member_info;
            }

            /**
             * Author of a child reply; its id is an int like that of MemberInfoBean, unlike the
             * String id in the question's MemberInfoBeanX.
             */
            public static class MemberInfoBeanX implements Serializable {
                private int id;
                private String nick_name;
                private String avatar_url;
                private String level;

                public int getId() {
                    return id;
                }

                public String getNick_name() {
                    return nick_name;
                }

                public String getAvatar_url() {
                    return avatar_url;
                }

                public String getLevel() {
                    return level;
                }
            }
        }
    }
}
