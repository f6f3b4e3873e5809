/*
 * Shows three-option quiz questions in a RecyclerView, with an optional single header view set
 * through setHeaderView. getItemViewType and getItemCount both account for the header, which takes
 * adapter position 0 and pushes every question down by one. onCreateViewHolder wraps either the
 * header itself or a newly inflated question row. bindQuestion fills the row with the numbered
 * title, options and explanation, then recolors and bolds options: first the user's pick, then the
 * correct one, so the correct highlight wins when both name the same option.
 */
package cn.zenrerix.lixin.course.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.course.bean.TitleListBean;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter{
    /**
     * Two view-type ids; the header id is returned only for position 0, and only while a header is
     * set.
     */
    private int headerViewType=0;
    private int itemViewType=1;
    private View headerView;
    /**
     * The constructor replaces this with the caller's list object, so later changes to that list
     * appear only after a notify call.
     */
    private List<TitleListBean.ListBean> questions=new ArrayList<>();
    private Context context;

    @Override
    public int getItemViewType(int position){
        if( headerView == null ) return itemViewType;
        if( position == 0 )  return headerViewType;
        return itemViewType;
    }

    public void setHeaderView( View headerView ){
        this.headerView = headerView;
        // Refreshes every row, because adding or removing the header changes the count and shifts
        // all question positions.
        notifyDataSetChanged();
    }

    public QuestionAdapter(Context context,List<TitleListBean.ListBean> questions){
        this.context=context;
        this.questions=questions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        return createQuestionViewHolder( parent,viewType );
    }



    public QuestionViewHolder createQuestionViewHolder(ViewGroup parent,int viewType){
        // The one header view is wrapped as it is rather than inflated, so there is never a second
        // copy of it.
        if( headerView!=null&&viewType==headerViewType ) return new QuestionViewHolder( headerView );
        return new QuestionViewHolder(LayoutInflater.from( context ).inflate(R.layout.item_my_resolve,parent,false));
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position){
            QuestionViewHolder questionViewHolder=(QuestionViewHolder)holder;
            bindQuestion( questionViewHolder,position );
    }

    public void bindQuestion(QuestionViewHolder holder,int position){
        // A header holder has no text views to fill, because its constructor returns before
        // looking any up.
        if( getItemViewType( position )==headerViewType) return;
        // the header occupies the first row
        if( headerView!=null ) position-=1;
        String title=questions.get( position ).getTitle();
        String answer1=questions.get( position ).getA();
        String answer2=questions.get( position ).getB();
        String answer3=questions.get( position ).getC();
        String answerKeys=questions.get( position ).getExplain();
        // Numbering starts at 1. With a header, adapter position 3 becomes index 2 above, and the
        // row shows "3.".
        int num=position+1;
        holder.titleView.setText( num+"."+title );
        holder.answer1View.setText( "A: "+answer1 );
        holder.answer2View.setText( "B: "+answer2 );
        holder.answer3View.setText( "C: "+answer3 );
        holder.explainView.setText( "解析："+answerKeys );
        // Only the last question shows the blank spacer. Rows are recycled, so the else branch
        // must hide it again.
        if (position==questions.size()-1){
            holder.blankView.setVisibility( View.VISIBLE );
        }else {
            holder.blankView.setVisibility( View.GONE );
        }
        String answer=questions.get( position ).getAnswer();
        String userAnswer=questions.get( position ).getTest().getAnswer();
        // Resets all three options to the row's own colors and normal weight, since a recycled
        // holder may still carry another question's highlights.
        holder.answer1View.setTextColor( holder.defaultAnswerColors );
        holder.answer1View.getPaint().setFakeBoldText( false );
        holder.answer2View.setTextColor( holder.defaultAnswerColors );
        holder.answer2View.getPaint().setFakeBoldText( false );
        holder.answer3View.setTextColor( holder.defaultAnswerColors );
        holder.answer3View.getPaint().setFakeBoldText( false );
        // Only the lowercase letters a, b and c match; any other value leaves every option
        // unhighlighted here.
        switch (userAnswer){
            case "a":
                holder.answer1View.setTextColor( Color.rgb( 255, 133, 51 ) );
                holder.answer1View.getPaint().setFakeBoldText( true );
                break;
            case "b":
                holder.answer2View.setTextColor( Color.rgb( 255, 133, 51 ) );
                holder.answer2View.getPaint().setFakeBoldText( true );
                break;
            case "c":
                holder.answer3View.setTextColor( Color.rgb( 255, 133, 51 ) );
                holder.answer3View.getPaint().setFakeBoldText( true );
                break;
        }
        // Runs after the user's pick, so when both name the same option the correct-answer color
        // overwrites the pick color.
        switch (answer){
            case "a":
                holder.answer1View.setTextColor( Color.rgb( 155, 222, 86 ) );
                holder.answer1View.getPaint().setFakeBoldText( true );
                break;
            case "b":
                holder.answer2View.setTextColor( Color.rgb( 155, 222, 86 ) );
                holder.answer2View.getPaint().setFakeBoldText( true );
                break;
            case "c":
                holder.answer3View.setTextColor( Color.rgb( 155, 222, 86 ) );
                holder.answer3View.getPaint().setFakeBoldText( true );
                break;
        }
    }

    @Override
    public int getItemCount(){
        // One extra row for the header; for example, 10 questions with a header gives 11.
        return headerView==null?questions.size():questions.size()+1;
    }

    class QuestionViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        TextView answer1View;
        TextView answer2View;
        TextView answer3View;
        TextView explainView;
        View blankView;
        ColorStateList defaultAnswerColors;
        public QuestionViewHolder( View itemView ){
            super( itemView );
            if( itemView==headerView ) return;
            titleView=(TextView)itemView.findViewById( R.id.tv_title );
            answer1View=(TextView)itemView.findViewById( R.id.tv_answer1 );
            answer2View=(TextView)itemView.findViewById( R.id.tv_answer2 );
            answer3View=(TextView)itemView.findViewById( R.id.tv_answer3 );
            // Read before any highlight is applied; bindQuestion uses it to restore all three
            // options.
            defaultAnswerColors=answer1View.getTextColors();
            explainView=(TextView)itemView.findViewById( R.id.tv_answerkeys );

            blankView=itemView.findViewById( R.id.blank );

        }
    }



}
