/*
 * Lists groups of favorites, one row per MineCollectBean. Each row has a title, an icon, a
 * collapsible nested list driven by a MineCollectSubAdapter, and a link that opens a page for the
 * group's type. Every bind builds a new sub adapter and stores it in subAdapters, keyed by the
 * bean's type as a string. setUnfoldAll pushes its flag to the sub adapters of rows bound so far,
 * and rows bound later read it from unfoldAll.
 */
package cn.zenrerix.lixin.study.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.model.SimpleBackPage;
import cn.zenrerix.lixin.study.bean.FavoriteBean;
import cn.zenrerix.lixin.study.bean.MineCollectBean;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineCollectAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<MineCollectBean> beans;
    private Map<String,MineCollectSubAdapter> subAdapters = new HashMap<>();
    private int arrowUpRes = R.drawable.study_icon_arrow_up;//展开箭头图片
    private int arrowDownRes = R.drawable.study_icon_arrow_down;//闭合箭头图片
    /**
     * Passed to every sub adapter through setIsSelect. Per-row folding is kept separately, in each
     * bean's unfold flag.
     */
    private boolean unfoldAll;

    public MineCollectAdapter(Context context, List<MineCollectBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    public void setBeans(List<MineCollectBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list of every bean whose title equals title and rebinds those rows. It returns
     * false, changing nothing, when no title matches. title must not be null, since equals is
     * called on it.
     */
    public boolean updateFavorites(String title,List<FavoriteBean> list){
        boolean isUpdate = false;
        for (int i = 0; i < beans.size(); i++) {
            if (title.equals(beans.get(i).getTitle())){
                beans.get(i).setList(list);
                notifyItemChanged(i);
                isUpdate = true;
            }
        }
        return isUpdate;
    }

    /**
     * Only sub adapters already stored in subAdapters are updated now; rows bound later pick the
     * value up in onBindViewHolder.
     */
    public void setUnfoldAll(boolean unfold) {
        unfoldAll = unfold;
        for (String key : subAdapters.keySet()) {
            subAdapters.get(key).setIsSelect(unfoldAll);
        }
    }

    public boolean isUnfoldAll() {
        return unfoldAll;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_collect_all,null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder currentHolder = (ItemViewHolder) holder;
        final MineCollectBean bean = beans.get(position);
        currentHolder.tv_title.setText(bean.getTitle());
        // Here an unfold flag of true means collapsed: the content is hidden and the down arrow
        // shown. For example, a bean whose flag is false shows its content with the up arrow.
        currentHolder.ll_content.setVisibility(bean.isUnfold()?View.GONE:View.VISIBLE);
        Glide.with(context)
                .load(bean.isUnfold() ?arrowDownRes:arrowUpRes)
                .into(currentHolder.iv_unfold);
        // getDraw() must be a drawable resource id; the drawable is loaded again on every bind.
        Drawable drawable = this.context.getResources().getDrawable(bean.getDraw());
        currentHolder.tv_title.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);

        currentHolder.rv_list.setLayoutManager(new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A fresh sub adapter is built on each bind and seeded with the current unfoldAll, so a
        // rebound row matches the last setUnfoldAll call.
        MineCollectSubAdapter subAdapter = new MineCollectSubAdapter(context,bean.getList(),bean.getType());
        subAdapter.setIsSelect(unfoldAll);
        currentHolder.rv_list.setAdapter(subAdapter);
        currentHolder.rl_unfold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the bean's flag and rebinds this row, which swaps the arrow and toggles
                // ll_content.
                bean.setUnfold(!bean.isUnfold());
                notifyItemChanged(position);
            }
        });

        // Both branches end with the new adapter stored under the type, so the map keeps only the
        // latest sub adapter per type. If two beans share a type, only the one bound later
        // receives setUnfoldAll.
        if (subAdapters.containsKey("" + bean.getType())){
            subAdapters.put(""+bean.getType(),subAdapter);
        }else{
            subAdapters.remove(""+bean.getType());
            subAdapters.put(""+bean.getType(),subAdapter);
        }

        // The more link shows only when the group has at least 10 items; for example, 9 items hide
        // it and 10 show it.
        currentHolder.tv_more.setVisibility(bean.getList().size() < 10?View.GONE:View.VISIBLE);
        currentHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCollectMore(bean.getType());
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Starts the COLLECT_MORE page in SimpleBackActivity, with the group type in the Bundle under
     * "TYPE".
     */
    private void openCollectMore(int type){

        Bundle bundle = new Bundle();
        bundle.putInt("TYPE",type);

        SimpleBackActivity.startPage(context, SimpleBackPage.COLLECT_MORE, bundle);

    }

    /**
     * Row holder filled by ButterKnife from item_collect_all. rl_unfold is the clickable header
     * that toggles ll_content, and tv_more is the link to the full group.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.rv_list)
        RecyclerView rv_list;

        @BindView(R.id.tv_more)
        TextView tv_more;

        @BindView(R.id.ll_content)
        LinearLayout ll_content;

        @BindView(R.id.iv_unfold)
        ImageView iv_unfold;

        @BindView(R.id.rl_unfold)
        RelativeLayout rl_unfold;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
