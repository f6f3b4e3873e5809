/*
 * Holds questions as ListBean entries, together with the asker, the assigned teacher, the official
 * repliers and the reply. Each nested type is a plain holder filled from response fields. The
 * derived checks turn coded fields into booleans, and two of them compare against the signed-in
 * user through LoginManager. syncDataBean lets a kept copy take the changing counts and states
 * from a newer one. Every nested type implements Serializable, because serializing a ListBean also
 * serializes the objects its fields point to.
 */
package cn.zenrerix.lixin.QA.bean;

import android.content.Context;

import cn.zenrerix.lixin.common.manager.LoginManager;

import java.io.Serializable;
import java.util.List;

/**
 * Questions (问答). replier_id "0" = open question, else assigned to that teacher;
 * reply_type "0" = text reply, "1" = voice reply.
 */
public class QAApiListBean implements Serializable {

    /**
     * Mixes String and int codes as the response delivers them, so each check must compare in the
     * field's own type, such as "0" for replier_id but 1 for is_reply.
     */
    public static class ListBean implements Serializable {
        private String id;
        private int member_id;
        private String replier_id;
        private String content;
        private List<String> items;//图片
        private String reply_type;
        private String is_picked;
        private String is_top;
        private String is_anonymous;
        private int is_reply;
        /**
         * can_look and liked have setters, so a screen may change them after loading, and
         * syncDataBean overwrites them again from a fresh copy.
         */
        private int can_look;
        private int liked;
        /**
         * Counts such as likes, looks and clicks are kept as Strings, so any arithmetic on them
         * needs parsing first.
         */
        private String likes;
        private String looks;
        private String clicks;
        private int followed;
        private int remain_time;//剩余小时数
        /**
         * Only 1 counts as refunded in isRefund; any other value reads as not refunded.
         */
        private int refund_state;
        private String refund_url;
        private String published_at;
        private String share_title;
        private String share_summary;
        private String share_url;
        private MemberInfoBean member_info;
        private ReplierInfoBean replier_info;
        private ReplyBean reply;
        private List<OfficialRepliersBean> official_repliers;

        public String getId() {
            return id;
        }

        public int getMember_id() {
            return member_id;
        }

        public String getReplier_id() {
            return replier_id;
        }

        public String getContent() {
            return content;
        }

        public List<String> getItems() {
            return items;
        }

        public String getReply_type() {
            return reply_type;
        }

        public String getIs_picked() {
            return is_picked;
        }

        public String getIs_top() {
            return is_top;
        }

        public String getIs_anonymous() {
            return is_anonymous;
        }

        public boolean isAnonymous() {
            // Only the exact string "1" counts; null, "0" or any other text means not anonymous.
            return "1".equals(is_anonymous);
        }

        public int getCan_look() {
            return can_look;
        }

        public void setCan_look(int can_look) {
            this.can_look = can_look;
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

        public String getLooks() {
            return looks;
        }

        public void setLooks(String looks) {
            this.looks = looks;
        }

        public String getClicks() {
            return clicks;
        }

        public int getFollowed() {
            return followed;
        }

        public int getRemain_time() {
            return remain_time;
        }

        public int getRefund_state() {
            return refund_state;
        }

        public String getRefund_url() {
            return refund_url;
        }

        public String getPublished_at() {
            return published_at;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_summary() {
            return share_summary;
        }

        public String getShare_url() {
            return share_url;
        }

        public MemberInfoBean getMember_info() {
            return member_info;
        }

        public ReplierInfoBean getReplier_info() {
            return replier_info;
        }

        public ReplyBean getReply() {
            return reply;
        }

        public List<OfficialRepliersBean> getOfficial_repliers() {
            return official_repliers;
        }

        /**
         * Assigned to a teacher (指定问答).
         */
        public boolean isAssign() {
            // Null and "0" both mean an open question; for example, replier_id "15" gives true and
            // "0" gives false.
            return replier_id != null && !"0".equals(replier_id);
        }

        public boolean isReply() {
            // Only 1 counts, and a field missing from the response leaves the int at 0, which
            // reads as no reply.
            return is_reply == 1;
        }

        /**
         * Still waiting for its reply.
         */
        public boolean hasReplyed() {
            // Plain negation of isReply: is_reply 0 gives true and 1 gives false.
            return !isReply();
        }

        public boolean isRefund() {
            return refund_state == 1;
        }

        /**
         * Asked by the signed-in user.
         */
        public boolean isMine(Context context) {
            // The int member_id is turned into text before comparing, so member_id 57 matches a
            // user id of "57"; the call needs a non-null user id from LoginManager.
            return LoginManager.getUserId(context).equals(String.valueOf(member_id));
        }

        /**
         * The signed-in user is the teacher it is assigned to.
         */
        public boolean isAssignTeather(Context context) {
            // isAssign is checked first, so an open question with replier_id "0" or null never
            // matches, whatever the user id is.
            return isAssign() && LoginManager.getUserId(context).equals(replier_id);
        }

        /**
         * Takes over the counts and states of a freshly loaded copy of this question.
         */
        public void syncDataBean(ListBean bean) {
            // A null copy leaves this bean unchanged.
            if (bean == null) return;
            // Only the fields that can change after publishing are copied; id, content, images,
            // author and share data stay as they were.
            liked = bean.liked;
            likes = bean.likes;
            looks = bean.looks;
            clicks = bean.clicks;
            can_look = bean.can_look;
            followed = bean.followed;
            is_reply = bean.is_reply;
            remain_time = bean.remain_time;
            refund_state = bean.refund_state;
            // The newer reply is taken by reference, so after a sync both beans share one
            // ReplyBean and a change through either shows in both.
            reply = bean.reply;
        }

        /**
         * The asker; its id is an int, unlike the String id of ReplierInfoBean.
         */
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
         * Display data of the assigned teacher, with its id held as a String like replier_id.
         */
        public static class ReplierInfoBean implements Serializable {
            private String id;
            private String nick_name;
            private String avatar_url;
            private String level;

            public String getId() {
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
         * Only the avatar and level are kept for each official replier.
         */
        public static class OfficialRepliersBean implements Serializable {
            private String avatar_url;
            private String level;

            public String getAvatar_url() {
                return avatar_url;
            }

            public String getLevel() {
                return level;
            }
        }

        /**
         * The reply; file_type "0" = text, else a voice file at file_url.
         */
        public static class ReplyBean implements Serializable {
            private String id;
            private String qa_id;
            private String content;
            private String file_type;
            private String file_url;
            private double free_hour;
            private int liked;
            /**
             * likes and comments are counts held as text, like those of the question; liked and
             * likes have setters so they can be changed locally.
             */
            private String likes;
            private String comments;
            private String created_at;
            private MemberInfoBeanX member_info;
            /**
             * Replies under the answer, each with its own author in MemberInfoBeanX.
             */
            private List<Children> children;

            public String getId() {
                return id;
            }

            public String getQa_id() {
                return qa_id;
            }

            public String getContent() {
                return content;
            }

            /**
             * content and file_url have setters, so a reply can be edited in place after loading.
             */
            public void setContent(String content) {
                this.content = content;
            }

            public String getFile_type() {
                return file_type;
            }

            public String getFile_url() {
                return file_url;
            }

            public void setFile_url(String file_url) {
                this.file_url = file_url;
            }

            public double getFree_hour() {
                return free_hour;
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

            public String getCreated_at() {
                return created_at;
            }

            public MemberInfoBeanX getMember_info() {
                return member_info;
            }

            public List<Children> getChildren() {
                return children;
            }

            /**
             * Author data for the reply and its children; unlike MemberInfoBean, its id is a
             * String.
             */
            public static class MemberInfoBeanX implements Serializable {
                private String id;
                private String nick_name;
                private String avatar_url;
                private String level;

                public String getId() {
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
             * A reply under the answer; it has no children of its own, so nesting stops at one
             * level.
             */
            public static class Children implements Serializable {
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
            }
        }
    }
}
