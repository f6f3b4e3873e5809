/*
 * Lists at most three child comments or at most three replies under one Q&A entry; which set is
 * used depends on the constructor that built the adapter. Each row shows avatar, VIP level,
 * nickname, time and content, with the content handed to QaDisplayHelper.showEmoji together with
 * the text, image, gif and picture views. Only when the logged-in user wrote the row is the detail
 * icon visible. Tapping the icon opens a confirm dialog, and confirming calls the service's
 * deleteComment tied to the context's lifecycle. On success the adapter shows a toast and posts a
 * QAEvent on the default EventBus so another list can update.
 */
package cn.zenrerix.lixin.QA.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.QA.bean.QAApiListBean;
import cn.zenrerix.lixin.QA.bean.QAApiListCommentBean;
import cn.zenrerix.lixin.QA.util.QaDisplayHelper;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.qa.QAEvent;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.util.DialogUtil;
import cn.zenrerix.lixin.util.ImageLoader;
import cn.zenrerix.lixin.util.ToastUtil;

import com.trello.rxlifecycle.LifecycleProvider;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

public class QAMoreInfoAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<QAApiListCommentBean.ListBean.ChildrenBean> childComments;
    private List<QAApiListBean.ListBean.ReplyBean.Children> replies;
    /**
     * Every method reads replies when this is true and childComments when it is false. Each
     * constructor sets only one of the two lists.
     */
    private boolean isReply;    // 是否是回复列表
    /**
     * Index of the parent entry, given only by the comment constructor. It is sent with the delete
     * event in comment mode and stays -1 in reply mode, where nothing reads it.
     */
    private int position = -1;

    /**
     * Comment mode: isReply keeps its default false, so the methods read childComments.
     */
    QAMoreInfoAdapter(Context context, List<QAApiListCommentBean.ListBean.ChildrenBean> childComments, int position){
        this.context = context;
        this.childComments = childComments;
        this.position = position;
    }

    /**
     * Reply mode: the methods read replies only when isReply is true, and this constructor leaves
     * childComments unset.
     */
    QAMoreInfoAdapter(Context context, List<QAApiListBean.ListBean.ReplyBean.Children> replies, boolean isReply){
        this.isReply = isReply;
        this.context = context;
        this.replies = replies;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_qa_more, null);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // The divider and the three-line ellipsized content are set on every bind, so a recycled
        // holder starts from the same collapsed state whatever row it showed before.
        viewHolder.view_line.setVisibility(View.VISIBLE);

        viewHolder.tv_content.setMaxLines(3);   // 默认显示三行
        viewHolder.tv_content.setEllipsize(TextUtils.TruncateAt.END);

        if (isReply){
            final QAApiListBean.ListBean.ReplyBean.Children reply = replies.get(position);
            QAApiListBean.ListBean.ReplyBean.MemberInfoBeanX member_info = reply.getMember_info();
            ImageLoader.loadAvatar(context, viewHolder.iv_head_portrait, member_info.getAvatar_url());
            QaDisplayHelper.showVipLevel(context, viewHolder.iv_level, member_info.getLevel());
            QaDisplayHelper.showEmoji(context, viewHolder.iv_content, viewHolder.gif_content, viewHolder.tv_content,
                    viewHolder.rv_picture, reply.getContent());
            viewHolder.tv_nickname.setText(member_info.getNick_name());
            viewHolder.tv_time.setText(reply.getCreated_at());

            // 若作者id与登录人id一致，则显示详情
            boolean equals = LoginManager.getUserId(context)
                    .equals(String.valueOf(member_info.getId()));

            viewHolder.iv_detail.setVisibility(equals ? View.VISIBLE : View.GONE);
            // The listener is attached even when the icon is GONE. A gone view receives no taps,
            // so only the author's rows can start a delete.
            viewHolder.iv_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reply id is turned into a String by concatenation, because confirmDelete
                    // takes a String. Comment ids are passed as they are.
                    confirmDelete(reply.getId() + "");
                }
            });
        }else {
            final QAApiListCommentBean.ListBean.ChildrenBean comment = childComments.get(position);
            QAApiListCommentBean.ListBean.ChildrenBean.MemberInfoBeanX member_info = comment.getMember_info();
            ImageLoader.loadAvatar(context, viewHolder.iv_head_portrait, member_info.getAvatar_url());
            QaDisplayHelper.showVipLevel(context, viewHolder.iv_level, member_info.getLevel());
            QaDisplayHelper.showEmoji(context, viewHolder.iv_content, viewHolder.gif_content, viewHolder.tv_content,
                    viewHolder.rv_picture, comment.getContent());
            viewHolder.tv_nickname.setText(member_info.getNick_name());
            viewHolder.tv_time.setText(comment.getCreated_at());

            // 若作者id与登录人id一致，则显示详情
            boolean equals = LoginManager.getUserId(context)
                    .equals(String.valueOf(member_info.getId()));
            viewHolder.iv_detail.setVisibility(equals ? View.VISIBLE : View.GONE);
            viewHolder.iv_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(comment.getId());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        if (isReply){
            // Caps the rows at three. A list of 5 shows 3 rows, and a list of 2 shows 2; the rest
            // are not shown by this adapter.
            return replies.size() > 3 ? 3 : replies.size();
        }else {
            return childComments.size() > 3 ? 3 : childComments.size();
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_head_portrait)
        ImageView iv_head_portrait;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.iv_content)
        ImageView iv_content;
        @BindView(R.id.gif_content)
        GifImageView gif_content;
        @BindView(R.id.iv_detail)
        ImageView iv_detail;
        @BindView(R.id.rv_picture)
        RelativeLayout rv_picture;
        @BindView(R.id.view_line)
        View view_line;
        @BindView(R.id.iv_level)
        ImageView iv_level;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * deleteComment runs only from the listener handed to DialogUtil.showConfirmDialog, so no
     * request is sent until the user answers that dialog.
     */
    private void confirmDelete(final String commentId){
        DialogUtil.showConfirmDialog(context, "您确定要删除该条评论吗？", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface DialogInterface, int i) {
                deleteComment(commentId);
            }});
    }

    /**
     * The context is cast to LifecycleProvider so the request is bound to that screen's lifecycle.
     * The adapter therefore needs a context that implements LifecycleProvider, or the cast throws
     * ClassCastException.
     */
    private void deleteComment(final String commentId) {
        RetrofitFactory.defaultService()
                .deleteComment(commentId)
                .compose(RetrofitFactory.bindLifecycle((LifecycleProvider) context))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The result is cast to ObjBean, but its content is not read; a successful
                        // response only leads to the toast and the event.
                        onDeleteSuccess((ObjBean) o);
                    }

                    public void onDeleteSuccess(ObjBean bean){
                        ToastUtil.show("删除成功！");

                        // 通知列表更新
                        if (isReply){
                            EventBus.getDefault().post(new QAEvent(1));
                        }else {
                            EventBus.getDefault().post(new QAEvent(13, position));
                        }
                    }
                });
    }

}
